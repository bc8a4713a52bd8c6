/*
 * Single callback that receives the View its caller passes to reclaimView.
 */
package com.elratro.adapter;

import android.view.View;

/**
 * 回收Item
 */
public interface IViewReclaimer {
    void reclaimView(View view);
}
