/*
 * Manages the one floating window shown while the anchor records the screen, switching it between
 * a collapsed icon, an expanded tools panel and a message bubble. init registers an app
 * foreground/background listener and builds the window through LiveFloatWindowManager under TAG,
 * and the layout callback wires up the views in initView. Going to the background shows the window
 * and starts message polling once, with a delayed runnable that docks it to the left edge; coming
 * back to the foreground hides it. Message results, tool-switch callbacks, icon taps and drag
 * callbacks all read and change the shared mCurrentMode and mIsOpenNotify state. unInit dismisses
 * the window, stops polling and removes the listener.
 */
package com.tencent.ilive.pages.room.floatwin.api;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.falco.base.floatwindow.interfaces.OnFloatWindowCallbacks;
import com.tencent.falco.base.floatwindow.interfaces.OnInvokeView;
import com.tencent.falco.base.floatwindow.widget.LiveFloatWindowManager;
import com.tencent.falco.base.libapi.activitylife.ActivityLifeService;
import com.tencent.falco.base.libapi.activitylife.AppStatusListener;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.floatwin.msg.AnchorRecordMsgView;
import com.tencent.ilive.pages.room.floatwin.tools.AnchorRecordToolsView;

/**
 * 主播录屏悬浮窗的管理类
 */
public class AnchorRecordFloatingWinMgr implements IAnchorRecordFloatingWinMgr{
    /**
     * Also the key of the float window in LiveFloatWindowManager, passed by every getParams and
     * updateParams call here.
     */
    public static final String TAG = "AnchorRecordFloatWinMgr";
    // 默认的隐藏延迟
    private static final int DEFAULT_HIDE_INTERVAL = 10000;
    //当前悬浮窗的模式
    private static final int MODE_BUBBLE = 0;
    private static final int MODE_ICON = 1;
    private static final int MODE_TOOL = 2;

    private ImageView mIconBtn;
    private ViewGroup  mRootView;
    private AnchorRecordMsgView mMsgView;
    private AnchorRecordToolsView mToolsView;
    private AnchorRecordFloatConfigBean mFloatConfig;  //主播自定义的配置

    /**
     * Filled by getLocationOnScreen during drags; index 0 is the icon's screen x, and a value of 0
     * or less counts as docked on the left.
     */
    private int[] mIconLocation = new int[2];
    /**
     * Holds one of the MODE_ constants; init and unInit reset it to MODE_BUBBLE, then switchMode,
     * the runnables and drag end move it.
     */
    private int mCurrentMode; //当前显示的模式
    private boolean mIsVisible; //是否展示
    /**
     * When false, switchMode skips the bubble and toggles only between icon and tools, and a
     * failed fetch doesn't pop the bubble.
     */
    private boolean mIsOpenNotify = true; //是否触发消息提示
    /**
     * Guards startPoll so that reqData and the docking timer start only once per init, not on
     * every background switch.
     */
    private boolean mIsStartReq = false; //是否已启动轮询

    private AppStatusListener appStatusListener;

    /**
     * Called with the result of a message fetch; a pending turnToIconRunnable is always cancelled
     * first, so repeated results restart the hide timer instead of stacking it.
     */
    private AnchorRecordMsgView.IOnGetMsgListener onGetMsgListener = new AnchorRecordMsgView.IOnGetMsgListener() {
        @Override
        public void onGetMsg(boolean isGetSuccess) {
            if (mRootView != null) {
                mRootView.removeCallbacks(turnToIconRunnable);
            }
            //如果获取到数据，先暂停吸边操作
            if (isGetSuccess) {
                // A successful fetch cancels the pending dock-to-left, so the bubble stays on
                // screen.
                if (mRootView != null) {
                    mRootView.removeCallbacks(attachToLeftRunnable);
                }
            } else {
                //如果没有数据，且当前是icon模式，则先吸边，之后消失
                if (mCurrentMode == MODE_ICON && mIsOpenNotify) {
                    // With no data while docked as an icon and with notifications on,
                    // switchMode(true) opens the folded bubble, and after 10 s turnToIconRunnable
                    // collapses it again.
                    switchMode(true);
                    if (mRootView != null) {
                        mRootView.postDelayed(turnToIconRunnable, DEFAULT_HIDE_INTERVAL);
                    }
                }
            }
        }
    };

    /**
     * Collapses to the icon only if the window still sits at the left edge (x == 0) and isn't
     * already an icon; if it was dragged away meanwhile, nothing changes.
     */
    private Runnable turnToIconRunnable = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams layoutParams = LiveFloatWindowManager.getInstance().getParams(TAG);
            if (layoutParams != null && layoutParams.x == 0 && mCurrentMode != MODE_ICON) {
                mMsgView.setVisibility(View.GONE);
                mToolsView.setVisibility(View.GONE);
                mCurrentMode = MODE_ICON;
            }
        }
    };

    /**
     * Posted by startPoll; docks the window by setting x to 0, hides both panels and shows the
     * attached icon background.
     */
    private Runnable attachToLeftRunnable = new Runnable() {
        @Override
        public void run() {
            //当前是悬浮icon模式，不需要吸边操作
            if (mCurrentMode != MODE_ICON) {
                WindowManager.LayoutParams layoutParams = LiveFloatWindowManager.getInstance().getParams(TAG);
                if (layoutParams != null) {
                    layoutParams.x = 0;
                    LiveFloatWindowManager.getInstance().updateParams(TAG, layoutParams);
                    mMsgView.setVisibility(View.GONE);
                    mToolsView.setVisibility(View.GONE);
                    mCurrentMode = MODE_ICON;
                    mIconBtn.setBackgroundResource(R.drawable.bg_anchor_record_icon_attached);
                }
            }
        }
    };

    /**
     * Pulls the window back inside the screen after a mode change resizes it: with screen width
     * 1080, window width 400 and x 800, 1200 > 1080, so x becomes 680.
     */
    private Runnable adjustPosRunnable = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams layoutParams = LiveFloatWindowManager.getInstance().getParams(TAG);
            if (layoutParams != null) {
                final int x = layoutParams.x;
                int width = LiveFloatWindowManager.getInstance().getWidth(TAG);
                Log.d("FloatWindowComponent", "viewApp.getX()=" + x);
                if (x + width > UIUtil.getScreenWidth(mIconBtn.getContext())) {
                    layoutParams.x = UIUtil.getScreenWidth(mIconBtn.getContext()) - width;
                    LiveFloatWindowManager.getInstance().updateParams(TAG, layoutParams);
                }
            }
        }
    };

    private AnchorRecordToolsView.OnClickToolsListener onClickToolsListener = new AnchorRecordToolsView.OnClickToolsListener() {
        @Override
        public void onInitMsgNotifySwitch(boolean isOpen) {
            mIsOpenNotify = isOpen;
            if (!mIsOpenNotify) {
                switchMode(true);
            }
        }

        @Override
        public void onClickMsgNotifySwitch(boolean isOpen) {
            // Later toggles only record the flag; the visible mode stays until the next
            // switchMode.
            mIsOpenNotify = isOpen;
        }

        @Override
        public void onClickHome() {
        }

        @Override
        public void onClickPrivateMode(boolean isPrivate) {
        }
    };

    private OnFloatWindowCallbacks floatWindowCallbacks = new OnFloatWindowCallbacks(){
        @Override
        public void onDragBegin() {
        }

        @Override
        public void onDraging() {
            // 记录icon当前在屏幕上的位置，用于判断是否吸边
            mIconBtn.getLocationOnScreen(mIconLocation);
            // Reads the location stored just above, so the two calls must stay in this order.
            handleDragEvent();
        }

        @Override
        public void onDragEnd() {
            // Uses the location from the last onDraging call; no fresh location is taken here.
            handleDragEndEvent();
        }
    };

    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it, so its fields persist across init/unInit cycles.
     */
    private static AnchorRecordFloatingWinMgr gInstance = new AnchorRecordFloatingWinMgr();
    private AnchorRecordFloatingWinMgr() {};
    public static AnchorRecordFloatingWinMgr getInstance() {
        return gInstance;
    }

    @Override
    public void init(Context context, boolean isShow) {
        // A null context returns before any flag reset or listener registration.
        if (context == null) {
            Log.e(TAG, "null context");
            return;
        }
        // A re-init starts hidden, in bubble mode, with polling not yet started.
        mIsStartReq = false;
        mIsVisible = false;
        mCurrentMode = MODE_BUBBLE;
        initAppForegroundListener();
        // The window starts 10 dp from the left and 100 dp from the top, converted to pixels for
        // this display.
        int xOffset = UIUtil.dp2px(context, 10);
        int yOffset = UIUtil.dp2px(context, 100);
        int verticalMargin = UIUtil.dp2px(context, 0);
        int horizontalMargin = UIUtil.dp2px(context, 0);
        // Registered under TAG, the key the runnables later use for getParams and updateParams;
        // initView runs from the layout callback.
        LiveFloatWindowManager.getInstance()
                .with(context)
                .setTag(TAG)
                .setVerticalMargin(verticalMargin)
                .setHorizontalMargin(horizontalMargin)
                .setShowPattern(4)
                .setSidePattern(16)
                .setGravity(Gravity.LEFT | Gravity.TOP, xOffset, yOffset)
                .setLayout(R.layout.floating_record_panel, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        initView(view);
                    }
                }).registerCallbacks(floatWindowCallbacks).show();
    }

    private void initAppForegroundListener() {
        appStatusListener = new AppStatusListener() {
            @Override
            public void onSwitchForeground() {
                // Returning to the app only hides the window; polling is not stopped here.
                setVisible(false);
            }

            @Override
            public void onSwitchBackground() {
                // Does nothing until initView has set the views, and after that acts only on the
                // first background switch per init.
                startPoll();
                setVisible(true);
            }
        };
        BizEngineMgr.getInstance().getLiveEngine().getService(ActivityLifeService.class).addAppStatusListener(appStatusListener);
    }

    @Override
    public void setFloatConfig(AnchorRecordFloatConfigBean config) {
        mFloatConfig = config;
    }

    private void startPoll() {
        if (mRootView != null && mMsgView != null && !mIsStartReq) {
            mIsStartReq = true;
            mMsgView.reqData();
            mRootView.postDelayed(attachToLeftRunnable, DEFAULT_HIDE_INTERVAL);
        }
    }

    @Override
    public void unInit() {
        // Resets the same flags as init so that the next init and startPoll begin fresh.
        mCurrentMode = MODE_BUBBLE;
        mIsStartReq = false;
        mIsVisible = false;
        LiveFloatWindowManager.getInstance().dismissAppFloat(TAG);
        if (mMsgView != null) {
            mMsgView.stopReqData();
        }
        // appStatusListener is null only if init never got past its context check.
        if (appStatusListener != null) {
            BizEngineMgr.getInstance().getLiveEngine().getService(ActivityLifeService.class).removeAppStatusListener(appStatusListener);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Before initView has run, only the stored state changes; initView applies it.
        mIsVisible = isVisible;
        if (mRootView != null) {
            mRootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View contentView) {
        mRootView = contentView.findViewById(R.id.layout_anchor_record_floating_root);
        mIconBtn = contentView.findViewById(R.id.btn_record_icon);
        mMsgView = contentView.findViewById(R.id.view_anchor_record_msg);
        mToolsView = contentView.findViewById(R.id.view_anchor_record_tools);
        mToolsView.initData(onClickToolsListener);
        // An ID of 0 keeps the layout's default image; setFloatConfig takes effect only if called
        // before initView runs.
        if (mFloatConfig != null && mFloatConfig.getAppIconResID() != 0) {
            mIconBtn.setImageResource(mFloatConfig.getAppIconResID());
        }
        // Selected means not docked; the drag handlers flip it together with the background, so
        // the drawable changes only on a real change.
        mIconBtn.setSelected(true);
        mIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap cycles the mode with the bubble unfolded.
                switchMode(false);
            }
        });
        mMsgView.setOnGetMsgListener(onGetMsgListener);
        // Applies any setVisible call made before the view existed.
        mRootView.setVisibility(mIsVisible ? View.VISIBLE : View.GONE);
    }

    //切换几种显示状态：悬浮icon，展开tools，展开消息气泡
    private void switchMode(boolean isFolded) {
        // With notifications on, tools and icon both go to the bubble, and the bubble goes to
        // tools; with them off, icon and tools swap and the bubble is skipped.
        switch (mCurrentMode) {
            case MODE_BUBBLE:
                mMsgView.setVisibility(View.GONE);
                mToolsView.setVisibility(View.VISIBLE);
                mCurrentMode = MODE_TOOL;
                break;
            case MODE_TOOL:
            case MODE_ICON:
                if (mIsOpenNotify) {
                    mMsgView.foldMsgView(isFolded);
                    mMsgView.setVisibility(View.VISIBLE);
                    mToolsView.setVisibility(View.GONE);
                    mCurrentMode = MODE_BUBBLE;
                } else {
                    mMsgView.setVisibility(View.GONE);
                    if (mCurrentMode == MODE_TOOL) {
                        mToolsView.setVisibility(View.GONE);
                        mCurrentMode = MODE_ICON;
                    } else {
                        mToolsView.setVisibility(View.VISIBLE);
                        mCurrentMode = MODE_TOOL;
                    }
                }
                break;
            default:
                Log.e(TAG, "wrong mode");
        }
        // Posted after every change, since a wider panel may push the window past the right edge.
        mRootView.post(adjustPosRunnable);
    }

    // 拖动过程需要监听，要改变icon的形状
    private void handleDragEvent() {
        boolean isSelected = mIconBtn.isSelected();
        // x at or below 0 means the icon touches the left edge; the selected check stops the same
        // background from being reset on every move.
        if (mIconLocation[0] <= 0) {
            if (isSelected) {
                mIconBtn.setBackgroundResource(R.drawable.bg_anchor_record_icon_attached);
                mIconBtn.setSelected(false);
            }
        } else {
            if (!isSelected) {
                mIconBtn.setBackgroundResource(R.drawable.bg_anchor_record_icon_normal);
                mIconBtn.setSelected(true);
            }
        }
    }

    // 拖动停止时，如果位于屏幕左侧，则需要吸边
    private void handleDragEndEvent() {
        // Dropping on the left edge docks at once and cancels the pending docking timer; elsewhere
        // only the normal icon look is restored and the mode is kept.
        if (mIconLocation[0] <= 0) {
            mMsgView.setVisibility(View.GONE);
            mToolsView.setVisibility(View.GONE);
            mCurrentMode = MODE_ICON;
            mIconBtn.setBackgroundResource(R.drawable.bg_anchor_record_icon_attached);
            mIconBtn.setSelected(false);
            mRootView.removeCallbacks(attachToLeftRunnable);
        } else {
            mIconBtn.setBackgroundResource(R.drawable.bg_anchor_record_icon_normal);
            mIconBtn.setSelected(true);
        }
    }
}
