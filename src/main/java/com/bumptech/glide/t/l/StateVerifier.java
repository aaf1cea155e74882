package com.bumptech.glide.t.l;

/**
 * Recycled mark of a pooled item (FactoryPools.Poolable.getVerifier()): the pool sets it on
 * release and clears it on acquire.
 */
public final class StateVerifier {
    private volatile boolean isRecycled;

    public void setRecycled(boolean recycled) {
        this.isRecycled = recycled;
    }

    public boolean isRecycled() {
        return this.isRecycled;
    }
}
