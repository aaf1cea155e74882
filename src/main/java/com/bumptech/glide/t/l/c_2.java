package com.bumptech.glide.t.l;

/**
 * Recycled mark of a pooled item (a.f_2.l()): the pool sets it on release and clears it on acquire.
 */
public final class c_2 {
    private volatile boolean a;

    public void b(boolean recycled) {
        this.a = recycled;
    }

    public boolean a() {
        return this.a;
    }
}
