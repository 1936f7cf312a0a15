/*
 * Base dialog fragment that runs a fixed setup order on its subclasses: the style in onCreate,
 * then layout inflation, initViews and initListener in onCreateView, then initParams in onStart
 * once the dialog window exists. show(Context) attaches the fragment through the activity's
 * support FragmentManager under the subclass's tag and reports success as a boolean. dismiss is
 * guarded so that it can be called when no dialog exists.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.minicardcomponent.R;

public abstract class BaseDialogFragment extends DialogFragment implements UIView {

    private static final String TAG = "BaseDialogFragment";
    protected Context mContext;
    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate, before the dialog is built, so the theme from
        // getStyleId takes effect.
        setStyle(STYLE_NO_TITLE, getStyleId());
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the layout's own drawn area visible.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // initViews runs before initListener so that listeners are attached to views that are
        // already bound.
        initViews();
        initListener();
        return mRootView;
    }

    protected int getStyleId() {
        return R.style.MiniCardTheme;
    }

    /**
     * fragment弹出接口
     * @param context 上下文
     * @return 是否弹出成功
     */
    public boolean show(Context context) {
        mContext = context;
        boolean canShow = false;
        // Only a FragmentActivity context can host the fragment; any other context logs an error
        // and returns false without showing anything.
        if (context instanceof FragmentActivity) {
            canShow = show(((FragmentActivity) context).getSupportFragmentManager());
        } else {
            Log.e(TAG, "is not activity context");
        }
        return canShow;
    }

    private boolean show(FragmentManager manager) {
        String tag = getNameTag();
        // An empty tag from getNameTag falls back to the class's simple name.
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getSimpleName();
        }
        boolean canShow = true;
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            // commitAllowingStateLoss lets the add go ahead even after the host has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
            // Running pending transactions makes the add happen now, so a failure surfaces inside
            // this try and is reported as false.
            manager.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            canShow = false;
        }
        return canShow;
    }


    @Override
    public void dismiss() {
        if (getDialog() != null) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取弹窗的唯一id
     *
     * @return
     */
    protected abstract String getNameTag();

    /**
     * 获取fragment 根布局的layout id
     *
     * @return
     */
    protected abstract int getLayoutId();


    /**
     * fragment onStart调用，初始化时设置弹窗宽度、位置等
     */
    protected abstract void initParams();

    /**
     * fragment onCreateView调用，一般在这里初始化View。
     */
    protected abstract void initViews();

    /**
     * fragment onCreateView调用，一般在initViews之后调用，初始化各种监听
     */
    protected abstract void initListener();

}
