/*
 * A thin subclass of LinearLayoutManager that adds no behaviour and only forwards its two
 * constructors to the base class.
 */
package com.tencent.qqsports.recycler.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The list's LinearLayoutManager, vertical by default.
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {
    public LinearLayoutManagerEx(Context context) {
        super(context);
    }

    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
