package com.bumptech.glide.t.l

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolTest {
    private class Item : FactoryPools.Poolable {
        val mark = StateVerifier()
        override fun getVerifier() = mark
    }

    /** A released list comes back empty and is reused; a Poolable item is marked recycled on release, unmarked on acquire. */
    @Test
    fun pools() {
        val lists = FactoryPools.threadSafeList<String>()
        val list = lists.acquire()!!
        list.add("x")
        lists.release(list)
        val again = lists.acquire()!!
        assertSame(list, again)
        assertTrue(again.isEmpty())

        val items = FactoryPools.threadSafe(2) { Item() }
        val item = items.acquire()!!
        assertFalse(item.getVerifier().isRecycled())
        items.release(item)
        assertTrue(item.getVerifier().isRecycled())
        assertSame(item, items.acquire())
        assertFalse(item.getVerifier().isRecycled())
    }
}
