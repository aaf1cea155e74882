package com.bumptech.glide.t.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Shared no-op resetter, used for pools whose items need no clearing on release;
     * emptyResetter() hands it out for any item type.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object item) {
        }
    };

    /**
     * Pool of Poolable items: release calls getVerifier().setRecycled(true) and acquire calls
     * getVerifier().setRecycled(false), with no other reset.
     */
    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> threadSafe(int size, final Factory<T> factory) {
        return build(new androidx.core.util.Pools.SynchronizedPool(size), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> threadSafeList() {
        return threadSafeList(20);
    }

    /**
     * List pool: each list is cleared on release, so a reused list always comes back empty.
     */
    public static <T> androidx.core.util.Pools.Pool<List<T>> threadSafeList(int size) {
        Factory factory = new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        };
        Resetter resetter = new Resetter<List<T>>() {
            @Override
            public void reset(List<T> list) {
                list.clear();
            }
        };
        return build(new androidx.core.util.Pools.SynchronizedPool(size), factory, resetter);
    }

    private static <T extends Poolable> androidx.core.util.Pools.Pool<T> build(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory) {
        return build(pool, factory, emptyResetter());
    }

    private static <T> androidx.core.util.Pools.Pool<T> build(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    private static <T> Resetter<T> emptyResetter() {
        // The unchecked cast holds because the no-op resetter never touches the item.
        return (Resetter<T>) EMPTY_RESETTER;
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T item);
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    // Wraps a pool: creates items on demand, resets them on release and marks their recycled state.
    private static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        private final Factory<T> factory;
        private final androidx.core.util.Pools.Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T item) {
            // The Poolable mark and the reset both happen before the item goes back to the wrapped
            // pool.
            if(item instanceof Poolable) {
                ((Poolable)item).getVerifier().setRecycled(true);
            }

            this.resetter.reset(item);
            // Returns whatever the wrapped pool reports for this release.
            return this.pool.release(item);
        }

        @Override
        public T acquire() {
            Object pooled = this.pool.acquire();
            Object item;
            // A null from the wrapped pool means it is empty, so the factory builds a new item.
            if(pooled == null) {
                item = this.factory.create();
                if(Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder message = new StringBuilder();
                    message.append("Created new ");
                    message.append(item.getClass());
                    Log.v("FactoryPools", message.toString());
                }
            } else {
                item = pooled;
            }

            // Runs for both fresh and reused items, so every acquired Poolable leaves with
            // setRecycled(false).
            if(item instanceof Poolable) {
                ((Poolable)item).getVerifier().setRecycled(false);
            }

            return (T)item;
        }
    }
}
