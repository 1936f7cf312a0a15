/*
 * Shows a web page under an action bar that switches between a see-through look and an opaque
 * look, and the page's JavaScript drives the switch. onCreate reads an optional cover image URL
 * from the launch extras. initActionBar puts the bar into its transparent state.
 * registerJSModuleExtra adds a UI module whose easeShowNavBar call switches between showTitle and
 * hideTitle. initActionBar, showTitle and hideTitle all read the right_close extra, so the close
 * icon stays matched to the bar style. Results for request code 100 go back to the page as a
 * JavaScript callback.
 */
package com.tencent.ilivesdk.webcomponent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.js.AppJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.js.UIJavascriptInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.ilivesdk.webcomponent.widget.CommonActionBar;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

/**
 * 切换透明到不透明的标题
 */
public class TransparentTitleWebActivity extends BaseWebActivity {

    private ImageView mBackView;
    private View mDivider;

    private final static int ANIMATION_DURATION = 300;

    private View mTitleBackground;
    private View mTitleTextView;

    /**
     * Comes from the "cover_url" extra; when it is null or empty, showCoverWhenLoading shows no
     * cover.
     */
    private String mCoverUrl;
    /**
     * Name of the JavaScript callback that onActivityResult uses to return the payment result to
     * the page.
     */
    private String mPayCallback;

    //背景加载
    private final DisplayImageOptions mBkgImgOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.transparent_web_default_bkg)
            .showImageOnLoading(R.drawable.transparent_web_default_bkg)
            .showImageOnFail(R.drawable.transparent_web_default_bkg)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();

    @Override
    protected int getLayout() {
        return R.layout.activity_transparent_title_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent and its extras bundle may each be null; the cover URL is read only when both
        // exist.
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mCoverUrl = bundle.getString("cover_url");
            }
        }
        setTheme(R.style.WhiteBackground);
    }

    @Override
    public void registerJSModuleExtra() {
        super.registerJSModuleExtra();
        // Registered after the base modules, so the page can call easeShowNavBar and
        // closeCurrentWebViewEaseOut on this activity.
        registerJSModuleExtra(new TransparentUIJavascriptInterface(webClient));
        // The "app" module may be absent, giving null; then no listener is set. When it is present
        // and the page reports it has finished, the right button is hidden.
        AppJavascriptInterface appJavascriptInterface = (AppJavascriptInterface) webClient.getJsModuleProvider().
                getJSModule("app", AppJavascriptInterface.class);
        if (appJavascriptInterface != null) {
            appJavascriptInterface.setPageFinishListener(new AppJavascriptInterface.PageFinishListener() {
                @Override
                public void finish() {
                    if (mTitle != null) {
                        mTitle.hideRightButton();
                    }
                }
            });
        }

    }

    @Override
    protected ITitle initActionBar() {
        View actionBar = findViewById(R.id.action_bar);
        // The action bar view also serves as the title background, so showTitle and hideTitle
        // recolour the whole bar.
        mTitleBackground = actionBar;
        mTitleTextView = actionBar.findViewById(R.id.title);
        mBackView = (ImageView) actionBar.findViewById(R.id.leftImage);
        // 0xF7F7F7 has an alpha byte of zero, so the bar starts fully transparent; showTitle uses
        // 0xFFF7F7F7, the same grey at full opacity.
        mTitleBackground.setBackgroundColor(0xF7F7F7);
        mTitleTextView.setVisibility(View.GONE);
        // The light back arrow is used while the bar is transparent over page content; showTitle
        // swaps it for the regular one.
        mBackView.setImageResource(R.drawable.back_light);

        mDivider = actionBar.findViewById(R.id.divider_line);
        mDivider.setVisibility(View.GONE);

        CommonActionBar commonActionBar = new CommonActionBar(this, actionBar);
        // right_close is checked before hide_title_left, so when both are true the left button is
        // hidden and a right close button appears. In every mode a visible button calls finish().
        if (getIntent().getBooleanExtra("right_close", false)) {

            commonActionBar.hideLeftButton();
            commonActionBar.setRightImage(R.drawable.loading_cancel);
            commonActionBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else if (getIntent().getBooleanExtra("hide_title_left", false)) {
            commonActionBar.hideLeftButton();
        } else {
            commonActionBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        return commonActionBar;
    }


    /**
     * Does nothing without a cover URL. The placeholder drawable shows while loading, for an empty
     * URI and on failure. The image fades in over 200 ms and is cached in memory and on disk as
     * RGB_565.
     */
    protected void showCoverWhenLoading() {
        if (!TextUtils.isEmpty(mCoverUrl)) {
            ImageView imageView = (ImageView) findViewById(R.id.background_cover);
            imageView.setVisibility(View.VISIBLE);
            WebComponentManager.getInstance().getImageLoader().displayImage(mCoverUrl,imageView, mBkgImgOptions);
        }
    }

    class TransparentUIJavascriptInterface extends UIJavascriptInterface {

        TransparentUIJavascriptInterface(BaseWebClient webClient) {
            super(webClient);
        }

        @NewJavascriptInterface()
        public void easeShowNavBar(Map<String, String> params) {
            // Only the exact string "0" hides the bar; a missing key (null) or any other value
            // shows it. For example, {"show":"1"} and {} both lead to showTitle.
            if ("0".equals(params.get("show"))) {
                TransparentTitleWebActivity.this.hideTitle();
            } else {
                TransparentTitleWebActivity.this.showTitle();
            }
        }

        @NewJavascriptInterface()
        public void closeCurrentWebViewEaseOut(Map<String, String> params) {
            // Closes through finishThis, so the page gets the custom exit animation instead of the
            // default one.
            TransparentTitleWebActivity.this.finishThis();
        }
    }

    /**
     * Makes the bar opaque, shows the title text, uses the dark back arrow and shows the divider;
     * hideTitle reverses each of these steps.
     */
    public void showTitle() {
        mTitleBackground.setBackgroundColor(0xFFF7F7F7);
        mTitleTextView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.back);
        mDivider.setVisibility(View.VISIBLE);
        // With right_close, the close icon is swapped to the variant that matches the opaque bar.
        if (getIntent().getBooleanExtra("right_close", false)) {
            mTitle.setRightImage(R.drawable.pm_close);
        }
    }

    public void hideTitle() {
        mTitleBackground.setBackgroundColor(Color.TRANSPARENT);
        mTitleTextView.setVisibility(View.GONE);
        mBackView.setImageResource(R.drawable.back_light);
        mDivider.setVisibility(View.GONE);
        if (getIntent().getBooleanExtra("right_close", false)) {
            mTitle.setRightImage(R.drawable.loading_cancel);
        }
    }

    public void finishThis() {
        // overridePendingTransition has to follow finish() directly so the enter/exit animations
        // replace the default transition.
        super.finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled here. Missing keys read as 0 and 0.0f. The values are
        // sent as "result" and "amount" with errCode 0 to the callback named by mPayCallback.
        switch (requestCode) {
            case 100:

                if(data != null){
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int payResult = bundle.getInt("pay_result");
                        float payAmount = bundle.getFloat("pay_amount");
                        LogUtil.d(TAG, "onActivityResult: payResult=" + payResult + " payAmount="+ payAmount);
                        JSCallDispatcher.with(webClient.getJsSender())
                                .callback(mPayCallback)
                                .errCode(0)
                                .useOldFunc(false)
                                .addResultKV("result", payResult)
                                .addResultKV("amount", payAmount)
                                .dispatcher();
                    }
                }

                break;
        }
    }
}
