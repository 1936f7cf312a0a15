/*
 * Shows a full-size error overlay over the web page when loading fails or times out, and hides it
 * when a page begins or completes. The overlay is inflated lazily on the first error and added to
 * the root view, which is the refresh wrapper's parent when the given parent is an
 * IWebRefreshParent. When retry is allowed, tapping the tip text reloads through the web client if
 * the network is up, and otherwise shows a toast. onDestroy detaches the listeners and the
 * overlay, so a later error inflates a new one.
 */
package com.tencent.okweb.framework.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.okweb.R;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.widget.IWebRefreshParent;
import com.tencent.okweb.utils.OkWebNetUtil;

/**
 * 错误View
 */
public class ErrorViewController implements IComponent {

    private static final String TAG = "ErrorViewController";
    private View mErrorView;
    private TextView mErrorTips;
    private ViewGroup mRootView;
    private Context mContext;
    private BaseWebClient mClient;

    /**
     * The context is taken from the original parent before the root is swapped for the refresh
     * wrapper's parent, so the overlay sits beside the wrapper rather than inside it.
     */
    public ErrorViewController(ViewGroup parent) {
        mRootView = parent;
        if (mRootView != null) {
            mContext = mRootView.getContext();
            if (mRootView instanceof IWebRefreshParent) {
                mRootView = (ViewGroup) mRootView.getParent();
            }
        }
    }

    @Override
    public void setWebClient(BaseWebClient client) {
        mClient = client;
    }

    @Override
    public void onPageBegin(boolean isMainFrame) {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageError(String url, String message, boolean canRetry) {
        // Inflating with a null parent gives no layout params, so explicit MATCH_PARENT params are
        // set before addView to make the overlay cover the whole root.
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mContext).inflate(R.layout.error_view_layout, null);
            mErrorView.setBackgroundColor(0xFFF2F2F2);
            // 拦截点击，避免穿透到下层页面
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mErrorView.setLayoutParams(params);
            mRootView.addView(mErrorView);
            mErrorTips = (TextView) mErrorView.findViewById(R.id.tips);
            mErrorTips.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prompt_error, 0, 0);
        }
        mErrorTips.setText(message);
        // The tips view is reused across errors, so the listener is cleared when retry is not
        // allowed; otherwise a retry listener left from an earlier error would stay active.
        if (canRetry) {
            mErrorTips.setOnClickListener(mOnClickListener);
        } else {
            mErrorTips.setOnClickListener(null);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageComplete() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeout(String message) {
        // Timeouts show the same overlay with an empty url and always allow retry.
        onPageError("", message, true);
    }

    @Override
    public void reset() {
    }

    @Override
    public void onDestroy() {
        mClient = null;
        if (mErrorTips != null) {
            mErrorTips.setOnClickListener(null);
            mErrorTips.setOnLongClickListener(null);
        }
        if (mRootView != null && mErrorView != null) {
            mRootView.removeView(mErrorView);
        }
        mErrorView = null;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = OkWebManager.getInstance().getApplication().getApplicationContext();
            if (OkWebNetUtil.isNetworkAvailable(context)) {
                if (mClient != null) {
                    mClient.refreshPage(true);
                }
            } else {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 无需实现
     */
    @Override
    public void onTitleChange(String title) {
    }

    @Override
    public void onBackPress() {
    }
}
