package com.tencent.qqsports.commentbar.submode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A sub panel of the comment panel (faces, text props, ...), shown below the control bar in place
 * of the keyboard, at the keyboard's height when it is known.
 */
public abstract class PanelModeBaseFragment extends Fragment {
    private int mTargetHeight = -1;
    protected View mPanelContainer;
    protected EditText mEditText;

    protected abstract int getLayoutRes();

    protected abstract void initView(Context context);

    /**
     * Reads the arguments; called from onCreate.
     */
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (mTargetHeight > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTargetHeight);
            }
            lp.height = mTargetHeight;
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view.getContext());
    }

    /**
     * The height the panel takes; -1 or 0 leaves the layout's own height.
     */
    public void setTargetHeight(int targetHeight) {
        mTargetHeight = targetHeight;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    /**
     * The comment panel's container and the edit box that this panel writes into.
     */
    public void setEditText(View panelContainer, EditText editText) {
        mPanelContainer = panelContainer;
        mEditText = editText;
    }
}
