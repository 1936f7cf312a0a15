/*
 * Shows a dialog that reads bundled privacy-policy HTML from assets into a child
 * NormalWebViewFragment and reports which of its two buttons was pressed. onCreate starts the
 * asset read asynchronously. onCreateView inflates the layout, wires the buttons and adds the
 * child fragment with whatever mUrlData holds at that moment. Whichever of the read callback and
 * the view creation comes second delivers the text: if the read finished first, the child gets it
 * as an argument; otherwise loadWebContent passes it to the child that already exists. Whether the
 * user agreed is kept as a boolean in ProfileLocalPreference through the static accessors.
 */
package com.tencent.qqsports.privacy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.config.sp.ProfileLocalPreference;
import com.tencent.qqsports.dialog.MDDialogFragment;
import com.tencent.qqsports.logger.Loger;

/**
 * 使用全局的WebView来显示Privacy页
 *
 */
public class PrivacyWebViewDialogFragment extends MDDialogFragment {
    private static final String TAG = "PrivacyWebViewDialogFragment";
    private NormalWebViewFragment mWebViewFragment;
    private String mUrlData;
    private static final String FRAG_TAG = "dialog_web_frag";
    private static final String PRIVACY_AGREEMENT_NATIVE_NAME = "qqsports_privacy_policy.html";

    private static final String SP_KEY_HAS_AGREE_PRIVACY_POLICY = "SP_KEY_HAS_AGREE_PRIVACY_POLICY";

    public interface IOperationListener {
        public void onClickExitBtn();

        public void onClickOkBtn();
    }

    private IOperationListener mOperationListener;

    public static void setHasAgreedPrivacyPolicy(boolean hasAgreed) {
        ProfileLocalPreference.putBoolean(SP_KEY_HAS_AGREE_PRIVACY_POLICY, hasAgreed);
    }

    public static boolean getHasAgreedPrivacyPolicy() {
        // Returns false until setHasAgreedPrivacyPolicy has stored a value.
        return ProfileLocalPreference.getBoolean(SP_KEY_HAS_AGREE_PRIVACY_POLICY, false);
    }

    public static PrivacyWebViewDialogFragment newInstance() {
        return new PrivacyWebViewDialogFragment();
    }

    public PrivacyWebViewDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncOperationUtil.asyncOperation(() -> {
            // 异步读取Privacy策略内容(内置的默认页面)
            return CommonUtil.readAssertResource(PRIVACY_AGREEMENT_NATIVE_NAME);
        }, (result) -> {
            // 展示出来
            mUrlData = result;
            loadWebContent();
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Touches outside the dialog do not close it, while the back key does; such a cancel calls
        // neither listener method, because only the button handlers use mOperationListener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.privacy_global_webview_dialog, container, false);
        TextView exitBtn = (TextView) rootView.findViewById(R.id.dialog_web_exit_btn);
        exitBtn.setOnClickListener(v -> {
            if (mOperationListener != null) {
                mOperationListener.onClickExitBtn();
            }
            // The listener is told first, then the dialog closes whether or not a listener is set;
            // dismissAllowingStateLoss also works after the state has been saved.
            dismissAllowingStateLoss();
        });
        TextView okBtn = (TextView) rootView.findViewById(R.id.dialog_web_ok_btn);
        okBtn.setOnClickListener(v -> {
            if (mOperationListener != null) {
                mOperationListener.onClickOkBtn();
            }
            dismissAllowingStateLoss();
        });
        createShowWebView();
        return rootView;
    }

    /**
     * 创建承载隐私策略内容的WebView子Fragment
     */
    private void createShowWebView() {
        // If the asset read has not finished, mUrlData is still null; newInstance then leaves the
        // HTML out, and the text arrives later through loadWebContent.
        mWebViewFragment = NormalWebViewFragment.newInstance(null, mUrlData);
        FragmentHelper.replaceWithoutAnim(FragmentHelper.getChildFragMgr(this), R.id.container, mWebViewFragment, FRAG_TAG);
        Loger.d(TAG, "create show webview, mUrlData: " + mUrlData);
    }

    private void loadWebContent() {
        Loger.d(TAG, "-->loadWebContent()--mUrlData:" + mUrlData);
        // Before onCreateView has run there is no child fragment, so nothing is loaded here and
        // createShowWebView picks up mUrlData instead.
        if (mWebViewFragment != null) {
            mWebViewFragment.loadURLData(mUrlData);
        }
    }

    public void setOperationListener(IOperationListener listener) {
        mOperationListener = listener;
    }
}
