package com.bumptech.glide.t.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {
    /**
     * Shared no-op resetter, used for pools whose items need no clearing on release; c() hands it
     * out for any item type.
     */
    private static final g<Object> a = new g<Object>() {
        @Override
        public void a(Object item) {
        }
    };

    /**
     * Pool of f_2 items: release calls l().b(true) and acquire calls l().b(false), with no other
     * reset.
     */
    public static <T extends f_2> androidx.core.util.Pools.Pool<T> d(int size, final d_2<T> factory) {
        return a(new androidx.core.util.Pools.SynchronizedPool(size), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> e() {
        return f(20);
    }

    /**
     * List pool: each list is cleared on release, so a reused list always comes back empty.
     */
    public static <T> androidx.core.util.Pools.Pool<List<T>> f(int size) {
        d_2 factory = new d_2<List<T>>() {
            @Override
            public List<T> a() {
                return new ArrayList();
            }
        };
        g resetter = new g<List<T>>() {
            @Override
            public void a(List<T> list) {
                list.clear();
            }
        };
        return b(new androidx.core.util.Pools.SynchronizedPool(size), factory, resetter);
    }

    private static <T extends f_2> androidx.core.util.Pools.Pool<T> a(androidx.core.util.Pools.Pool<T> pool, d_2<T> factory) {
        return b(pool, factory, c());
    }

    private static <T> androidx.core.util.Pools.Pool<T> b(androidx.core.util.Pools.Pool<T> pool, d_2<T> factory, g<T> resetter) {
        return new e_2(pool, factory, resetter);
    }

    private static <T> g<T> c() {
        // The unchecked cast holds because the no-op resetter never touches the item.
        return (g<T>) a;
    }

    public interface d_2<T> {
        T a();
    }

    public interface g<T> {
        void a(T item);
    }

    public interface f_2 {
        c_2 l();
    }

    // Wraps a pool: creates items on demand, resets them on release and marks their recycled state.
    private static final class e_2<T> implements androidx.core.util.Pools.Pool<T> {
        private final d_2<T> a;
        private final androidx.core.util.Pools.Pool<T> c;
        private final g<T> b;

        e_2(androidx.core.util.Pools.Pool<T> pool, d_2<T> factory, g<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public boolean release(T item) {
            // The f_2 mark and the reset both happen before the item goes back to the wrapped
            // pool.
            if(item instanceof f_2) {
                ((f_2)item).l().b(true);
            }

            this.b.a(item);
            // Returns whatever the wrapped pool reports for this release.
            return this.c.release(item);
        }

        @Override
        public T acquire() {
            Object pooled = this.c.acquire();
            Object item;
            // A null from the wrapped pool means it is empty, so the factory builds a new item.
            if(pooled == null) {
                item = this.a.a();
                // Level 2 is Log.VERBOSE.
                if(Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder message = new StringBuilder();
                    message.append("Created new ");
                    message.append(item.getClass());
                    Log.v("FactoryPools", message.toString());
                }
            } else {
                item = pooled;
            }

            // Runs for both fresh and reused items, so every acquired f_2 leaves with b(false).
            if(item instanceof f_2) {
                ((f_2)item).l().b(false);
            }

            return (T)item;
        }
    }
}
