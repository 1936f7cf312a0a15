/*
 * A two-tab sort switch for comments: a hot tab, and a time tab whose order cycles on each click.
 * mTabIndex and mSubTabIndex hold the state, and setTabIndex stores both and redraws through
 * updateTabViews and updateTimeBtnSubTabViews. A click updates the state first and then notifies
 * the IBbsSwitchViewClickListener, and callers can also drive the view from outside with
 * setTabIndex. Until the first setTabIndex, the layout's own defaults are shown.
 */
package com.tencent.qqsports.components.titlebar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;

public class CommentSwitchView extends LinearLayout implements View.OnClickListener {
    /**
     * Tab values go into mTabIndex; the SUB_TAB values go into mSubTabIndex and only matter for
     * the time tab.
     */
    public static final int    SWITCH_VIEW_TAB_HOT            = 0;
    public static final int    SWITCH_VIEW_TAB_TIME           = 1;
    public static final int    SWITCH_VIEW_SUB_TAB_UN_ORDER   = 0;
    public static final int SWITCH_VIEW_SUB_TAB_ORDER_DESC = 1;
    public static final int SWITCH_VIEW_SUB_TAB_ORDER_ACS = 2;

    private int    mTabIndex;
    protected int    mSubTabIndex;

    //热度
    protected View mSwitchHotLayout;
    private View   mSwitchHotMask;
    //时间
    protected View mSwitchTimeLayout;

    private View mSwitchTimeMask;
    private TextView mSwitchHotTxt;
    protected TextView mSwitchTimeTxt;

    protected IBbsSwitchViewClickListener iBbsSwitchViewClickListener;


    public void setBbsSwitchViewClickListener(IBbsSwitchViewClickListener iBbsSwitchViewClickListener) {
        this.iBbsSwitchViewClickListener = iBbsSwitchViewClickListener;
    }

    public CommentSwitchView(Context context) {
        this(context, null);
    }

    public CommentSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Protected so subclasses can inflate a different layout, but that layout must still provide
     * the item and mask ids, because those views are used without null checks.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comment_switch_view_layout, this, true);

        mSwitchHotLayout = findViewById(R.id.bbs_switch_item_hot);
        mSwitchTimeLayout = findViewById(R.id.bbs_switch_item_time);
        mSwitchHotMask = findViewById(R.id.bbs_switch_mask_hot);
        mSwitchTimeMask = findViewById(R.id.bbs_switch_mask_time);
        mSwitchHotTxt = findViewById(R.id.bbs_switch_txt_hot);
        mSwitchTimeTxt = findViewById(R.id.bbs_switch_txt_time);

        mSwitchHotLayout.setOnClickListener(this);
        mSwitchTimeLayout.setOnClickListener(this);
    }

    public void setTabIndex(int TabIndex, int subTabIndex) {
        mTabIndex = TabIndex;
        mSubTabIndex = subTabIndex;
        updateTabViews();
    }

    /**
     * Unknown tab values leave the views untouched. Both branches redraw the time text from
     * mSubTabIndex; the hot text is grey1 when the time tab is active and black1 when the hot tab
     * is.
     */
    private void updateTabViews() {
        switch (mTabIndex) {
            case SWITCH_VIEW_TAB_TIME:
                mSwitchHotMask.setVisibility(INVISIBLE);
                mSwitchTimeMask.setVisibility(VISIBLE);
                setViewWithOutSubStatus(mSwitchHotTxt, R.color.grey1, R.string.bbs_comment_order_hot);
                updateTimeBtnSubTabViews();
                break;
            case SWITCH_VIEW_TAB_HOT:
                mSwitchHotMask.setVisibility(VISIBLE);
                mSwitchTimeMask.setVisibility(INVISIBLE);
                setViewWithOutSubStatus(mSwitchHotTxt, R.color.black1, R.string.bbs_comment_order_hot);
                updateTimeBtnSubTabViews();
                break;
            default:
                break;
        }

    }

    /**
     * UN_ORDER shows the plain order icon in grey1, DESC shows the up icon and ACS the down icon,
     * both in black1. Other values leave the text unchanged.
     */
    protected void updateTimeBtnSubTabViews() {
        switch (mSubTabIndex) {
            case SWITCH_VIEW_SUB_TAB_UN_ORDER:
                setViewWithSubStatus(mSwitchTimeTxt, R.drawable.comment_post_icon_order, R.color.grey1, R.string.bbs_comment_order_time);
                break;
            case SWITCH_VIEW_SUB_TAB_ORDER_DESC:
                setViewWithSubStatus(mSwitchTimeTxt, R.drawable.comment_post_icon_order_up, R.color.black1, R.string.bbs_comment_order_time);
                break;
            case SWITCH_VIEW_SUB_TAB_ORDER_ACS:
                setViewWithSubStatus(mSwitchTimeTxt, R.drawable.comment_post_icon_order_down, R.color.black1, R.string.bbs_comment_order_time);
                break;
            default:
                break;
        }
    }

    /**
     * Removes all four compound drawables, then applies the color and text resources.
     */
    protected void setViewWithOutSubStatus(TextView view, int textId, int txtId) {
        if (null != view) {
            view.setCompoundDrawables(null, null, null, null);
            view.setTextColor(CApplication.getColorFromRes(textId));
            view.setText(txtId);
        }
    }

    private void setViewWithSubStatus(TextView view, int resId, int textId, int txtId) {
        if (null != view) {
            Drawable[] drawableArr = view.getCompoundDrawables();

            // Only the right-hand drawable is replaced; left, top and bottom stay. Bounds are set
            // to the intrinsic size because setCompoundDrawables draws with whatever bounds the
            // drawable already has.
            drawableArr[2] = CApplication.getDrawableFromRes(resId);
            drawableArr[2].setBounds(new Rect(0, 0, drawableArr[2].getIntrinsicWidth(), drawableArr[2].getIntrinsicHeight()));
            view.setCompoundDrawables(drawableArr[0], drawableArr[1], drawableArr[2], drawableArr[3]);
            view.setCompoundDrawablePadding(SystemUtil.dpToPx(2));
            view.setTextColor(CApplication.getColorFromRes(textId));
            view.setText(txtId);
        }
    }


    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // Without a network the click is dropped before any state changes, after
        // checkAndTipNetwork has been given the no-network message.
        boolean hasNet = SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet));
        if (!hasNet) {
            return;
        }
        // With no listener set, clicks change nothing, not even the tabs.
        if (v != null && iBbsSwitchViewClickListener != null) {
            if (v.getId() == mSwitchHotLayout.getId()) {
                setTabIndex(SWITCH_VIEW_TAB_HOT, SWITCH_VIEW_SUB_TAB_UN_ORDER);
                iBbsSwitchViewClickListener.onHotBtnClick();
            } else if (v.getId() == mSwitchTimeLayout.getId()) {
                // Time-tab clicks cycle the order: UN_ORDER (0) or DESC (1) go to ACS (2), and ACS
                // goes back to DESC. For example, starting from the hot tab, the first time click
                // gives ACS and the next gives DESC. UN_ORDER comes back only through a hot click
                // or setTabIndex.
                int subTabIdx = mSubTabIndex;
                switch (mSubTabIndex) {
                    case SWITCH_VIEW_SUB_TAB_UN_ORDER:
                    case SWITCH_VIEW_SUB_TAB_ORDER_DESC:
                        subTabIdx = SWITCH_VIEW_SUB_TAB_ORDER_ACS;
                        break;
                    case SWITCH_VIEW_SUB_TAB_ORDER_ACS:
                        subTabIdx = SWITCH_VIEW_SUB_TAB_ORDER_DESC;
                        break;
                    default:
                        break;
                }
                setTabIndex(SWITCH_VIEW_TAB_TIME, subTabIdx);
                iBbsSwitchViewClickListener.onTimeOrderBtnClick(subTabIdx);
            }
        }
    }

    public interface IBbsSwitchViewClickListener {
        void onHotBtnClick();

        void onTimeOrderBtnClick(int type);
    }
}
