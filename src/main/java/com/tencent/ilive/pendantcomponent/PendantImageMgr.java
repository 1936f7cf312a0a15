/*
 * Shows a picture pendant inside a caller-supplied root view. show inflates the layout once, sets
 * padding by pendant type, shows or hides the close button, and loads the cover URL through the
 * component's image loader. A successful load, or a failed one with a fallback image, runs
 * startShowAnim, which sets the number badge, makes the views visible, sends an exposure report
 * and notifies the listener. mEnableShow gates both show and startShowAnim. show must run before
 * startShowAnim, because startShowAnim reads mCurWorkBean and mRootView.
 */
package com.tencent.ilive.pendantcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.pendantcomponent.model.PicPendantListener;
import com.tencent.ilive.pendantcomponent_interface.model.PendantBean;

/**
 * 图片类型挂件
 */
public class PendantImageMgr implements ThreadCenter.HandlerKeyable {
    public static final String TAG = "RoomBusinessViewMgr";
    /**
     * Supplies the image loader, the log and the adapter whose reporter sends exposure events.
     */
    PendantComponentImpl mPendantComponentImpl;

    private Context mContext;

    private RelativeLayout mBusinessImageRelativeLayout;
    private RelativeLayout mBusinessView;
    private ImageView mCloseView;
    private TextView mPicNumText;

    private ImageView mBusinessImageView;

    /**
     * Bean from the latest show call; startShowAnim reads its type, count and ids.
     */
    private PendantBean mCurWorkBean;

    private DisplayImageOptions mDisplayImageOptions;

    private PendantImageCtrl pendantImageCtrl;
    private boolean mIsShowing;

    private View mRootView;

    /**
     * Defaults to true; when false, show and startShowAnim hide mBusinessView and return before
     * any loading or reporting.
     */
    private boolean mEnableShow = true;

    /**
     * Maximum picture size in dp; only the fallback path of a failed load uses it, converting it
     * with dp2px.
     */
    private int picMaxWidth;
    private int picMaxHeight;

    private PicPendantListener picPendantListener;

    public PendantImageMgr(Context context, PendantComponentImpl impl) {
        mContext = context;
        this.mPendantComponentImpl = impl;
    }

    public void setPicPendantMaxSize(int w, int h) {
        picMaxWidth = w;
        picMaxHeight = h;
    }

    public void setPendantImageCtrl(PendantImageCtrl ctrl) {
        this.pendantImageCtrl = ctrl;
    }

    /**
     * useFallbackImage picks what a failed load does: show fallbackImageRes at the maximum size,
     * or end the pendant through pendantImageCtrl.
     */
    public void show(final PendantBean applyBean, final boolean showCloseBtn, final boolean useFallbackImage,
                     final int fallbackImageRes, final ViewGroup root) {
        mRootView = root;
        // Inflating with root attaches the layout to it; the view references are cached, so later
        // calls skip inflation and only replace mRootView.
        if (mBusinessView == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_business_view, root);
            mBusinessImageRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.business_image_layout);
            mBusinessView = (RelativeLayout) contentView.findViewById(R.id.business_base_view);
            mBusinessImageView = (ImageView) contentView.findViewById(R.id.business_image);
            mPicNumText = (TextView) contentView.findViewById(R.id.pic_pendant_num);
        }

        // Placed after inflation, so even a first call while disabled leaves an inflated but
        // hidden view.
        if (!mEnableShow) {
            if (mBusinessView != null) {
                mBusinessView.setVisibility(View.GONE);
            }
            return;
        }

        // Type 3 gets a 9dp right padding; every other type has none. The failure path later adds
        // this padding to the root width.
        if(applyBean.pendantType != 3){
            mBusinessImageRelativeLayout.setPadding(0, 0, 0, 0);

        }else {
            mBusinessImageRelativeLayout.setPadding(0,0,UIUtil.dp2px(mContext, 9),0);
        }

        // 关闭按钮
        showCloseBtn(showCloseBtn);

        // 图片
        mBusinessImageView.setVisibility(View.VISIBLE);
        if (mCloseView != null) {
            mCloseView.setVisibility(View.VISIBLE);
        }

        // Stored before the load starts, because the callbacks reach startShowAnim, which reads
        // this bean.
        mCurWorkBean = applyBean;
        mIsShowing = true;

        // 图片
        mPendantComponentImpl.getImageLoader().displayImage(applyBean.picPendantCoverUrl,
                mBusinessImageView, getBusinessImageOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, String s1) {
                        mPendantComponentImpl.getLog().e(TAG, "onLoadingFailed " + s);
                        // The root is sized to the maximum width plus the image layout's
                        // horizontal padding, and the image to the maximum width and height,
                        // before the fallback drawable is set and shown.
                        if (useFallbackImage) {
                            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                            layoutParams.width = UIUtil.dp2px(mContext, picMaxWidth + mBusinessImageRelativeLayout.getPaddingLeft() + mBusinessImageRelativeLayout.getPaddingRight());
                            layoutParams.height = UIUtil.dp2px(mContext, picMaxHeight);
                            mRootView.setLayoutParams(layoutParams);
                            mRootView.requestLayout();

                            ViewGroup.LayoutParams imageLayoutParm = mBusinessImageView.getLayoutParams();
                            imageLayoutParm.width = UIUtil.dp2px(mContext, picMaxWidth);
                            imageLayoutParm.height = UIUtil.dp2px(mContext, picMaxHeight);
                            mBusinessImageView.setLayoutParams(imageLayoutParm);
                            mBusinessImageView.requestLayout();

                            mBusinessImageView.setImageResource(fallbackImageRes);
                            startShowAnim();
                        } else {
                            // Without a fallback, the controller set through setPendantImageCtrl
                            // ends the pendant; it must be set by then.
                            pendantImageCtrl.end();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The root's parent is cast to View and made visible too, so the root must
                        // already be attached to a parent.
                        mPendantComponentImpl.getLog().e(TAG, "onLoadingComplete " + s);
                        ((View) mRootView.getParent()).setVisibility(View.VISIBLE);
                        mRootView.setVisibility(View.VISIBLE);
                        startShowAnim();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        // Cancellation is only logged; visibility is left unchanged and no
                        // animation starts.
                        mPendantComponentImpl.getLog().e(TAG, "loading room business image cancel, s=" + s);
                    }
                });
    }

    /**
     * The close view is created lazily, only when first requested; hiding it is skipped if it was
     * never created.
     */
    void showCloseBtn(boolean showCloseBtn){
        if (showCloseBtn) {
            initCloseBtn();
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }
        }
    }

    // 初始化关闭按钮
    void initCloseBtn() {
        // Guard that makes repeated calls add the close view to mBusinessView only once.
        if (mCloseView != null) {
            return;
        }
        mCloseView = new ImageView(mContext);
        mCloseView.setImageResource(R.drawable.room_business_act_close);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                UIUtil.dp2px(mContext, 22), UIUtil.dp2px(mContext, 22));
        // A 22dp square is aligned to the right edge of business_image inside mBusinessView.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_image);
        mBusinessView.addView(mCloseView, layoutParams);
    }

    public void startShowAnim() {
        startShowAnim(600);
    }

    public void startShowAnim(long moveAppearTime) {
        if (mBusinessView == null) {
            return;
        }
        if (!mEnableShow) {
            mBusinessView.setVisibility(View.GONE);
            return;
        }
        // The badge shows only for type 3 with a positive count: picShowNumber 5 displays "5",
        // while 0 or any other type hides it.
        if (mCurWorkBean.pendantType == 3) {
            if (mCurWorkBean.picShowNumber > 0L){
                mPicNumText.setText(mCurWorkBean.picShowNumber + "");
                mPicNumText.setVisibility(View.VISIBLE);
            } else {
                mPicNumText.setVisibility(View.GONE);
            }
        } else {
            mPicNumText.setVisibility(View.GONE);
        }

        mBusinessView.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);
        ((View)mRootView.getParent()).setVisibility(View.VISIBLE);
        // An exposure event is sent, uploaded in real time, on every call that gets this far,
        // keyed by the pendant's pid and view id.
        mPendantComponentImpl.getAdapter().getReporter().newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("pendant").setModuleDesc("挂件")
                .setActType("view").setActTypeDesc("直播间内挂件曝光")
                .addKeyValue("zt_str1", mCurWorkBean.pendantPid)
                .addKeyValue("zt_str2", mCurWorkBean.pendantViewId)
                .setRealTimeUpload(true).send();
        // The listener is optional and is told after the views are visible and the report is sent.
        if (picPendantListener != null) {
            picPendantListener.onPicPantShow();
        }
    }



    public void setPicPendantListener(PicPendantListener listener) {
        this.picPendantListener = listener;
    }

    // 房间业务图片加载配置
    private DisplayImageOptions getBusinessImageOptions() {
        // Built once and reused by every later load: memory and disk caching, EXIF ignored,
        // RGB_565 bitmaps without alpha.
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        return mDisplayImageOptions;
    }

    public View getBusinessView() {
        return mBusinessView;
    }

    public View getBusinessImageView() {
        return mBusinessImageView;
    }

    /**
     * Does not change the current views itself; it takes effect on the next show or startShowAnim
     * call.
     */
    public void setEnableShow(boolean enableShow) {
        mEnableShow = enableShow;
    }

    public View getCloseView() {
        return mCloseView;
    }

    public View getNumView() {
        return mPicNumText;
    }
}
