/*
 * A "ui" JS module lets a web page drive the native screen that hosts it. The page can open URLs
 * in place, in a new web activity or in a half-size dialog, close or unwind web pages, set the
 * title bar and its buttons, show tips, loading and error states, and show confirm dialogs. Each
 * entry takes a string map from the page and reaches the host through mWebClient, mWebAdapter and
 * mActivity, inherited from BaseJSModule. Button and dialog taps answer the page later through
 * JSCallDispatcher on the web client's JS sender, naming the function the page passed as
 * "callback". onJsDestroy clears mActivity, so entries that use it depend on running before that.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilivesdk.webcomponent.R;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.component.ITitle;
import com.tencent.okweb.framework.config.WebConfig;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.core.ui.WebParentProxy;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.webview.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UIJavascriptInterface extends BaseJSModule {

    public static final String TAG = "UIJavascriptInterface";

    /**
     * These are the values of openUrl's "target" argument. Any other number falls through the
     * switch and opens nothing.
     */
    private static final int OPEN_URL_TYPE_DEFAULT = 0;
    private static final int OPEN_URL_TYPE_NEW_ACTIVITY = 1;
    private static final int OPEN_URL_TYPE_NEW_DIALOG = 2;

    public UIJavascriptInterface(BaseWebClient webClient) {
        super(webClient);
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public void onJsCreate() {

    }

    /**
     * open a h5 url
     * "url" : h5 url,
     * "target": 0 load in current page, 1 open new activity, 2 open new dialog
     *
     * @param args
     */

    @NewJavascriptInterface
    public void openUrl(Map<String, String> args) {
        String url = args.get("url");
        String target = args.get("target");
        // Defaults to a new activity: a missing or non-numeric target makes Integer.valueOf throw,
        // the error is logged and type stays 1.
        int type = 1;
        try {
            type = Integer.valueOf(target);
        } catch (Exception e) {
            LogUtil.e(TAG, "illegal target");
        }
        switch (type) {
            case OPEN_URL_TYPE_DEFAULT:
                mWebClient.loadUrl(url);
                break;

            case OPEN_URL_TYPE_NEW_ACTIVITY:
                // only http, https and file urls are opened in a new web activity
                if (!TextUtils.isEmpty(url)){
                    WebComponentManager.getInstance().getWebComponentAdapter().setFloatWindowEnabledOnce(true);
                    WebComponentManager.getInstance().getWebComponentAdapter().requestPermissionAndDoJump(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            // The scheme is checked inside the runnable. A URL such as "tel:123"
                            // still goes through the permission request but starts no activity.
                            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                                Intent intent = new Intent(mActivity, WebActivity.class);
                                intent.putExtra("needskey", true);
                                intent.putExtra("url", url);
                                StartWebViewHelper.startInnerWebView(WebComponentManager.getInstance().getContext(), intent);
                            }
                        }
                    });
                }
                break;

            case OPEN_URL_TYPE_NEW_DIALOG:
                // new dialog(only fragment dialog)
                HalfSizeWebviewDialog newDialog = new HalfSizeWebviewDialog();
                // args
                Bundle dialogArgs = new Bundle();
                dialogArgs.putString("url", url);
                // In portrait the dialog is a full-width panel 255 dp tall. In landscape it is a
                // full-height panel 375 dp wide.
                if (UIUtil.isScreenPortrait(mActivity)) {
                    dialogArgs.putInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
                    dialogArgs.putInt("height", UIUtil.dp2px(mActivity, 255));
                } else {
                    dialogArgs.putInt("width", UIUtil.dp2px(mActivity, 375));
                    dialogArgs.putInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
                }
                newDialog.setArguments(dialogArgs);
                // Only a FragmentActivity has the support fragment manager the dialog needs.
                // Otherwise the dialog is built but never shown.
                if (mActivity instanceof FragmentActivity) {
                    newDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
                }
                break;
        }
    }

    @Override
    public void onJsDestroy() {
        // Drops the activity reference when the page's JS side is torn down. Entries that use
        // mActivity must run before this.
        mActivity = null;
    }

    @NewJavascriptInterface
    public void openShareDialog(Map<String, String> args) {
        WebComponentManager.getInstance().getJSAdapter().openSharePage(args, mActivity);
    }

    @NewJavascriptInterface
    public void closeCurrentWebView(Map<String, String> args) {
        WebParentProxy proxy = mWebClient.getParentProxy();
        // Without a parent proxy there is no page to close, so the call is ignored.
        if (proxy != null){
            proxy.closeCurrentWebPage();
        }
    }

    @NewJavascriptInterface
    public void backToWebView(Map<String, String> args) {
        // "index" is the position in the alive-activity list of the page to return to. Every
        // activity after that position is finished.
        String index = args.get("index");
        try {
            int startIndex = Integer.valueOf(index);
            List<WeakReference<Activity>> activityList = WebComponentManager.getInstance().getActivityLifeService().getAliveActivityList();
            int size = activityList.size();

            // For example, index "1" with four alive activities finishes entries 2 and 3 and keeps
            // 0 and 1. An index at or past the last entry finishes nothing.
            for (int i = startIndex + 1; i < size; i++) {
                WeakReference<Activity> reference = activityList.get(i);
                // Entries whose activity has already been collected are skipped.
                if (reference == null || reference.get() == null) {
                    continue;
                }
                reference.get().finish();
            }

        } catch (Exception e) {
            // A missing or non-numeric index makes Integer.valueOf throw and lands here, so no
            // activity is finished.
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * refresh h5 html <title> tag string
     *
     * @param args
     */
    @NewJavascriptInterface
    public void refreshTitle(Map<String, String> args) {
        // The title is read from the web view's document title. When no BaseWebView is available
        // it stays null, and null is still passed to setTitle.
        String title = null;
        BaseWebView webView = getWebView();
        if (webView != null) {
            title = webView.getTitle();
        }

        ITitle iTitle = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                iTitle = webConfig.getTitle();
            }
        }

        if (iTitle != null) {
            iTitle.setTitle(title);
        }
    }

    /**
     * show a simple toast
     *
     * @param args {"iconMode" : 1 2 3,"text":"text"}
     */
    @NewJavascriptInterface
    public void showTips(Map<String, String> args) {
        String modeStr = args.get("iconMode");
        // Maps the page's iconMode to the toast mode. "2" gives 0, "3" gives 1, and "1", any other
        // value or a missing key gives 2.
        int mode = 2;
        if ("2".equals(modeStr)) {
            mode = 0;
        } else if ("3".equals(modeStr)) {
            mode = 1;
        }

        String text = args.get("text");
        WebComponentManager.getInstance().getToast().showToast(text, mode);
    }

    @NewJavascriptInterface
    public void setBackButton(Map<String, String> args) {
        // Stores the JS function name the adapter uses for the back key. A null value is passed
        // through unchanged.
        mWebAdapter.setBackKeyFunc(args.get("callback"));
    }

    @NewJavascriptInterface
    public void showLoadFailView(Map<String, String> args) {
        LogUtil.e(TAG, "showLoadFailView");

        mWebClient.showErrorView();
    }

    @NewJavascriptInterface
    public void showLoading(Map<String, String> args) {
        mWebClient.showLoading();
    }

    @NewJavascriptInterface
    public void hideLoading(Map<String, String> args) {
        LogUtil.e(TAG, "hideLoading");
        if (mWebClient != null) {
            mWebClient.hideLoading();
        }
    }

    @NewJavascriptInterface
    public void stoploading(Map<String, String> args) {
        LogUtil.e(TAG, "stoploading");
        if (mWebClient != null) {
            mWebClient.hideLoading();
        }
    }

    @NewJavascriptInterface
    public void stopLoading(Map<String, String> args) {
        LogUtil.e(TAG, "stoploading");
        if (mWebClient != null) {
            mWebClient.hideLoading();
        }
    }

    @NewJavascriptInterface
    public void setLeftTitleButton(Map<String, String> args) {
        ITitle iTitle = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                iTitle = webConfig.getTitle();
            }
        }
        if (iTitle == null) {
            return;
        }
        final String callback = args.get("callback");
        // Without a callback, the left button keeps whatever click listener it already had.
        if (!TextUtils.isEmpty(callback)) {

            iTitle.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the left button calls back with error code 0 and no result
                    // values.
                    JSCallDispatcher.with(mWebClient.getJsSender())
                            .callback(callback)
                            .errCode(0)
                            .useOldFunc(true)
                            .dispatcher();
                }
            });
        }

        String text = args.get("text");
        // A non-empty text turns the left button into a text button, and the hidden and backStyle
        // arguments are then ignored.
        if (!TextUtils.isEmpty(text)) {
            iTitle.setLeftText(text);
        } else {
            String hiddenStr = args.get("hidden");
            // Only "0" shows the left image. "1", any other value or a missing key hides it.
            iTitle.setLeftImageVisible("0".equals(hiddenStr));
            String backStyle = args.get("backStyle");
            if (!TextUtils.isEmpty(backStyle)) {
                // Unknown backStyle values leave the current left image in place.
                if (TextUtils.equals("back", backStyle)) {
                    iTitle.setLeftImage(R.drawable.back);
                } else if (TextUtils.equals("close", backStyle)) {
                    iTitle.setLeftImage(R.drawable.icon_close_black);
                }
            }
        }
    }

    @NewJavascriptInterface
    public void setRightTitleButton(Map<String, String> args) {
        ITitle iTitle = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                iTitle = webConfig.getTitle();
            }
        }
        if (iTitle == null) {
            return;
        }
        String hiddenStr = args.get("hidden");
        // The right button is shown only when hidden is exactly "0". A missing key or any other
        // value hides it.
        if ("0".equals(hiddenStr)) {
            String disabled = args.get("disabled");
            // Only "1" disables the button. enableRightButton below applies this to text and image
            // buttons alike.
            boolean isDisableButton = "1".equals(disabled);
            final String callback = args.get("callback");
            String text = args.containsKey("text") ? args.get("text") : null;
            if (!TextUtils.isEmpty(text)) {
                String colorStr = args.get("color");
                ColorStateList stateColorList = null;
                if (!TextUtils.isEmpty(colorStr)) {
                    try {
                        // The colour is read as hex RGB. For example, "FF0000" gives 0xFF0000, so
                        // pressed and disabled text gets 0x80FF0000 and normal text gets
                        // 0xFFFF0000. An eight-digit value such as "FFFFFFFF" exceeds the int
                        // range and throws NumberFormatException, so the default colours are used.
                        int color = Integer.parseInt(colorStr, 16);
                        final int[][] testState = new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{},
                        };
                        final int[] stateColor = new int[]{
                                0x80000000 | (color),
                                0x80000000 | (color),
                                0xFF000000 | (color),
                        };
                        stateColorList = new ColorStateList(testState, stateColor);
                    } catch (NumberFormatException e) {
                        LogUtil.i(TAG, "setRightTitleButton color format error");
                    }
                }
                // A missing or unparsable colour falls back to the button_text colour resource.
                if (stateColorList == null) {
                    stateColorList = mActivity.getResources().getColorStateList(R.color.button_text);
                }
                iTitle.setRightText(text, stateColorList);
            } else {
                String key = args.containsKey("image") ? args.get("image") : null;
                if (!TextUtils.isEmpty(key)) {
                    // "help" shows the help icon, and any other non-empty image key shows the
                    // share icon. An empty key leaves the image unchanged.
                    if (TextUtils.equals(key, "help")) {
                        iTitle.setRightImage(R.drawable.web_help);
                    } else {
                        iTitle.setRightImage(R.drawable.web_share);
                    }
                }
            }
            iTitle.enableRightButton(!isDisableButton);

            if (!TextUtils.isEmpty(callback)) {

                iTitle.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSCallDispatcher.with(mWebClient.getJsSender())
                                .callback(callback)
                                .errCode(0)
                                .useOldFunc(true)
                                .dispatcher();
                    }
                });
            }
        } else {
            iTitle.hideRightButton();
        }
    }

    @NewJavascriptInterface
    public void showDialog(Map<String, String> args) {
        // Nothing is shown while the host activity is finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        final String callback = args.get("callback");
        String title = args.get("title");
        String content = args.get("text");
        String buttons = args.get("buttons");
        try {
            // "buttons" must be a JSON array of strings. A null or malformed value throws
            // JSONException, and no dialog is shown.
            JSONArray btnTexts = new JSONArray(buttons);
            if(btnTexts.length() <= 0){
                return;
            }
            // With two or more labels, only the first two are used: the first is the cancel button
            // and the second the OK button. An empty label in either place shows nothing.
            if (btnTexts.length() > 1) {
                // 1.三个按钮终端不处理，仅仅处理2个按钮的
                String cancel = (String) btnTexts.get(0);
                String ok = (String) btnTexts.get(1);

                if (TextUtils.isEmpty(cancel) || TextUtils.isEmpty(ok)) {
                    return;
                }

                // In both branches, nothing is shown unless the host is a FragmentActivity.
                if (mActivity instanceof FragmentActivity) {
                    CustomizedDialog dialog = DialogUtil.createDialog(mActivity, title, content, cancel, ok, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                            // The cancel button answers the page with index 0, and the OK button
                            // below answers with index 1.
                            JSCallDispatcher.with(mWebClient.getJsSender())
                                    .callback(callback)
                                    .errCode(0)
                                    .useOldFunc(true)
                                    .addResultKV("index", 0)
                                    .dispatcher();
                        }
                    }, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                            JSCallDispatcher.with(mWebClient.getJsSender())
                                    .callback(callback)
                                    .errCode(0)
                                    .useOldFunc(true)
                                    .addResultKV("index", 1)
                                    .dispatcher();
                        }
                    });
                    dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
                }
            } else if(btnTexts.length() == 1){
                // 2. 只有一个按钮
                if (mActivity instanceof FragmentActivity) {
                    // A single label builds a one-button dialog whose tap answers with index 0.
                    String ok = (String) btnTexts.get(0);

                    CustomizedDialog dialog = DialogUtil.createOneBtnDialog(mActivity, title, content, ok, new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn which) {
                            JSCallDispatcher.with(mWebClient.getJsSender())
                                    .callback(callback)
                                    .errCode(0)
                                    .useOldFunc(true)
                                    .addResultKV("index", 0)
                                    .dispatcher();
                        }
                    });
                    dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the hosting BaseWebView only when the adapter reports web type 0 and its web
     * instance's view is a BaseWebView. In every other case it returns null.
     */
    private BaseWebView getWebView() {
        BaseWebView ret = null;
        if (mWebAdapter != null) {
            if (mWebAdapter.getWebType() == 0) {
                if (mWebAdapter.getWebInstance() != null) {
                    if (mWebAdapter.getWebInstance().getView() instanceof BaseWebView) {
                        ret = (BaseWebView) (mWebAdapter.getWebInstance().getView());
                    }
                }
            }
        }
        return ret;
    }

    @NewJavascriptInterface
    public void setTitle(Map<String, String> args) {
        ITitle iTitle = null;
        if (mWebClient != null) {
            WebConfig webConfig = mWebClient.getWebConfig();
            if (webConfig != null) {
                iTitle = webConfig.getTitle();
            }
        }
        if (iTitle == null) {
            return;
        }
        // A missing title or subTitle is passed to the title bar as null.
        String title = args.get("title");
        String subtitle = args.get("subTitle");
        iTitle.setTitle(title);
        iTitle.setSubTitle(subtitle);
    }
}
