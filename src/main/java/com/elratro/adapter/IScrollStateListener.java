/*
 * Declares two no-argument callbacks, reclaim and onImmutable, with no return value.
 */
package com.elratro.adapter;

public interface IScrollStateListener {
    /**
     * 回收View
     */
    void reclaim();

    void onImmutable();
}
