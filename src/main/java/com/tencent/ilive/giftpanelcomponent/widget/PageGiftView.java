/*
 * Shows the gift list as pages of a ViewPager, two rows of four gifts per page as set in the
 * constructor. fillData sorts the gifts by priority and builds one page view and one holder list
 * for each page, reusing pages already built. BannerAdapter binds gift data to those holders each
 * time a page is instantiated. Clicking or long-pressing a slot records the selected index and
 * passes the gift, plus its row within the page, to a CommonGiftSelectView. That view exists only
 * when the constructor's root is a FrameLayout; its send callbacks go to the comb-gift listener,
 * and its panel events go to the parent listener. Swipes past the first or last page are reported
 * to the scroll-over listener, and onTouchEvent uses the mIsScroll flag that the page change
 * listener keeps up to date.
 */
package com.tencent.ilive.giftpanelcomponent.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.giftpanelcomponent.NewUserGiftPkgMgr;
import com.tencent.ilive.giftpanelcomponent.utils.DINTypefaceHelper;
import com.tencent.ilive.giftpanelcomponent.utils.GiftSpUtil;
import com.tencent.ilive.giftpanelcomponent.utils.LogUtil;
import com.tencent.ilive.giftpanelcomponent.utils.ViewUtils;
import com.tencent.ilive.giftpanelcomponent_interface.GiftPanelComponentAdapter;
import com.tencent.ilive.giftpanelcomponent_interface.callback.GiftPanelResProvider;
import com.tencent.ilive.giftpanelcomponent_interface.callback.PanelEventListener;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelGiftInfo;
import com.tencent.ilive.giftpanelcomponent_interface.model.PanelSendGiftEvent;
import com.tencent.qqsports.live.business.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements HandlerKeyable so the delayed last-page check, which is posted with this view as its
 * key, can be removed by ThreadCenter.clear(this) in onDestroy.
 */
public class PageGiftView extends ViewPager implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "PageView|GiftAnimation";
    private static final int LAND_ITEM_PER_ROW = 8;
    private static final int POR_ITEM_PER_ROW = 4;
    private List<PanelGiftInfo> mGiftInfos;
    private CommonPageGiftView.OnClickCombGiftListener mOnClickCombGiftListener;
    private final int INVALID_INDEX = -1;

    private String KEY_FIRST_HINT = "FIRST_GIFT_MULTI_LONG_PRESS_HINT";

    /**
     * Row width used to turn a slot index within a page into a row number, for example slot 5
     * divided by 4 gives row 1.
     */
    private int ITEM_PER_ROW = POR_ITEM_PER_ROW;
    /**
     * Gift slots per page; getViewList puts the first half in one row and the second half in the
     * other, so this value should stay even.
     */
    private int itemPerPage = LAND_ITEM_PER_ROW;

    /**
     * Absolute index into mGiftInfos of the selected gift, or INVALID_INDEX when nothing is
     * selected; it is cleared when a combo ends or finishes.
     */
    private int mItemSelected = INVALID_INDEX;
    private PanelEventListener mParentPel;
    private Activity context;
    private final GiftPanelResProvider mResProvider;


    private CommonGiftSelectView mItemSelectView;
    private ColorMatrixColorFilter mGrayColorFilter;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Page that was current when an item was last selected; it is only logged in onPageSelected.
     */
    private int preSelectedViewPageIndex = INVALID_INDEX;
    /**
     * Last position passed to selectPosition; starting at Integer.MIN_VALUE means no valid
     * position can match it on the first call.
     */
    private int mPosition = Integer.MIN_VALUE;

    private final int ICON_WIDTH_HONORABLE = 80;
    private final int ICON_HEIGHT_HONORABLE = 38;

    private FrameLayout root;
    private GiftPanelComponentAdapter mGiftComponentAdapter;
    /**
     * Root view of each page, indexed by page number; the list only grows, and fillData reuses
     * existing entries.
     */
    private ArrayList<View> mPageViewList = new ArrayList<View>();
    private BannerAdapter mBannerAdapter = new BannerAdapter();
    /**
     * Slot holders of each page, keyed by page index and filled once when the page is inflated.
     */
    private HashMap<Integer, List<PageViewHolder>> mViewListMap = new HashMap<>();
    /**
     * True while the pager is dragging or settling, false once it is idle; it is written only by
     * onPageScrollStateChanged.
     */
    private boolean mIsScroll = false;
    ViewUtils.TouchMoveHelper mTouchMoveHelper = new ViewUtils.TouchMoveHelper();
    /**
     * When true, the first-page guide is not shown and long presses do nothing.
     */
    private boolean isLand = false;

    private CommonPageGiftView.OnScrollOverListener mOnScrollOverListener;
    private CommonPageGiftView.onPageNumChange mOnPageNumChangeListener;

    private NewUserGiftPkgMgr giftManager;

    /**
     * Cached so they can be applied to the select view in init and again whenever the setters run.
     */
    private boolean hasAuth;
    private boolean isAdult;

    /**
     * The view argument must be a FrameLayout for the select view to exist and for the guide
     * overlay to have a parent. giftManager and mResProvider are taken from the adapter before
     * init runs.
     */
    public PageGiftView(Activity context, GiftPanelComponentAdapter reporter, View view) {
        super(context);
        this.context = context;
        this.mGiftComponentAdapter = reporter;
        giftManager = new NewUserGiftPkgMgr(mGiftComponentAdapter);
        mResProvider = mGiftComponentAdapter.getResProvider();
        ITEM_PER_ROW = POR_ITEM_PER_ROW;
        itemPerPage = POR_ITEM_PER_ROW * 2;//竖屏每页两行，每行4个
        init(view);
    }

    public PageGiftView(Activity context, GiftPanelComponentAdapter reporter) {
        this(context, reporter, null);
    }

    /**
     * Forwards each panel event to mParentPel and drops the event when no parent is set, so the
     * parent can be replaced without registering again with the select view.
     */
    private PanelEventListener mPel = new PanelEventListener() {
        @Override
        public void sendComboGiftEvent(PanelSendGiftEvent event) {
            if (null != mParentPel) {
                mParentPel.sendComboGiftEvent(event);
            }
        }

        @Override
        public void sendGift(PanelSendGiftEvent event) {
            if (null != mParentPel) {
                mParentPel.sendGift(event);
            }

        }

        @Override
        public void sendGiftOver(PanelSendGiftEvent event) {
            if (null != mParentPel) {
                mParentPel.sendGiftOver(event);
            }
        }

        @Override
        public void onLeftBalanceLow(int leftBalance) {
            if (null != mParentPel) {
                mParentPel.onLeftBalanceLow(leftBalance);
            }
        }

        @Override
        public void onSendGiftNeedAuth() {
            if (null != mParentPel) {
                mParentPel.onSendGiftNeedAuth();
            }
        }
    };

    public void setOnClickCombGiftListener(CommonPageGiftView.OnClickCombGiftListener listener) {
        this.mOnClickCombGiftListener = listener;
    }

    /**
     * The select view receives the forwarding mPel rather than pel itself, so later calls only
     * need to swap mParentPel.
     */
    public void setParentPEL(PanelEventListener pel) {
        mParentPel = pel;
        if (null != mItemSelectView) {
            mItemSelectView.setParentPEL(mPel);
        }
    }


    /**
     * Creates the select view only for a FrameLayout root. The adapter and page listener are
     * registered here once, before any data arrives.
     */
    private void init(View rootView) {
        mItemSelected = INVALID_INDEX;
        if (rootView instanceof FrameLayout) {
            root = (FrameLayout) rootView;
            mItemSelectView = new CommonGiftSelectView();
            mItemSelectView.init(rootView, getContext(), mGiftComponentAdapter, mSelectViewListener);
            mItemSelectView.setHasAuth(hasAuth);
            mItemSelectView.setIsAdult(isAdult);
        }
        setAdapter(mBannerAdapter);
        addOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Sorts the caller's list in place by ascending mPriority. Collections.sort is stable, so
     * gifts with equal priority keep their relative order.
     */
    public void fillData(final List<PanelGiftInfo> gifts) {
        LogUtil.e(TAG, "fillData");
        if (gifts == null) return;
        Collections.sort(gifts, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return comparePriority((PanelGiftInfo) o1, (PanelGiftInfo) o2);
            }

            public int comparePriority(PanelGiftInfo o1, PanelGiftInfo o2) {
                if (o1.mPriority > o2.mPriority) {
                    return 1;
                } else if (o1.mPriority < o2.mPriority) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        // List.equals compares the lists element by element, so data equal to what is already
        // shown skips the rebuild and the notify.
        if (gifts.equals(mGiftInfos)) {
            LogUtil.e(TAG, " sort equals");
            return;
        }

        // Page count is a ceiling division: 13 gifts at 8 per page gives 13 / 8 = 1 plus 1 for the
        // remainder of 5, so 2 pages.
        mGiftInfos = gifts;
        PAGE_NUM = gifts.size() / itemPerPage;
        if (gifts.size() % itemPerPage > 0) {
            PAGE_NUM++;
        }
        // Only inflates pages that do not exist yet; gift data is bound later, in instantiateItem.
        for (int i = 0; i < PAGE_NUM; i++) {
            fillViewWithData(i, gifts);
        }
        // Because getItemPosition returns POSITION_NONE, this notify re-instantiates every page
        // and so rebinds it to the new list.
        getAdapter().notifyDataSetChanged();
    }

    public List<PanelGiftInfo> getGiftInfoList() {
        return mGiftInfos;
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Page count from the last fillData that changed the data; onTouchEvent compares it with the
     * current page to detect the last page.
     */
    private int PAGE_NUM = 0;

    /**
     * Recomputed from the live list with the same ceiling division, so 16 gifts give 2 pages, 17
     * give 3, and no data gives 0.
     */
    public int getPageNum() {
        if (mGiftInfos == null) {
            return 0;
        }
        int num = mGiftInfos.size() / itemPerPage;
        if (mGiftInfos.size() % itemPerPage > 0) {
            num++;
        }
        return num;
    }

    /**
     * Clears the selection index and hides the select view without animation.
     */
    public void resetSelect() {
        mItemSelected = INVALID_INDEX;
        mItemSelectView.hideAndAnimation(false, false);
    }

    /**
     * Releases the select view, then removes pending tasks posted with this view as their key.
     */
    public void onDestroy() {
        mItemSelectView.unInit();
        ThreadCenter.clear(this);
    }

    /**
     * These getters read the running send state from the select view, and onSendCombGiftOver
     * reports the same values.
     */
    public long getTimeSeq() {
        return mItemSelectView.getTimeSeq();
    }

    public int getGiftCount() {
        return mItemSelectView.getGiftCount();
    }

    public int getSendCount() {
        return mItemSelectView.getSendCount();
    }

    public void setOnScrollOverListener(CommonPageGiftView.OnScrollOverListener listener) {
        this.mOnScrollOverListener = listener;
    }

    /**
     * super handles the paging first, then the helper records the swipe direction. The method
     * always returns true so the pager keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        mTouchMoveHelper.onTouchMove(ev);
        // With no pages, any swipe counts as going past an end: a right swipe reports true and a
        // left swipe reports false. The check is posted so that mIsScroll is read after this event
        // has been handled.
        if (getChildCount() == 0) {
            if (mTouchMoveHelper.isMoveRight) {
                //第一页手势向右移
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnScrollOverListener != null && !mIsScroll) {
                            mOnScrollOverListener.onScrollOverToStart(true);
                        }
                    }
                });
            } else if (mTouchMoveHelper.isMoveLeft) {
                //最后一页手势向左移
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnScrollOverListener != null && !mIsScroll) {
                            mOnScrollOverListener.onScrollOverToStart(false);
                        }
                    }
                });
            }
            return true;
        }
        View lastPageView = getChildAt(getChildCount() - 1);
        LogUtil.e(TAG, "PAGE_NUM=" + PAGE_NUM + " mL" + mTouchMoveHelper.isMoveLeft + "  MR=" + mTouchMoveHelper.isMoveRight + " cuI=" + getCurrentItem() + " right=" + lastPageView.getRight() + " width=" + lastPageView.getWidth() + " scroll=" + mIsScroll + " ");
        // On the first page, a right swipe is reported only if the pager was scrolling during this
        // event and is idle again 100 ms later.
        if (mTouchMoveHelper.isMoveRight && getCurrentItem() == 0 && mIsScroll) {
            //第一页手势向右移
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if (mOnScrollOverListener != null && !mIsScroll) {
                        mOnScrollOverListener.onScrollOverToStart(true);
                    }
                }
            }, 100);
        } else if (mTouchMoveHelper.isMoveLeft && PAGE_NUM == getCurrentItem() + 1) {
            //最后一页手势向左移
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    View childAt = getChildAt(getChildCount() - 1);
                    if (childAt.getRight() <= getWidth() * PAGE_NUM) {
                        if (!mIsScroll) {
                            LogUtil.e(TAG, "!!!!! move to next page!");
                            if (mOnScrollOverListener != null) {
                                mOnScrollOverListener.onScrollOverToStart(false);
                            }
                        }
                    }
                }
            }, 100);
        }
        return true;
    }

    /**
     * The count comes from the live gift list, while the page views come from mPageViewList, which
     * fillData builds.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageNum();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtil.e(TAG, " instantiateItem" + position);
            View view = mPageViewList.get(position);
            if (view != null) {
                attachDataWithView(position, mGiftInfos, mViewListMap.get(position));
                if (view.getParent() != container) {
                    container.addView(view);
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            LogUtil.e(TAG, " notifyDataSetChanged");
            super.notifyDataSetChanged();
        }

        /**
         * POSITION_NONE makes every notify destroy and re-instantiate all pages, which is how new
         * data reaches views that are already shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Reuses the page view at pageIndex if one exists. fillData calls this for indexes 0, 1, 2 and
     * so on in order, so add(pageIndex) appends at the end of the list. Holders are built, and the
     * guide is offered, only when a page is first inflated.
     */
    private View fillViewWithData(final int pageIndex, final List<PanelGiftInfo> gifts) {
        LogUtil.e(TAG, " fillViewWithData, pageIndex:" + pageIndex);
        View view = null;
        if (mPageViewList.size() > pageIndex) {
            view = mPageViewList.get(pageIndex);
        }
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_page_gift, null);
            mPageViewList.add(pageIndex, view);
            final List<PageViewHolder> viewList = getViewList(view);
            mViewListMap.put(pageIndex, viewList);
            showGuideView(pageIndex, viewList);
        }
        return view;
    }

    /**
     * Shows the long-press hint at most once while the stored flag stays false. It appears only in
     * portrait and only on the first page. The flag is cleared before posting, so the hint is not
     * offered again even if the overlay never appears.
     */
    public void showGuideView(final int pageIndex, final List<PageViewHolder> viewList) {
        if (isLand) {
            return;
        }
        if (pageIndex != 0) {
            return;
        }
        if (!GiftSpUtil.getBoolean(KEY_FIRST_HINT, true)) {
            return;
        }
        GiftSpUtil.putBoolean(KEY_FIRST_HINT, false);
        // Targets the second slot on the page. post waits until that slot is laid out, so its
        // absolute rectangle on the screen is valid.
        viewList.get(0 + 1).itemContainer.post(new Runnable() {
            @Override
            public void run() {
                final MaskHintView maskView = new MaskHintView(context);
                maskView.setFullingAlpha(150);
                maskView.setHighTargetGraphStyle(1);
                maskView.setOverlayTarget(false);
                // We want to calculate the view absolute position on the Decorview
                Rect rect = MaskHintView.getViewAbsRect(viewList.get(0 + 1).itemContainer, 0, 0);
                maskView.setTargetRect(rect);
                //引导View
                View view = LayoutInflater.from(getContext()).inflate(R.layout.multi_hint_bg, null);
                MaskHintView.LayoutParams params = new MaskHintView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Shifts the hint horizontally by half of the target's left edge.
                params.offsetX = rect.left / 2;
                params.targetAnchor = 2;
                params.targetParentPosition = 32;
                view.setLayoutParams(params);
                maskView.addView(view);
                // Tapping anywhere on the mask hides it; the mask is added to the FrameLayout root
                // kept by init.
                maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        maskView.setVisibility(View.GONE);
                    }
                });
                root.addView(maskView);
            }
        });
    }

    /**
     * Slot j of page p shows gift itemPerPage * p + j, so with 8 per page, page 1 slot 3 shows
     * gift 11. Filling stops at the end of the list, at the end of the holders, or at a null gift.
     */
    private void attachDataWithView(final int pageIndex, final List<PanelGiftInfo> realGiftInfos, final List<PageViewHolder> viewList) {
        LogUtil.e(TAG, " attachDataWithView " + pageIndex);
        int j;
        for (j = 0; j < itemPerPage; j++) {
            int index = itemPerPage * pageIndex + j;
            if (index >= realGiftInfos.size()) {
                break;
            }
            PanelGiftInfo giftInfo = realGiftInfos.get(index);
            if (viewList.size() <= j) {
                break;
            }
            PageViewHolder viewHolder = viewList.get(j);
            viewHolder.itemContainer.setVisibility(View.VISIBLE);
            // The absolute list index is stored on the slot so the click listeners can look up the
            // gift without knowing the page.
            viewHolder.itemContainer.setTag(R.id.VIEW_TAG_INDEX, index);
            viewHolder.itemContainer.setOnClickListener(mGiftItemClickListener);
            viewHolder.itemContainer.setOnLongClickListener(mGiftItemLongClickListener);
            if (giftInfo == null) {
                break;
            }
            // The gift id is stored on the slot so a click can clear that gift's red dot through
            // giftManager.
            viewHolder.itemContainer.setTag(R.id.gift_id, giftInfo.mGiftId);
            viewHolder.priceText.setText(String.format("%d", giftInfo.mPrice));
            ImageLoaderInterface imageLoader = mGiftComponentAdapter.getImageLoaderInterface();
            long giftTimeStamp = giftInfo.mTimestamp;
            // The active icon is preferred; the small icon is the fallback when the active icon is
            // empty.
            String iconUrl = giftInfo.activeIcon;
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = giftInfo.mSmallIcon;
            }
            imageLoader.displayImage(getGiftLogoURL(iconUrl, giftTimeStamp), viewHolder.iconImage, getGiftDisplayImageOptions());
            // Clears any color filter or alpha left on this reused image view by an earlier
            // binding.
            if (viewHolder.iconImage != null) {
                viewHolder.iconImage.setColorFilter(null);
                viewHolder.iconImage.setImageAlpha(255);
            }
            viewHolder.nameText.setText(giftInfo.mGiftName);

            // The tag badge is shown only when the gift has a tag URL; otherwise it is removed
            // from the layout.
            if (!TextUtils.isEmpty(giftInfo.mTagUrl)) {
                viewHolder.tagImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(giftInfo.mTagUrl, viewHolder.tagImage, getTagDisplayImageOptions());
            } else {
                viewHolder.tagImage.setVisibility(View.GONE);
            }
        }
        //到达最后,后面item不可见
        for (; j < itemPerPage; j++) {
            PageViewHolder viewHolder = viewList.get(j);
            viewHolder.itemContainer.setVisibility(View.INVISIBLE);
            viewHolder.itemContainer.setOnClickListener(null);
        }
    }


    /**
     * First removes the slot's red dot, if one is stored as a tag, and records through giftManager
     * that the dot was dismissed for this gift id. It then hides any previous selection and shows
     * the select view on the clicked gift.
     */
    View.OnClickListener mGiftItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //移除红点
            View dotView = (View) v.getTag(R.id.pkg_gift_red_dot);
            if (dotView != null) {
                ViewGroup parent = ((ViewGroup) dotView.getParent());
                parent.removeView(dotView);
                parent.requestLayout();
                v.setTag(R.id.pkg_gift_red_dot, null);
                Long giftId = (Long) v.getTag(R.id.gift_id);
                if (giftId != null) {
                    giftManager.setShowRedDotInPanel(getContext(), giftId, false);
                }
            }

            // An index beyond the current list is ignored, since the slot may still carry a tag
            // from an older, longer list.
            int index = (int) v.getTag(R.id.VIEW_TAG_INDEX);
            if (mGiftInfos != null && mGiftInfos.size() <= index) {
                return;
            }
            preSelectedViewPageIndex = getCurrentItem();
            mItemSelectView.hideAndAnimation(false, false);
            mItemSelected = index;
            if (mOnClickCombGiftListener != null) {
                mOnClickCombGiftListener.onSelectedItem(null, v, index, index, mGiftInfos.get(index));
            }
            PanelGiftInfo panelGiftInfo = mGiftInfos.get(index);
            // The row passed to the select view is the slot's row within its page: index 13 with 8
            // per page and 4 per row gives 5 / 4 = 1, the second row.
            mItemSelectView.showAndAnimation(v, panelGiftInfo, index % itemPerPage / ITEM_PER_ROW, isLand);

        }
    };

    /**
     * Uses the same selection steps as a click but starts the multi-number animation. Returning
     * true consumes the press, so no click follows; in landscape the press is consumed with no
     * other effect.
     */
    View.OnLongClickListener mGiftItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (isLand) {
                return true;
            }
            int index = (int) v.getTag(R.id.VIEW_TAG_INDEX);
            preSelectedViewPageIndex = getCurrentItem();
            mItemSelectView.hideAndAnimation(false, false);
            mItemSelected = index;
            if (mOnClickCombGiftListener != null) {
                mOnClickCombGiftListener.onSelectedItem(null, v, index, index, mGiftInfos.get(index));
            }
            PanelGiftInfo panelGiftInfo = mGiftInfos.get(index);
            mItemSelectView.showMultiNumberAnimation(v, panelGiftInfo, index % itemPerPage / ITEM_PER_ROW, isLand);
            return true;
        }
    };


    /**
     * Keeps the select view positioned while a gift is selected and the pager moves, and keeps
     * mIsScroll up to date for the touch checks.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int pOffsetPixels) {
            LogUtil.i(TAG, "onPageScrolled() p= [" + position + "pOffsetPixels = [" + pOffsetPixels + "] MIS=" + mItemSelected);
            if (mItemSelectView.isInited() && mItemSelected != INVALID_INDEX && mIsScroll) {
                mItemSelectView.refreshGiftRootPostion();
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.i(TAG, "onPageSelected() : position = [" + position + "] pre=" + preSelectedViewPageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.i(TAG, "onPageScrollStateChanged() called with: state = [" + state + "] cur=" + getCurrentItem());
            // Only the idle state clears mIsScroll; both dragging and settling set it.
            if (state == SCROLL_STATE_IDLE)//静止时是0
            {
                mIsScroll = false;
            } else {
                mIsScroll = true;
            }
        }
    };

    /**
     * Views of one gift slot; itemContainer carries the index and id tags and the listeners.
     */
    private class PageViewHolder {
        private ImageView iconImage;
        private TextView priceText;
        private TextView nameText;
        private ImageView tagImage;
        private View itemContainer;
    }

    /**
     * Holder order matches slot order: with 8 per page, slots 0 to 3 sit in the first row and
     * slots 4 to 7 in the second. This is the layout the row calculation in the click listeners
     * assumes.
     */
    private List<PageViewHolder> getViewList(View view) {
        ArrayList<PageViewHolder> viewList = new ArrayList<PageViewHolder>();
        View group;

        group = view.findViewById(R.id.ll_pay_gift_line1);
        for (int i = 0; i < itemPerPage / 2; i++) {
            addItem(viewList, group);
        }

        group = view.findViewById(R.id.ll_pay_gift_line2);
        for (int i = itemPerPage / 2; i < itemPerPage; i++) {
            addItem(viewList, group);
        }
        return viewList;
    }

    /**
     * Inflates with attachToRoot set to false and then adds the view explicitly, so the parent's
     * layout params are used; the price text gets the DIN typeface.
     */
    private PageViewHolder addItem(List<PageViewHolder> viewList, View parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_gift, (ViewGroup) parent, false);
        ((ViewGroup) parent).addView(view);

        PageViewHolder holder = new PageViewHolder();
        holder.iconImage = (ImageView) view.findViewById(R.id.iv_pay_gift_icon);
        holder.priceText = (TextView) view.findViewById(R.id.tv_pay_gift_price);
        holder.nameText = (TextView) view.findViewById(R.id.tv_pay_gift_name);
        DINTypefaceHelper.setTypeFace(getContext(),holder.priceText);

        holder.tagImage = (ImageView) view.findViewById(R.id.iv_pay_tag_icon);
        holder.itemContainer = (View) view.findViewById(R.id.gift_info_container);
        viewList.add(holder);
        return holder;
    }

    /**
     * Built once on first use, showing the default gift drawable for an empty URL, a failed load
     * and a load in progress, with memory and disk caching.
     */
    private DisplayImageOptions getGiftDisplayImageOptions() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(getContext().getResources().getDrawable(R.drawable.ilive_gift_default))
                    .showImageOnFail(getContext().getResources().getDrawable(R.drawable.ilive_gift_default))
                    .showImageOnLoading(getContext().getResources().getDrawable(R.drawable.ilive_gift_default))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return mDisplayImageOptions;
    }

    private DisplayImageOptions getTagDisplayImageOptions() {
        if (mDisplayImageOptions == null) {
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return mDisplayImageOptions;
    }

    /**
     * Callbacks from the select view, passed on to the comb-gift listener; onClickSendGift returns
     * false when no listener is set.
     */
    private CommonGiftSelectView.CommonGiftSelectViewListener mSelectViewListener = new CommonGiftSelectView.CommonGiftSelectViewListener() {
        @Override
        public boolean onClickSendGift(PointF pointF) {
            LogUtil.e(TAG, " onClickSendGift");
            if (mOnClickCombGiftListener != null) {
                return mOnClickCombGiftListener.onClickSendCombGift(pointF);
            }
            return false;
        }

        @Override
        public void onSendCombGiftOver(View v) {
            LogUtil.e(TAG, " onSendCombGiftOver ");
            mItemSelected = INVALID_INDEX;
            if (mOnClickCombGiftListener != null) {
                // The last argument is true when the gift list is empty.
                boolean sendSuccess = mGiftInfos.size() > 0;
                mOnClickCombGiftListener.onSendCombGiftOver(getSendCount(), getTimeSeq(), getGiftCount(), !sendSuccess);
            }
        }

        @Override
        public void onLeftBalanceLow(int leftBalance) {
            if (mOnClickCombGiftListener != null) {
                mOnClickCombGiftListener.onLeftBalanceLow(leftBalance);
            }
        }

        @Override
        public void onBigSmooth(View v) {
            v.getLeft();
        }

        @Override
        public void onFinish() {
            // Clearing the selection and notifying re-instantiates every page, so all slots are
            // rebound.
            mItemSelected = INVALID_INDEX;//连送结束置空
            getAdapter().notifyDataSetChanged();

        }

        @Override
        public boolean onSendSpecialNumCombGift(PanelGiftInfo giftInfo, PointF start, int sendCount, View parentViews, long giftCount, long currentTimeMillis, boolean isFinal) {
            onComboSendOver(parentViews);
            return true;
        }
    };

    private void onComboSendOver(View v) {
    }


    /**
     * Ignores a repeat of the last position, a missing list and out-of-range positions. mPosition
     * is updated before moving, so a repeat call does nothing even if the click below fails.
     */
    public void selectPosition(int position) {
        if (this.mPosition == position) return;
        if (mGiftInfos == null) return;
        if (position >= mGiftInfos.size()) return;
        if (position < 0) return;
        Log.e(TAG, "selectPosition(): mPosition = [" + position + "]  childecount=" + getChildCount());
        this.mPosition = position;
        moveToShowView(position);
    }


    /**
     * Position 10 with 8 per page goes to page 1, slot 2. Any exception from the child lookup or
     * the click is logged and does not propagate.
     */
    private void moveToShowView(int position) {
        int pageIndex = position / itemPerPage;
        int innerIndex = position % itemPerPage;
        //移动到pageIndex, 并且操作
        setCurrentItem(pageIndex);
        try {
            ((ViewGroup) mPageViewList.get(pageIndex)).getChildAt(innerIndex).performClick();
        } catch (Exception e) {
            LogUtil.e(TAG, " moveToShowView" + e);
        }
    }

    /**
     * Linear search of the sorted list. tmp starts at -1 and is incremented before each
     * comparison, so the first gift is 0; -1 means the id is absent or there is no data.
     */
    public int getRealAdapterIndex(long giftId) {
        int tmp = -1;
        if (mGiftInfos != null) {
            for (PanelGiftInfo panelGiftInfo : mGiftInfos) {
                tmp++;
                if (panelGiftInfo.mGiftId == giftId) {
                    return tmp;
                }
            }
        }
        return -1;
    }

    public void setOnPageChangeListener(CommonPageGiftView.onPageNumChange listener) {
        this.mOnPageNumChangeListener = listener;
    }

    /**
     * The adapter builds the final logo URL from the icon URL and the gift timestamp.
     */
    private String getGiftLogoURL(String srcUrl, long timeStamp) {
        return mGiftComponentAdapter.getGiftLogoUrl(srcUrl, timeStamp);
    }

    /**
     * Cached for init and forwarded at once when the select view already exists; setIsAdult does
     * the same.
     */
    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
        if(mItemSelectView != null){
            mItemSelectView.setHasAuth(hasAuth);
        }
    }

    public void setIsAdult(boolean isAdult){
        this.isAdult = isAdult;
        if(mItemSelectView != null){
            mItemSelectView.setIsAdult(isAdult);
        }
    }
}
