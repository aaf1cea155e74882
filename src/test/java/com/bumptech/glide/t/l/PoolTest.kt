package com.bumptech.glide.t.l

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolTest {
    private class Item : a.f_2 {
        val mark = c_2()
        override fun l() = mark
    }

    /** A released list comes back empty and is reused; an f_2 item is marked recycled on release, unmarked on acquire. */
    @Test
    fun pools() {
        val lists = a.e<String>()
        val list = lists.acquire()!!
        list.add("x")
        lists.release(list)
        val again = lists.acquire()!!
        assertSame(list, again)
        assertTrue(again.isEmpty())

        val items = a.d(2) { Item() }
        val item = items.acquire()!!
        assertFalse(item.l().a())
        items.release(item)
        assertTrue(item.l().a())
        assertSame(item, items.acquire())
        assertFalse(item.l().a())
    }
}
