/*
 * Base fragment that keeps the context it was attached to for subclasses; the field is null until
 * onAttach runs.
 */
package com.lanvenex.aiagent.base.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
