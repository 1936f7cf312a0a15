/*
 * Hosts a full-screen surface animation for a follow-up splash ad. Once that animation completes,
 * it lays transparent touch areas over the target rectangle: an icon that opens the ad's landing
 * page, a close button, and a narrow strip shown while the icon is tucked away. The surface view
 * reports progress through a listener that setAnimListener installs, and those callbacks add the
 * touch areas, toggle their visibility, schedule automatic removal and sum how long the icon was
 * visible. Callers must call setAnimParams with a non-null rectangle before start, and must call
 * setAnimListener, because that listener is the only path that ever adds the icon. Every removal
 * path ends in remove(), which detaches the view and reports the removal source and the total
 * visible time.
 */
package com.tencent.ams.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.action.BaseSplashActionHandler;
import com.tencent.ams.splash.action.SplashActionFactory;
import com.tencent.ams.splash.data.SplashAdLoader;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.TadUtil;

public class AdFollowUView extends FrameLayout {
    private static final String TAG = "AdFollowUView";
    public static final int ANIM_TYPE_SPLASH = 0;
    public static final int ANIM_TYPE_ICON_SHOW = 1;
    public static final int ANIM_TYPE_ICON_HIDE = 2;
    private static final float CLOSE_BTN_PERCENT = 2f / 7f; // 关闭按钮占icon比例
    public static final float ICON_HIDE_WIDTH_PERCENT = 1f / 3f; // 图标隐藏时显示的宽度占图标宽度的比例
    private static final boolean ENABLE_REMOVE_ICON_ANIM = false;
    private static final int HIDE_ICON_DELAY = 6000;  // 曝光完成后保留6s

    private AdFollowUSurfaceView adFollowUSurfaceView;

    // 小图标显示区域
    private View icon;
    private View halfIconView;
    // 关闭按钮
    private View closeBtn;
    /**
     * Screen rectangle the animation ends in; the icon, close button and half-visible strip are
     * all positioned from it, and while it is null start and addIcon do nothing.
     */
    private Rect targetRect;
    private int closeBtnWidth;

    // 动画监听
    private AnimListener mAnimListener;
    // 广告位
    private TadOrder mOrder;
    // 点击跳转链接
    private String mUrl;
    private SplashAdLoader splashAdLoader;
    private TadServiceHandler tadServiceHandler;

    /**
     * Milliseconds between the end of the animation and automatic removal; setOrder replaces the
     * default when the order supplies a positive lifetime.
     */
    private int hideIconDelay = HIDE_ICON_DELAY;
    /**
     * Removal source reported with the removed event; it stays -1 unless removeWithAnim recorded a
     * source, since removal through onIconRemoved calls remove() directly.
     */
    private int iconRemoveFrom = -1;

    private Context mContext;
    private boolean isDebug;
    // icon总共显示时长
    private long iconTotalShowingTime;
    // icon上次显示时间
    private long lastIconShowTs;

    /**
     * True while the icon is collapsed to the half strip; remove() then adds no final interval
     * because onIconHide already closed the last one.
     */
    private boolean isIconHided;

    /**
     * Only the surface view is added here; the touch areas are added later by addIcon, so they are
     * drawn on top of it.
     */
    public AdFollowUView(Context context, Bitmap backgroundBitmap, Bitmap iconBitmap) {
        super(context);
        mContext = context;

        // 1. 初始化背景大图动画view
        adFollowUSurfaceView = new AdFollowUSurfaceView(context, backgroundBitmap, iconBitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(adFollowUSurfaceView, lp);
    }

    /**
     * Must run before start and before the animation finishes; with a null rectangle the
     * close-button size is left unset and both start and addIcon return without effect.
     */
    public void setAnimParams(Rect targetRect, float backgroundBitmapWidth, int endX, int endY) {
        this.targetRect = targetRect;
        if (targetRect != null) {
            // 1. 设置关闭按钮的尺寸
            closeBtnWidth = (int) ((targetRect.right - targetRect.left) * CLOSE_BTN_PERCENT);

            // 2. 设置动画参数
            adFollowUSurfaceView.setAnimParams(targetRect, backgroundBitmapWidth, endX,
                    closeBtnWidth, endY);
        }
    }

    public void setExtraParams(int statusBarHeight, int startY, int endX) {
        if (adFollowUSurfaceView != null) {
            adFollowUSurfaceView.setExtraParams(statusBarHeight, startY, endX);
        }
    }

    /**
     * Both objects are kept only to be handed to the action handler when the icon is clicked.
     */
    public void setClickInfo(SplashAdLoader adLoader, TadServiceHandler serviceHandler) {
        splashAdLoader = adLoader;
        tadServiceHandler = serviceHandler;
    }

    public void start() {
        if (targetRect != null) {
            adFollowUSurfaceView.start();
        }
    }

    public void setOrder(TadOrder order) {
        mOrder = order;
        if (order != null) {
            // followUIconTimelife is in seconds, so 4 gives 4000 ms, while zero or a negative
            // value keeps the 6000 ms default; it must be set before the animation completes,
            // because onAnimComplete reads hideIconDelay when it schedules removal.
            if (order.followUIconTimelife > 0) {
                hideIconDelay = mOrder.followUIconTimelife * 1000;
                SLog.d(TAG, "setOrder, hideIconDelay: " + hideIconDelay);
            }
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setAnimType(int animType) {
        if (adFollowUSurfaceView != null) {
            adFollowUSurfaceView.setAnimType(animType);
        }
    }

    /**
     * Without this call the icon is never added, because addIcon runs only from onAnimComplete
     * below.
     */
    public void setAnimListener(AnimListener listener) {
        mAnimListener = listener;
        adFollowUSurfaceView.setAnimListener(new AdFollowUSurfaceView.AnimListener() {
            @Override
            public void onAnimStart() {
                if (mAnimListener != null) {
                    mAnimListener.onSplashAnimStart();
                }
            }

            @Override
            public void onAnimComplete() {
                isIconHided = false;
                // Posted to this view's queue so the child views are added on the UI thread after
                // the current callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        addIcon();
                    }
                });
                if (mAnimListener != null) {
                    mAnimListener.onSplashAnimComplete();
                }
                // 开屏动画结束后，不管icon是否已经从屏幕上甩出去了，都要把它移走
                TadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeWithAnim(ANIM_TYPE_ICON_SHOW);
                    }
                }, hideIconDelay);
                EventCenter.getInstance().fireFollowUIconExposure(mOrder);
                // Opens the first visible interval, which onIconHide or remove() later closes.
                lastIconShowTs = System.currentTimeMillis();
            }

            @Override
            public void onIconHide() {
                // The flag flips at once, but the visible time is added inside the UI-thread task.
                isIconHided = true;
                TadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (closeBtn != null) {
                            closeBtn.setVisibility(View.GONE);
                        }
                        if (icon != null) {
                            icon.setVisibility(View.GONE);
                        }
                        if (halfIconView != null) {
                            halfIconView.setVisibility(View.VISIBLE);
                        }
                        // Adds the interval since the icon last became visible; shown at t=1000
                        // and hidden at t=4000 adds 3000 ms.
                        iconTotalShowingTime += System.currentTimeMillis() - lastIconShowTs;
                    }
                }, 0);
            }

            @Override
            public void onIconShown() {
                isIconHided = false;
                TadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (closeBtn != null) {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                        if (icon != null) {
                            icon.setVisibility(View.VISIBLE);
                        }
                        if (halfIconView != null) {
                            halfIconView.setVisibility(View.GONE);
                        }
                        // Opens a new visible interval without adding anything, so hidden time is
                        // never counted.
                        lastIconShowTs = System.currentTimeMillis();
                    }
                }, 0);
            }

            @Override
            public void onIconRemoved() {
                TadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal requested by the surface view keeps any earlier iconRemoveFrom
                        // value, or -1 if none was recorded.
                        remove();
                    }
                }, 0);
            }
        });
    }

    private void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        // Does nothing once detached, so the removed event and the final time are reported only
        // while the view still has a parent.
        if (parent != null) {
            parent.removeView(AdFollowUView.this);
            // 统计icon总共显示的时间
            if (!isIconHided) {
                // Skipped while hidden, because onIconHide already added the last interval.
                iconTotalShowingTime += System.currentTimeMillis() - lastIconShowTs;
            }
            EventCenter.getInstance().fireFollowUIconRemoved(mOrder, iconRemoveFrom,
                    iconTotalShowingTime);
        }
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    private void addIcon() {
        SLog.d(TAG, "addIcon, targetRect: " + targetRect + ", closeBtnWidth: " + closeBtnWidth);
        // A close-button width of zero, from a target narrower than 4 px or from setAnimParams
        // never running, skips the whole layout.
        if (targetRect != null && closeBtnWidth > 0) {
            // 1. 添加图标
            FrameLayout iconLayout = new FrameLayout(mContext);
            int backgroundColor;
            int iconWidth = targetRect.width();
            int iconHeight = targetRect.height();
            // The container covers the target rectangle exactly, placed by margins inside this
            // FrameLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(iconWidth,
                    iconHeight);
            layoutParams.leftMargin = targetRect.left;
            layoutParams.topMargin = targetRect.top;
            addView(iconLayout, layoutParams);
            // Debug mode tints every touch area semi-transparent red so its bounds can be seen;
            // otherwise they are invisible click targets over the surface drawing.
            if (isDebug) {
                backgroundColor = Color.argb(122, 0xff, 0x0, 0x0);
            } else {
                backgroundColor = Color.TRANSPARENT;
            }
            icon = new View(mContext);
            icon.setBackgroundColor(backgroundColor);
            // 点击触发跳转
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                    iconWidth - closeBtnWidth, iconHeight - closeBtnWidth);
            iconParams.leftMargin = 0;
            iconParams.topMargin = closeBtnWidth;
            iconLayout.addView(icon, iconParams);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One fresh id ties the click event to the jump that follows.
                    String clickId = TadUtil.getUUID();
                    EventCenter.getInstance().fireFollowUIconClicked(mOrder, clickId);
                    // The view is detached and the removal is reported with source 3 before the
                    // landing page is opened.
                    removeWithAnim(3);
                    BaseSplashActionHandler actionHandler = SplashActionFactory
                            .getActionHandler(mContext, mOrder, false);
                    // A null handler means no jump, though the click event and the removal have
                    // already happened.
                    if (actionHandler != null) {
                        actionHandler.setSplashAdLoader(splashAdLoader);
                        actionHandler.setServiceHandler(tadServiceHandler);
                        actionHandler.setAction(12);
                        actionHandler.setClickFrom(1);// 关注位
                        actionHandler.jump(mUrl, clickId, null);
                    }
                }
            });

            closeBtn = new View(mContext);
            closeBtn.setBackgroundColor(backgroundColor);
            // 2. 添加关闭按钮
            FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(closeBtnWidth, closeBtnWidth);
            // Square button in the container's top-right corner, directly above the icon's right
            // part.
            closeBtnParams.leftMargin = iconWidth - closeBtnWidth;
            closeBtnParams.topMargin = 0;
            iconLayout.addView(closeBtn, closeBtnParams);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeWithAnim(ANIM_TYPE_SPLASH);
                }
            });

            // 3. 图标的半隐藏状态
            halfIconView = new View(mContext);
            halfIconView.setBackgroundColor(backgroundColor);
            // The strip is one third of the icon width at full icon height, for example 50x150 for
            // a 150x150 icon.
            int halfIconWidth = (int) (iconParams.width * ICON_HIDE_WIDTH_PERCENT);
            FrameLayout.LayoutParams halfIconParams = new FrameLayout.LayoutParams(halfIconWidth, iconParams.height);
            // The strip is added to this view rather than the container, so its margins come from
            // the target rectangle and the screen width in TadUtil.sWidth.
            halfIconParams.leftMargin = targetRect.left + (iconParams.height - halfIconWidth) + closeBtnWidth
                    + (TadUtil.sWidth - targetRect.right);
            halfIconParams.topMargin = targetRect.top + closeBtnWidth;
            // Stays hidden until onIconHide swaps it in for the icon and close button.
            halfIconView.setVisibility(GONE);
            addView(halfIconView, halfIconParams);
            halfIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SLog.d(TAG, "halfIconView clicked, adFollowUSurfaceView: " + adFollowUSurfaceView);
                    if (adFollowUSurfaceView != null) {
                        // This only asks the surface view to bring the icon back; the visibility
                        // swap happens when the surface view reports onIconShown.
                        adFollowUSurfaceView.showIcon();
                        EventCenter.getInstance().fireFollowUIconComeOut(mOrder);
                    }
                }
            });
        }
    }

    /**
     * Records the source and detaches at once; no animation step runs here, so type only changes
     * what the removed event reports.
     */
    private void removeWithAnim(final int type) {
        iconRemoveFrom = type;
        remove();
    }

    /**
     * Removal entry point for code outside this view, reported with ANIM_TYPE_ICON_HIDE as the
     * source.
     */
    public void removeSelf() {
        removeWithAnim(ANIM_TYPE_ICON_HIDE);
    }

    /**
     * Exposes only the surface animation's start and completion; the icon's hide, show and remove
     * events are handled inside this view.
     */
    public interface AnimListener {
        void onSplashAnimStart();

        void onSplashAnimComplete();
    }
}
