/*
 * Shows a row of share-channel icons inside a dialog fragment and turns a tap on one into a share
 * through the SDKs that the adapter supplies. Call init before add, showAnim or any click, because
 * those read channelFlags, adapter and mShareDialog. A click maps the button id to a ShareChannel.
 * A guest gets a no-login notice and the channel is held in tmpShareChannel until the re-login
 * observer fires; anyone else goes straight to doShare, after which the dialog closes. Each share
 * method reports back through onShareSucceed or onShareFail, which forward to the optional
 * ShareListener, and onDestroy removes the observer that init registered.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.tencent.falco.base.libapi.login.LoginObserver;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.qqsdk.QZoneBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QZoneShareListener;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxMiniProgramData;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareListener;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilive.sharecomponent_interface.ShareAdapter;
import com.tencent.ilive.sharecomponent_interface.ShareListener;
import com.tencent.ilive.sharecomponent_interface.model.ShareChannel;
import com.tencent.ilive.sharecomponent_interface.model.ShareData;
import com.tencent.ilive.uicomponent.sharecomponent.R;

import java.util.ArrayList;

/**
 * Acts as the click listener for all six share buttons, so every tap funnels through onClick.
 */
public class ShareContent implements View.OnClickListener {
    private static final String TAG = "ShareContent";
    /**
     * Provides share data, login state, the QQ, WeChat and Weibo SDKs, toasts and logging; nearly
     * every method dereferences it, so it must be set by init first.
     */
    private ShareAdapter adapter;
    /**
     * Supplies the Activity and Context for sharing and animation; onDestroy sets it to null, and
     * dismiss checks for that.
     */
    protected DialogFragment mShareDialog;

    /**
     * Wrapper layouts around each icon; add sets their visibility from channelFlags, and showAnim
     * sets their alpha and translation.
     */
    private View mWXLayout;
    private View mWXMomentsLayout;
    private View mQQLayout;
    private View mQQZoneLayout;
    private View mSinaLayout;
    private View mLinkLayout;

    private ShareListener mShareListener;
    /**
     * Bitmask of enabled channels: a channel is shown when its getValue() bit is set, so a mask
     * holding only the WX and QQ bits reveals just those two layouts.
     */
    private int channelFlags;

    public void setShareResultListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * Must run before add, because add reads channelFlags; it also registers loginObserver, which
     * onDestroy later removes.
     */
    public final void init(DialogFragment dialog, ShareAdapter shareAdapter, int channel) {
        mShareDialog = dialog;
        adapter = shareAdapter;
        channelFlags = channel;
        initReLoginObserver();
    }

    public final void onClick(View v) {
        final ShareChannel channel = onClickShareIcon(v);
        // A view that is not one of the six buttons goes to the onOtherViewClick hook and closes
        // the dialog without sharing.
        if (channel == ShareChannel.UNKNOWN) {
            onOtherViewClick(v);
            dismiss();
        } else {
            // The listener hears about the tap before the login check, so it fires even for a
            // guest who never finishes the share.
            if (mShareListener != null) {
                mShareListener.onClickShareIcon(channel);
            }
            if (adapter.getLoginService().isGuest()) {
                adapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
                // The dialog stays open here; the held channel is shared and the dialog closed
                // only when loginObserver reports success.
                tmpShareChannel = channel;
            } else {
                // The boolean from doShare is ignored, so the dialog closes whether or not the
                // share was started.
                doShare(channel);
                dismiss();
            }
        }
    }

    /**
     * Channel a guest tapped before logging in; it is null until such a tap, and onLoginSuccess
     * shares it only when it is set.
     */
    private ShareChannel tmpShareChannel;
    /**
     * Registered with the login service for the whole time between init and onDestroy, so it can
     * resume a share that a guest started.
     */
    private LoginObserver loginObserver = new LoginObserver() {
        @Override
        public void onLoginSuccess() {
            if (tmpShareChannel != null) {
                doShare(tmpShareChannel);
            }
            // The dialog closes after a login success even when no channel was pending.
            dismiss();
        }

        // A failed login does nothing, which leaves the dialog open and the held channel in place.
        @Override
        public void onLoginFail() {

        }
    };

    private void initReLoginObserver() {
        adapter.getLoginService().addRoomReLoginObserver(loginObserver);
    }

    /**
     * dismissAllowingStateLoss does not throw if the fragment's state was already saved, so it can
     * run from late SDK or login callbacks.
     */
    private void dismiss() {
        if (mShareDialog != null) {
            mShareDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns true only when a channel method accepted the request; null data, an empty URL, a
     * failed check or an unmatched channel all give false.
     */
    protected boolean doShare(ShareChannel channel) {
        final ShareData shareData = adapter.getShareData(channel);
        if (shareData != null && !TextUtils.isEmpty(shareData.mTargetUrl)) {
            Activity activity = mShareDialog.getActivity();
            // The checks run before the URL is changed, so a rejected share leaves the adapter's
            // ShareData untouched.
            if (!isCanShare(channel, activity)) {
                return false;
            }
            if (shareData.mTargetUrl.contains("?")) {
                shareData.mTargetUrl += "&device=" + adapter.getAppInfo().getDeviceID();
            } else {
                shareData.mTargetUrl += "?device=" + adapter.getAppInfo().getDeviceID();
            }
            // The QQ, WeChat and Weibo branches return as soon as the request is handed to the
            // SDK; the real outcome arrives later through their listeners.
            if (channel == ShareChannel.QQ) {
                return share2QQ(shareData, activity);
            } else if (channel == ShareChannel.QZONE) {
                return share2QZone(shareData, activity);
            } else if (channel == ShareChannel.WX) {
                return share2WXImpl(shareData, activity, WxShareType.FRIEND);
            } else if (channel == ShareChannel.WX_FRIENDS) {
                return share2WXImpl(shareData, activity, WxShareType.PYQ);
            } else if (channel == ShareChannel.SINA) {
                return share2Weibo(shareData, activity);
            } else if (channel == ShareChannel.LINK) {
                return shareLink(shareData, activity);
            }
        } else {
            adapter.getLogger().e(TAG, "ShareData is null");
        }
        return false;
    }

    /**
     * Checks run in order: Activity present, network reachable, then the app for the channel
     * installed. Each failure shows a toast and stops the later checks; LINK needs no app check.
     */
    protected boolean isCanShare(ShareChannel channel, Activity activity) {
        if (activity == null) {
            adapter.getToast().showToast("分享失败", 1);
            adapter.getLogger().e(TAG, "activity || adapter || dataProvider is null");
            return false;
        }
        // Network state is read from the dialog's Context rather than from the Activity passed in.
        if (!NetworkUtil.isNetworkAvailable(mShareDialog.getContext())) {
            adapter.getToast().showToast("网络异常, 请重试", 1);
            adapter.getLogger().e(TAG, "network is not available");
            return false;
        }
        if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
            if (!adapter.getQQSdk().isQQInstalled()) {
                adapter.getToast().showToast("你未安装QQ或QQ版本过低", 1);
                return false;
            }
        } else if (channel == ShareChannel.WX || channel == ShareChannel.WX_FRIENDS) {
            if (!adapter.getWXSdk().isWxInstalled()) {
                adapter.getToast().showToast(R.string.live_share_no_wx, 1);
                return false;
            }
        } else if (channel == ShareChannel.SINA) {
            if (!adapter.getWeiboSdk().isWeiboInstalled()) {
                adapter.getToast().showToast("你未安装新浪微博或者新浪微博版本过低", 1);
            }
        }
        return true;
    }

    /**
     * The Bundle is built inside getBundle, so the SDK reads the title, description, URL and cover
     * at the moment it asks for them.
     */
    protected boolean share2QQ(final ShareData shareData, Activity activity) {
        QQBaseShareData baseShareData = new QQBaseShareData() {
            @Override
            public Bundle getBundle() {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareData.mTitle);
                params.putString("summary", shareData.mDesc);
                params.putString("targetUrl", shareData.mTargetUrl);
                params.putString("imageUrl", shareData.mCoverUrl);
                return params;
            }
        };
        // QQ success and failure both come back through this listener; failures carry
        // ShareChannel.QQ so listeners can tell them apart from QZONE.
        adapter.getQQSdk().shareToQQ(activity, baseShareData, new QQShareListener() {
            public void onSucceed() {
                ShareContent.this.onShareSucceed();
            }

            public void onFail(int errCode, String errMsg) {
                onShareFail(ShareChannel.QQ, errCode, errMsg);
            }
        });
        return true;
    }

    /**
     * Same flow as share2QQ, but the cover is packed as a one-element string list under
     * "imageUrl", as the Qzone request expects.
     */
    protected boolean share2QZone(final ShareData shareData, Activity activity) {
        QZoneBaseShareData baseShareData = new QZoneBaseShareData() {
            @Override
            public Bundle getBundle() {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", shareData.mTitle);
                params.putString("summary", shareData.mDesc);
                params.putString("targetUrl", shareData.mTargetUrl);
                params.putInt("cflag", 1);
                ArrayList<String> imgUrlList = new ArrayList<String>();
                imgUrlList.add(shareData.mCoverUrl);
                params.putStringArrayList("imageUrl", imgUrlList);
                return params;
            }
        };
        adapter.getQQSdk().shareToQzone(activity, baseShareData, new QZoneShareListener() {
            public void onSucceed() {
                ShareContent.this.onShareSucceed();
            }

            public void onFail(int errCode, String errMsg) {
                onShareFail(ShareChannel.QZONE, errCode, errMsg);
            }
        });
        return true;
    }

    /**
     * One implementation serves both WeChat channels; shareType chooses the target, and the
     * callback maps it back, PYQ to WX_FRIENDS and anything else to WX.
     */
    protected boolean share2WXImpl(final ShareData shareData, Activity activity, final WxShareType shareType) {
        WxShareListener wxShareListener = new WxShareListener() {
            public void callback(WxShareType type, int errCode, String errMsg) {
                // An error code of zero is treated as success; any other value reaches onShareFail
                // with the message from the SDK.
                if (errCode == 0) {
                    ShareContent.this.onShareSucceed();
                } else {
                    ShareChannel channel = (shareType == WxShareType.PYQ) ? ShareChannel.WX_FRIENDS : ShareChannel.WX;
                    ShareContent.this.onShareFail(channel, errCode, errMsg);
                }
            }
        };
        // Mini-program shares also carry the origin id and path; otherwise a plain web share is
        // sent, with mDesc used for both content and description.
        if (shareData.isMiniProgram) {
            WxMiniProgramData wxMiniProgramData = new WxMiniProgramData();
            wxMiniProgramData.title = shareData.mTitle;
            wxMiniProgramData.description = shareData.mDesc;
            wxMiniProgramData.webURL = shareData.mTargetUrl;
            wxMiniProgramData.coverURL = shareData.mCoverUrl;
            wxMiniProgramData.originID = shareData.miniProgramOriginID;
            wxMiniProgramData.path = shareData.miniProgramPath;
            adapter.getWXSdk().shareToMiniProgram(activity, shareType, wxMiniProgramData, wxShareListener);
        } else {
            WxShareData wxShareData = new WxShareData();
            wxShareData.title = shareData.mTitle;
            wxShareData.content = shareData.mDesc;
            wxShareData.url = shareData.mTargetUrl;
            wxShareData.imgUrl = shareData.mCoverUrl;
            wxShareData.isTextMsg = shareData.mIsTextMsg;
            wxShareData.description = shareData.mDesc;
            adapter.getWXSdk().share(activity, shareType, wxShareData, wxShareListener);
        }
        return true;
    }

    /**
     * On failure only the SDK message is shown as a toast; onShareFail is not called, so
     * ShareListener hears about Weibo shares only when they succeed.
     */
    protected boolean share2Weibo(ShareData shareData, Activity activity) {
        WeiboShareData weiboShareData = new WeiboShareData();
        weiboShareData.mTitle = shareData.mTitle;
        weiboShareData.mContent = shareData.mDesc;
        weiboShareData.mCoverUrl = shareData.mCoverUrl;
        weiboShareData.mTargetUrl = shareData.mTargetUrl;

        adapter.getWeiboSdk().share(activity, weiboShareData, new WeiboShareListener() {
            @Override
            public void callback(int errCode, String errMsg) {
                if (errCode == 0) {
                    ShareContent.this.onShareSucceed();
                } else {
                    adapter.getToast().showToast(errMsg, 1);
                }
            }
        });
        return true;
    }

    /**
     * Completes synchronously: it copies the URL, including the appended device parameter, to the
     * clipboard. It shows its own copy toast and calls the listener directly instead of going
     * through onShareSucceed.
     */
    private boolean shareLink(ShareData shareData, Activity activity) {
        ClipboardManager clipboardManager =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", shareData.mTargetUrl);
        clipboardManager.setPrimaryClip(mClipData);
        adapter.getLogger().i(TAG, "copy clip board succed!");
        adapter.getToast().showToast(R.string.live_share_copy_suc, 2);
        if (mShareListener != null) {
            mShareListener.onShareSucceed();
        }
        return true;
    }

    /**
     * Shared success path for the SDK channels: it logs, shows the success toast, then notifies
     * the listener.
     */
    protected void onShareSucceed() {
        adapter.getLogger().i(TAG, "onShareSucceed");
        adapter.getToast().showToast(R.string.start_live_share_suc, 2);
        if (mShareListener != null) {
            mShareListener.onShareSucceed();
        }
    }

    /**
     * Shows the SDK's error text to the user, logs the channel's numeric value with the code, then
     * forwards all three to the listener.
     */
    protected void onShareFail(ShareChannel channel, int errCode, String errMsg) {
        adapter.getToast().showToast(errMsg, 1);
        adapter.getLogger().e(TAG, "share failed, channel=" + channel.getValue() + ", errCode=" + errCode + ", errMsg=" + errMsg);
        if (mShareListener != null) {
            mShareListener.onShareFail(channel, errCode, errMsg);
        }
    }

    /**
     * Pairs with initReLoginObserver in init; after this, dismiss does nothing because the dialog
     * reference is null.
     */
    public void onDestroy() {
        adapter.getLoginService().removeRoomReLoginObserver(loginObserver);
        mShareDialog = null;
    }

    /**
     * A null anchor is ignored. The layout is inflated without a parent and then added by hand, so
     * anchor becomes its parent.
     */
    public void add(ViewGroup anchor) {
        if (anchor == null) {
            return;
        }
        View rootView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.share_icon_list_layout, null, false);
        anchor.addView(rootView);
        mWXLayout = rootView.findViewById(R.id.share_wx_layout);
        mWXMomentsLayout = rootView.findViewById(R.id.share_wx_moments_layout);
        mQQLayout = rootView.findViewById(R.id.share_qq_layout);
        mQQZoneLayout = rootView.findViewById(R.id.share_qq_zone_layout);
        mSinaLayout = rootView.findViewById(R.id.share_sina_layout);
        mLinkLayout = rootView.findViewById(R.id.share_link_layout);

        // Every layout starts transparent and GONE; setShareIconVisibility reveals only the
        // enabled ones, which stay invisible at alpha 0 until showAnim runs.
        mWXMomentsLayout.setAlpha(0);
        mQQLayout.setAlpha(0);
        mWXLayout.setAlpha(0);
        mQQZoneLayout.setAlpha(0);
        mSinaLayout.setAlpha(0);
        mLinkLayout.setAlpha(0);

        mWXMomentsLayout.setVisibility(View.GONE);
        mQQLayout.setVisibility(View.GONE);
        mWXLayout.setVisibility(View.GONE);
        mQQZoneLayout.setVisibility(View.GONE);
        mSinaLayout.setVisibility(View.GONE);
        mLinkLayout.setVisibility(View.GONE);
        setShareIconVisibility();

        // Listeners go on the inner buttons, not the wrapper layouts, so onClickShareIcon has to
        // match the button ids.
        ImageView wxBtn = rootView.findViewById(R.id.share_wx_btn);
        wxBtn.setOnClickListener(this);
        ImageView wxMomentBtn = rootView.findViewById(R.id.share_wx_moments_btn);
        wxMomentBtn.setOnClickListener(this);
        ImageView qqBtn = rootView.findViewById(R.id.share_qq_btn);
        qqBtn.setOnClickListener(this);
        ImageView qqZoneBtn = rootView.findViewById(R.id.share_qq_zone_btn);
        qqZoneBtn.setOnClickListener(this);
        ImageView qqWeiboBtn = rootView.findViewById(R.id.share_sina_btn);
        qqWeiboBtn.setOnClickListener(this);
        ImageView linkBtn = rootView.findViewById(R.id.share_link_btn);
        linkBtn.setOnClickListener(this);
    }

    /**
     * Only turns layouts on; a layout whose bit is clear keeps the GONE state set in add.
     */
    private void setShareIconVisibility() {
        if ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0) {
            mWXMomentsLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.QQ.getValue()) != 0) {
            mQQLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.WX.getValue()) != 0) {
            mWXLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.QZONE.getValue()) != 0) {
            mQQZoneLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.SINA.getValue()) != 0) {
            mSinaLayout.setVisibility(View.VISIBLE);
        }
        if ((channelFlags & ShareChannel.LINK.getValue()) != 0) {
            mLinkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isShow false, enabled icons snap to full alpha with no motion. With true, each visible
     * enabled icon slides up from the dialog height to its resting place.
     */
    public void showAnim(boolean isShow) {
        if (!isShow) {
            if ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0) {
                mWXMomentsLayout.setAlpha(1);
            }
            if ((channelFlags & ShareChannel.QQ.getValue()) != 0) {
                mQQLayout.setAlpha(1);
            }
            if ((channelFlags & ShareChannel.WX.getValue()) != 0) {
                mWXLayout.setAlpha(1);
            }
            if ((channelFlags & ShareChannel.QZONE.getValue()) != 0) {
                mQQZoneLayout.setAlpha(1);
            }
            if ((channelFlags & ShareChannel.SINA.getValue()) != 0) {
                mSinaLayout.setAlpha(1);
            }
            if ((channelFlags & ShareChannel.LINK.getValue()) != 0) {
                mLinkLayout.setAlpha(1);
            }
            return;
        }
        // Slots are fixed by channel order: WX, WX_FRIENDS, QQ, QZONE, SINA, LINK. A disabled
        // channel leaves its slot null, and that slot is skipped.
        final View[] viewArray = new View[6];
        // Needs the dialog attached to an Activity, because the slide distance comes from its
        // resources.
        Context ctx = mShareDialog.getActivity();
        int deltaY =
                ctx.getResources().getDimensionPixelSize(R.dimen.live_share_dialog_height);
        viewArray[0] = ((channelFlags & ShareChannel.WX.getValue()) != 0) ? mWXLayout : null;
        viewArray[1] = ((channelFlags & ShareChannel.WX_FRIENDS.getValue()) != 0) ? mWXMomentsLayout : null;
        viewArray[2] = ((channelFlags & ShareChannel.QQ.getValue()) != 0) ? mQQLayout : null;
        viewArray[3] = ((channelFlags & ShareChannel.QZONE.getValue()) != 0) ? mQQZoneLayout : null;
        viewArray[4] = ((channelFlags & ShareChannel.SINA.getValue()) != 0) ? mSinaLayout : null;
        viewArray[5] = ((channelFlags & ShareChannel.LINK.getValue()) != 0) ? mLinkLayout : null;
        for (int i = 0; i < viewArray.length; i++) {
            final View view = viewArray[i];
            if (view != null && view.getVisibility() == View.VISIBLE) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", deltaY, 0);
                anim.setDuration(400);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                // The delay uses the fixed slot index, not a count of shown icons; with only QQ
                // (slot 2) and LINK (slot 5) enabled, they start after 80 and 200 ms.
                anim.setStartDelay(40 * i); //逐渐显示
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Alpha becomes 1 only when the motion begins, so an icon stays hidden
                        // during its start delay instead of sitting visibly at its offset.
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            }
        }
    }

    /**
     * Maps a clicked button's id to its channel; any other id gives UNKNOWN, which onClick treats
     * as a non-share click.
     */
    protected ShareChannel onClickShareIcon(View view) {
        ShareChannel channel = ShareChannel.UNKNOWN;
        int id = view.getId();
        if (id == R.id.share_wx_btn) {
            channel = ShareChannel.WX;
        } else if (id == R.id.share_wx_moments_btn) {
            channel = ShareChannel.WX_FRIENDS;
        } else if (id == R.id.share_qq_btn) {
            channel = ShareChannel.QQ;
        } else if (id == R.id.share_qq_zone_btn) {
            channel = ShareChannel.QZONE;
        } else if (id == R.id.share_sina_btn) {
            channel = ShareChannel.SINA;
        } else if (id == R.id.share_link_btn) {
            channel = ShareChannel.LINK;
        }
        return channel;
    }

    /**
     * No-op hook, called from onClick for views that are not share buttons, just before the dialog
     * closes.
     */
    protected void onOtherViewClick(View view) {

    }

    /**
     * No-op; nothing in this class calls it.
     */
    public void onDismiss() {
    }
}
