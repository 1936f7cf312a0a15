/*
 * Overlays gift ("prop") displays on a match or live screen. It polls a message model, filters out
 * the local user's own messages by user id, and then splits the rest into two paths. Plain bubble
 * messages go to a list adapter, with GIF messages first passing through a GIF manager. MP4 and
 * entry animations are queued in a presenter, which calls back to play them in child
 * GiftAnimPlayFrag instances; those children sit in containers inflated lazily from view stubs and
 * are keyed by tag. The local user's purchases arrive through the buy callbacks, are held as one
 * pending runnable and are merged in locally. Whether props are blocked is read from an ancestor
 * IPropInfoSupplier; blocking clears other users' content and stops polling.
 */
package com.tencent.qqsports.player.business.prop;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.commentbar.txtprop.TxtPropEnterEffectDisplayFragment;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.config.boss.WDKMatchEvent;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.modules.interfaces.login.LoginStatusListener;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapter;
import com.tencent.qqsports.player.business.prop.adapter.PropMsgListAdapterForLive;
import com.tencent.qqsports.player.business.prop.interfaces.IPropBuyCallback;
import com.tencent.qqsports.player.business.prop.interfaces.IPropGifListener;
import com.tencent.qqsports.player.business.prop.interfaces.IPropInfoSupplier;
import com.tencent.qqsports.player.business.prop.model.PropBuyModel;
import com.tencent.qqsports.player.business.prop.model.PropMsgListModel;
import com.tencent.qqsports.player.business.prop.pojo.PropBuyResp;
import com.tencent.qqsports.player.business.prop.pojo.PropConstant;
import com.tencent.qqsports.player.business.prop.pojo.PropExtInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgListPO;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;
import com.tencent.qqsports.player.business.prop.view.IPropAnimatorInterface;
import com.tencent.qqsports.player.business.prop.view.PropThemeHelper;
import com.tencent.qqsports.servicepojo.comment.CommentInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.level.LevelMsg;
import com.tencent.qqsports.servicepojo.prop.PropMp4Item;
import com.tencent.qqsports.video.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 礼物展现view
 *
 */
public class PropShowFragment extends BaseFragment implements IDataListener, LoginStatusListener, GiftAnimPlayFrag.PropMp4StatusCallback, OnFirePropMsgCallback,
        PropMsgListAdapter.IPropWrapperListener, IPropBuyCallback, IPropGifListener, IPropAnimatorInterface {
    private static final String TAG = "PropShowFragment";
    /**
     * Passed as the line limit to whichever adapter generatePropMsgListAdapter builds.
     */
    private static final int MAX_PROP_LINE = 2;

    /**
     * Converted with dpToPx and used as the scroll view's bottom margin, but only for the live
     * theme.
     */
    private static final int BOTTOM_MARGIN_DP = 330;

    /**
     * Inflated root; it is also the parent whose child order adjustZOrder rearranges, so drawing
     * order between animation containers depends on it.
     */
    protected ViewGroup mRootView;

    protected PropMsgListAdapter mAdapter;

    /**
     * Row container that the adapter fills with bubble messages.
     */
    protected LinearLayout mPropListView;
    /**
     * Polling model; onDestroy sets it to null, which is why loadData, getRefreshInterval and the
     * login callbacks all check it.
     */
    protected PropMsgListModel mMsgModel;
    /**
     * Holds messages that carry a GIF until they are ready, then hands them back through
     * onPropGifPrepared.
     */
    protected PropGifManager mPropGifManager;

    /**
     * Optional outside listener that receives exposure, click and rank updates; it is null until
     * setPropWrapperClickListener is called.
     */
    protected PropMsgListAdapter.IPropWrapperListener mWrapperClickListener;

    /**
     * At most one pending display of the local user's purchase; onPropBuyComplete sets it and
     * fireMyPendingProps runs and clears it.
     */
    private Runnable mPendingCompleteRunnable;
    /**
     * Optional outside listener that MP4 start and completion events are forwarded to.
     */
    private GiftAnimPlayFrag.PropMp4StatusCallback mPropMp4StatusCallback;

    protected String mid;

    /**
     * Stubs that are not yet inflated, keyed by animation tag; an entry is removed when its stub
     * is inflated.
     */
    private HashMap<String, ViewStub> mViewStubMap = new HashMap<>();
    /**
     * Inflated containers keyed by tag, filled by makesureInflated and read by adjustZOrder.
     */
    private HashMap<String, View> mViewContainerMap = new HashMap<>();
    /**
     * Id of the container each tag's child GiftAnimPlayFrag is added into.
     */
    private HashMap<String, Integer> mContainerViewIdMap = new HashMap<>();

    /**
     * Style passed to GiftAnimPlayFrag.newInstance per tag; registerFragTag fills it only when not
     * full screen, and getFragStyleByTag falls back to 3.
     */
    protected HashMap<String,Integer> mFragStyleMap = new HashMap<>();


    protected static final String FRAG_USER_ENTRY_ANIM_TAG = "user_entry_anim_play";
    protected static final String FRAG_PROP_BUY_ANIM_TAG = "user_buy_prop_anim";
    protected static final String FRAG_PROP_BUY_BONUS_ANIM_TAG = "user_buy_prop_bonus_anim";
    protected static final String FRAG_PROP_SELF = "prop_self_anim";

    /**
     * All four animation tags; removeAllMp4WithoutMine walks this array and skips FRAG_PROP_SELF.
     */
    private static final String[] SUB_FRAG_TAGS = { FRAG_USER_ENTRY_ANIM_TAG, FRAG_PROP_BUY_ANIM_TAG, FRAG_PROP_BUY_BONUS_ANIM_TAG,
            FRAG_PROP_SELF };
    /**
     * Tags of the two text-prop display children, one for the local user's own items and one for
     * others.
     */
    protected static final String FRAGMENT_MINE_TXT_PROP_SHOW = "mine_txt_prop_show";
    protected static final String FRAGMENT_OTHERS_TXT_PROP_SHOW = "others_txt_prop_show";

    private ViewStub mUserEntryVs;
    private ViewStub mPropBuyVs;
    private ViewStub mPropBuyBonusVs;
    private ViewStub mSelfVs;
    private PropPlayPresenter mPropPlayPresenter;

    /**
     * Optional scene strategy; while it is null, polling is allowed, the user id is null and a
     * completed purchase waits for fireMyPendingProps.
     */
    private IPropShowSceneStrategy propShowSceneStrategy;

    /**
     * User id from the last real-buy response, used to drop the user's own messages from polled
     * data; filterSelfMsg clears it once the user is logged out.
     */
    private String mMyUserId = null;

    /**
     * Puts mid into the arguments that initIntentData reads; no targetCode is stored, so
     * initModels leaves the model's target code unset.
     */
    public static PropShowFragment getInstance(String mid) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        PropShowFragment fragment = new PropShowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no arguments mid stays null, and both loadData and shouldLoadData treat an empty mid as
     * a reason not to poll.
     */
    public static PropShowFragment getInstance() {
        PropShowFragment fragment = new PropShowFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initModels, because the model is constructed with mid.
        initIntentData();
        initModels(mid);
        // Paired with the removal in onDestroy.
        LoginModuleMgr.addLoginStatusListener(this);
    }

    /**
     * Builds the model with this fragment as its data listener, so results arrive in
     * onDataComplete and onDataError. It also wires the presenter so that, when it decides to play
     * an item, it calls back into playAnimIdsWithTagFrag and checks isUiVisible.
     */
    private void initModels(String mid) {
        Bundle bundle = getArguments();
        mMsgModel = new PropMsgListModel(mid, this);
        if (null != bundle) {
            mMsgModel.setTargetCode(bundle.getString("targetCode"));
        }
        mPropGifManager = new PropGifManager(this);
        mPropPlayPresenter = new PropPlayPresenter();
        mPropPlayPresenter.addPropPlayListener(new PropPlayPresenter.OnPropPlayListener() {
            @Override
            public boolean playAnim(PropMsgPO po, String tag) {
                // The boolean tells the presenter whether the item actually started playing.
                return playAnimIdsWithTagFrag(po, tag);
            }

            @Override
            public boolean isUiVisible() {
                return PropShowFragment.this.isUiVisible();
            }
        });
    }

    private void initIntentData() {
        Bundle args = getArguments();
        if (null != args) {
            mid = args.getString("mid");
        }
        Loger.d(TAG, "-->onCreate(), mid=" + mid);
    }

    @Override
    protected void onUiResume(boolean visibleHint) {
        super.onUiResume(visibleHint);
        Loger.d(TAG, "onUiResume .....");
    }

    @Override
    protected boolean isContentEmpty() {
        return false;
    }

    /**
     * Overridable; whatever layout is returned must contain every id that onCreateView and
     * registerFragTag look up.
     */
    protected int getLayoutRes() {
        return R.layout.fragment_prop_show_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        mRootView = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);
        mPropListView = mRootView.findViewById(R.id.prop_danmaku_container);
        // The stubs are looked up here so that registerFragTag, called below, can map them by tag.
        mUserEntryVs = (ViewStub)mRootView.findViewById(R.id.user_entry_player_container_vs);
        mPropBuyVs = (ViewStub)mRootView.findViewById(R.id.prop_buy_player_container_vs);
        mPropBuyBonusVs = (ViewStub) mRootView.findViewById(R.id.prop_buy_bonus_player_container_vs);
        mSelfVs = (ViewStub) mRootView.findViewById(R.id.self_player_vs);

        // Has to come after mRootView is assigned, because the live theme branch changes the
        // scroll view found inside the root.
        mAdapter = generatePropMsgListAdapter();
        mAdapter.setPropCallback(this);
        mAdapter.setWrapperClickListener(this);
        registerFragTag();
        adjustTxtContainerHeight();
        // The first poll is delayed by 3000 ms; if a block arrives before then, notifyBlock
        // removes this same runnable.
        if (!isPropBlocked()) {
            UiThreadUtil.postDelay(mFirstLoadRunnable, 3000L);
        }
        return mRootView;
    }

    /**
     * For the live theme, the scroll view is pinned to the bottom with a 330 dp margin and the
     * live adapter is used; for any other theme, a plain adapter is built over the same row
     * container.
     */
    private PropMsgListAdapter generatePropMsgListAdapter() {
        int themeId = PropThemeHelper.getThemeId(this);
        if (themeId == PropThemeHelper.THEME_ID_LIVE) {
            View scrollView = mRootView.findViewById(R.id.view_scroll_prop_msg);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = SystemUtil.dpToPx(BOTTOM_MARGIN_DP);
            return new PropMsgListAdapterForLive(mPropListView, MAX_PROP_LINE, this);
        }
        return new PropMsgListAdapter(mPropListView, MAX_PROP_LINE);
    }

    /**
     * Overridable mapping from tag to stub, container id and style. In full screen the style map
     * stays empty, so every tag gets style 3 from getFragStyleByTag.
     */
    protected void registerFragTag() {
        mViewStubMap.put(FRAG_USER_ENTRY_ANIM_TAG, mUserEntryVs);
        mViewStubMap.put(FRAG_PROP_BUY_ANIM_TAG, mPropBuyVs);
        mViewStubMap.put(FRAG_PROP_BUY_BONUS_ANIM_TAG, mPropBuyBonusVs);
        mViewStubMap.put(FRAG_PROP_SELF, mSelfVs);
        mContainerViewIdMap.put(FRAG_USER_ENTRY_ANIM_TAG, R.id.user_entry_player_container);
        mContainerViewIdMap.put(FRAG_PROP_BUY_ANIM_TAG, R.id.prop_buy_player_container);
        mContainerViewIdMap.put(FRAG_PROP_BUY_BONUS_ANIM_TAG, R.id.prop_buy_bonus_player_container);
        mContainerViewIdMap.put(FRAG_PROP_SELF, R.id.self_player_container);

        if(!isFullScreen()){
            mFragStyleMap.put(FRAG_USER_ENTRY_ANIM_TAG, 1);
            mFragStyleMap.put(FRAG_PROP_BUY_ANIM_TAG, 3);
            mFragStyleMap.put(FRAG_PROP_BUY_BONUS_ANIM_TAG, 4);
            mFragStyleMap.put(FRAG_PROP_SELF, 3);
        }
    }

    /**
     * Always false here; the value decides whether styles are registered and is passed to each new
     * GiftAnimPlayFrag.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * One instance held in a field, so the runnable posted in onCreateView is the same one that
     * notifyBlock can remove.
     */
    private Runnable mFirstLoadRunnable = this::loadData;

    /**
     * Guard order: no model, blocked, empty mid, or a strategy that refuses polling all skip the
     * request. The user id is set before every load so that strategy changes take effect.
     */
    protected void loadData() {
        if (mMsgModel == null || isPropBlocked() || TextUtils.isEmpty(mid) || !shouldPollingData()) return;
        mMsgModel.setMyUserId(getMyUserId());
        mMsgModel.loadData();
    }

    private String getMyUserId() {
        if (propShowSceneStrategy == null) {
            return null;
        } else {
            return propShowSceneStrategy.getMyPropUserId();
        }
    }

    private boolean shouldPollingData() {
        if (propShowSceneStrategy == null) {
            return true;
        }
        return propShowSceneStrategy.shouldLoadPropMsg();
    }

    /**
     * Stricter than the guard in loadData: it also requires the UI to be visible and the screen to
     * be in portrait. The timer and configuration changes use this check.
     */
    protected boolean shouldLoadData() {
        return isUiVisible() && !SystemUtil.isLandscapeOrientation() && !isPropBlocked() && !TextUtils.isEmpty(mid) && shouldPollingData();
    }

    /**
     * While the host shows an H5 notification, incoming messages are not displayed and playback
     * requests are refused.
     */
    protected boolean skipShowData() {
        return HostAppModuleMgr.isShowH5Notify(getActivity());
    }

    @Override
    protected void autoRefreshTask() {
        if (shouldLoadData()) {
            Loger.d(TAG, "autoRefreshTask- load");
            loadData();
        } else {
            Loger.d(TAG, "autoRefreshTask- skip");
        }
    }

    @Override
    public void onDataComplete(BaseDataModel<?> dataModel, int dataType) {
        if (dataModel instanceof PropMsgListModel) {
            PropMsgListModel msgListModel = (PropMsgListModel) dataModel;
            if (!isPropBlocked()) {
                startSingleTimerTask();
                Loger.d(TAG, "onDataComplete, dataType = " + dataType);
                if (!skipShowData()) {
                    // Own messages are dropped by user id before display; the local user's
                    // purchases are shown through onPropBuyComplete instead.
                    filterSelfMsg(msgListModel.getmNewReqData());
                    fillNormalPropMsg(msgListModel.getLatestCommonMsg());
                    if (mPropPlayPresenter != null) {
                        // Hands over both the latest MP4 messages and the latest entry messages;
                        // the presenter decides when each one plays.
                        mPropPlayPresenter.addProp(msgListModel.getLatestMp4Msg(), msgListModel.getLastestEntryMsg());
                    }
                } else {
                    removeAllMp4WithoutMine();
                    removePropMsgWithoutMine();
                }
            }
            if (null != mWrapperClickListener) {
                mWrapperClickListener.onRankInfoUpdate(msgListModel.getRankInfo());
            }
        } else if (dataModel instanceof PropBuyModel) {
            Loger.d(TAG, "on prop buy compete ....");
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int errCode, String msg, int firstRegisterUser) {
        if (model instanceof PropMsgListModel) {
            Loger.e(TAG, "on prop buy failure ....");
            if (!isPropBlocked()) {
                startSingleTimerTask();
            }
        }
    }

    /**
     * If the user is logged out, the stored id is cleared and nothing is filtered; if there is no
     * data or no id yet, the list is left unchanged.
     */
    private void filterSelfMsg(PropMsgListPO msgListPO) {
        if (!LoginModuleMgr.isLogined()) {
            mMyUserId = null;
            return;
        }
        if (msgListPO == null || TextUtils.isEmpty(mMyUserId)) {
            return;
        }
        msgListPO.filterSelfMsg(mMyUserId);
    }

    /**
     * Displays a single pushed message. Normal types go through fillNormalPropMsg, which clears
     * the adapter's messages first; any other type is queued in the presenter.
     */
    public void propShow(PropMsgPO propMsgPO) {
        if (null == propMsgPO) {
            return;
        }
        Loger.i(TAG, "prop show from remote = " + propMsgPO.getType());
        List<PropMsgPO> msgList = new ArrayList<>(1);
        msgList.add(propMsgPO);
        if (propMsgPO.isNormalType()) {
            fillNormalPropMsg(msgList);
        } else {
            if (null != mPropPlayPresenter) {
                mPropPlayPresenter.addProp(msgList);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For example, after rotating back to portrait while visible, polling restarts.
        if (shouldLoadData()) {
            startSingleTimerTask();
        }
    }

    /**
     * Returns null when the fragment is not added, or when the tag holds no child or a child of
     * another type.
     */
    private GiftAnimPlayFrag getGiftPlayFrag(String fragTag) {
        GiftAnimPlayFrag giftPlayFrag = null;
        if (isAdded()) {
            Fragment fragment = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), fragTag);
            if (fragment instanceof GiftAnimPlayFrag) {
                giftPlayFrag = (GiftAnimPlayFrag) fragment;
            }
        }
        return giftPlayFrag;
    }

    /**
     * On the first call for a tag it only inflates the container and adds the child, then returns
     * false, so that item is not played by this call. Later calls play the item only if the
     * child's shouldPlayNext accepts it.
     */
    private boolean playAnimIdsWithTagFrag(PropMsgPO propItem, String fragTag) {
        if (!TextUtils.isEmpty(fragTag) && isAdded()) {
            if (skipShowData()) {
                return false;
            }
            GiftAnimPlayFrag giftAnimFrag = getGiftPlayFrag(fragTag);
            if (null == giftAnimFrag) {
                // The container view exists only after its stub is inflated, so inflation comes
                // before the id lookup and the null check.
                makesureInflated(fragTag);
                int containerId = getContainerViewId(fragTag);
                if (mRootView != null && mRootView.findViewById(containerId) != null) {
                    giftAnimFrag = GiftAnimPlayFrag.newInstance(getFragStyleByTag(fragTag), isFullScreen());
                    giftAnimFrag.setMp4StatusCallback(this);
                    FragmentHelper.addWithoutAnim(FragmentHelper.getChildFragMgr(this), getContainerViewId(fragTag), giftAnimFrag, fragTag);
                }
            } else {
                if (giftAnimFrag.shouldPlayNext(propItem)) {
                    // The z-order is fixed before playback so the new animation appears on the
                    // intended layer.
                    adjustZOrder(propItem, fragTag);
                    return giftAnimFrag.playFile(propItem);
                }
            }
        }
        return false;
    }

    /**
     * Applies only to the buy tag with item type "402". It moves the buy container to the entry
     * container's index through ViewUtils.adjustViewIdx. For example, with buy at index 4, entry
     * at index 2 and no big cart, needViewIdx is true, so the buy container is moved to index 2.
     */
    private void adjustZOrder(PropMsgPO propItem, String fragTag) {
        if (TextUtils.equals(FRAG_PROP_BUY_ANIM_TAG, fragTag)) {
            if (propItem == null) return;
            if (TextUtils.equals(propItem.getType(), "402")) {
                View buyPropView = mViewContainerMap.get(fragTag);
                View entryPropView = mViewContainerMap.get(FRAG_USER_ENTRY_ANIM_TAG);
                if (buyPropView == null || entryPropView == null) return;
                int buyViewIndex = mRootView.indexOfChild(buyPropView);
                int entryViewIndex = mRootView.indexOfChild(entryPropView);
                Loger.d(TAG, "buyViewIndex = " + buyViewIndex + " , entryViewIndex = " + entryViewIndex);
                if (buyViewIndex < 0 || entryViewIndex < 0 || !needViewIdx(propItem, buyViewIndex, entryViewIndex)) return;
                Loger.d(TAG, "adjustZOrder to " + entryViewIndex);
                ViewUtils.adjustViewIdx(mRootView, buyPropView, entryViewIndex);
            }
        }
    }

    /**
     * True when the current order is not the wanted one: a non-big cart sitting above the entry
     * container, or a big cart sitting below it.
     */
    private boolean needViewIdx(PropMsgPO propMsgPO, int buyViewIndex, int entryViewIndex) {
        return (buyViewIndex > entryViewIndex && !PropConstant.isBigCartInfo(propMsgPO.getCartType())) ||
            (buyViewIndex < entryViewIndex && PropConstant.isBigCartInfo(propMsgPO.getCartType()));
    }

    /**
     * Lets a caller ask the presenter to try the next queued item for a tag; nothing happens while
     * skipShowData holds.
     */
    public void requestPropPlay(String tag) {
        if (null != mPropPlayPresenter && !skipShowData()) {
            mPropPlayPresenter.checkPlayNext(tag);
        }
    }

    /**
     * A ViewStub can be inflated only once, so its entry is removed after inflation and later
     * calls for the same tag do nothing.
     */
    private void makesureInflated(String tag) {
        ViewStub viewStub = mViewStubMap.get(tag);
        if(null != viewStub) {
            View inflate = viewStub.inflate();
            mViewStubMap.remove(tag);
            mViewContainerMap.put(tag, inflate);
        }
    }

    /**
     * Falls back to 3 for a null tag or a tag with no registered style.
     */
    protected int getFragStyleByTag(String tag) {
        if(tag != null) {
           Integer style = mFragStyleMap.get(tag);
           if(style != null) {
               return style;
           }
        }
        return 3; // 不给这个类型抛异常
    }

    private int getContainerViewId(String tag) {
        return mContainerViewIdMap.get(tag);
    }

    /**
     * Clears the adapter's messages, then adds each non-null item. Items with a GIF go to the GIF
     * manager and come back later through onPropGifPrepared. An empty or null list changes
     * nothing, so the messages already shown stay.
     */
    protected void fillNormalPropMsg(List<PropMsgPO> propList) {
        if (null != mAdapter && !CommonUtil.isListEmpty(propList)) {
            mAdapter.clearMsg(true);
            for (PropMsgPO propItem : propList) {
                if (null != propItem) {
                    if (propItem.hasGif()) {
                        mPropGifManager.addMsg(propItem);
                    } else {
                        mAdapter.addProp(propItem);
                    }

                }
            }
        }
    }

    @Override
    protected long getRefreshInterval() {
        // Uses 10000 ms once the model has been released in onDestroy.
        return mMsgModel == null ? 10000 : mMsgModel.getRefreshInterval();
    }

    public void clearAnimation() {
        if (null != mAdapter) {
            mAdapter.removeAllProp();
        }
    }

    public void pauseAnimation() {
        if (null != mAdapter) {
            mAdapter.pause();
        }
    }

    public void resumeAnimation() {
        if (null != mAdapter) {
            mAdapter.resume();
        }
    }

    /**
     * The local user's own items use the adapter's mutex add rather than a plain add.
     */
    private void mergeNormalProp(PropMsgPO propMsgPO) {
        if (null != mAdapter) {
            mAdapter.addPropWithMutex(propMsgPO);
        }
    }

    @Override
    public void onPropExp(PropMsgPO propMsgPO) {
        if (null != mWrapperClickListener) {
            mWrapperClickListener.onPropExp(propMsgPO);
        }
    }

    /**
     * Only logs and forwards; without a listener the click has no effect.
     */
    @Override
    public void onHeadIconClick(PropMsgPO propMsgPO) {
        Loger.d(TAG, "onHeadIconClick");
        if (null != mWrapperClickListener) {
            mWrapperClickListener.onHeadIconClick(propMsgPO);
        }
    }

    /**
     * Fast double clicks are ignored. Jump data from the ext info takes priority, then the
     * message's own jump data. Without either, a non-empty props id is forwarded to the listener,
     * and the tracking event fires only if that listener exists.
     */
    @Override
    public void onPropIconClick(PropMsgPO propMsgPO) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        Loger.d(TAG, "onPropIconClick");
        if (null != propMsgPO) {
            Loger.d(TAG, "propsid = " + propMsgPO.getPropsId());
            PropExtInfo extInfo = propMsgPO.getExtInfo();
            AppJumpParam jumpData = extInfo == null ? null : extInfo.getJumpData();
            if (jumpData == null) {
                jumpData = propMsgPO.getJumpData();
            }
            if (jumpData != null) {
                JumpProxyManager.getInstance().jumpToActivity(getActivity(), jumpData);
            } else if (!TextUtils.isEmpty(propMsgPO.getPropsId())) {
                if (null != mWrapperClickListener) {
                    mWrapperClickListener.onPropIconClick(propMsgPO);
                    WDKMatchEvent.trackPropListMsgEntrance(getActivity());
                }
            }
        }
    }

    @Override
    public void onPropBtnClick(PropMsgPO propMsgPO) {
        Loger.d(TAG, "onPropBtnClick, msg = " + propMsgPO);
    }

    /**
     * Once a bubble's progress ends and it carries cart info, the item is queued in the presenter;
     * the local user's own items pass even while props are blocked.
     */
    @Override
    public void onPropProgressComplete(PropMsgPO propMsgPO) {
        if (null != propMsgPO) {
            if (propMsgPO.shouldShowCartInfo()) {
                if (!isPropBlocked() || propMsgPO.isMine()) {
                    if (null != mPropPlayPresenter) {
                        mPropPlayPresenter.addProp(propMsgPO);
                    }
                }
            }
        }
    }

    @Override
    public void onRankInfoUpdate(PropRankInfo propRankInfo) {
        Loger.d(TAG, "onRankInfoUpdate, propRankInfo = " + propRankInfo);
    }

    /**
     * Only items whose shouldFakeWrite is true are appended to the comment list, through the
     * ancestor supplier if one exists.
     */
    protected void fakeWritePropMsg(PropMsgPO propItem) {
        Loger.d(TAG, "onSendPropComplete - " + propItem);
        if(propItem == null || !propItem.shouldFakeWrite()) {
            return;
        }
        IPropInfoSupplier propInfoSupplier = FragmentHelper.findInterfaceByClass(this, IPropInfoSupplier.class);
        if (propInfoSupplier != null) {
            propInfoSupplier.appendPropComment(propItem);
        }
    }

    @Override
    public void onDestroy() {
        // The model and adapter are set to null so the later guards stop using them; the GIF
        // manager and presenter are released but keep their references.
        super.onDestroy();
        if (null != mMsgModel) {
            mMsgModel.onDestroy();
            mMsgModel = null;
        }
        if (null != mAdapter) {
            mAdapter.onDestory();
            mAdapter = null;
        }
        if(null != mPropGifManager) {
            mPropGifManager.release();
        }
        if (null != mPropPlayPresenter) {
            mPropPlayPresenter.destroy();
        }
        LoginModuleMgr.removeLoginStatusListener(this);
    }

    public void setPropWrapperClickListener(PropMsgListAdapter.IPropWrapperListener wrapperClickListener) {
        this.mWrapperClickListener = wrapperClickListener;
    }

    /**
     * Own items are merged with the mutex add, others are added normally; null entries are
     * skipped.
     */
    @Override
    public void onPropGifPrepared(List<PropMsgPO> gifList) {
        if (null == mAdapter || null == gifList) {
            return;
        }
        for (PropMsgPO propItem : gifList) {
            if (null != propItem) {
                if (propItem.isMine()) {
                    mergeNormalProp(propItem);
                } else {
                    mAdapter.addProp(propItem);
                }
            }
        }
    }

    @Override
    public void onPropBuyBegin(PropItemInfo propItem) {
        Loger.d(TAG, "onPropBuyBegin : item =" + propItem);
        if (null != propItem) {
            if (propItem.isGifAnimProp()) {
                mPropGifManager.preloadIcon(propItem.getGif());
            }
        }
    }

    /**
     * Any earlier pending display is run first so it is not overwritten. The new runnable shows a
     * successful item: GIF normal items go through the GIF manager, other normal items are merged,
     * MP4 items are queued after 500 ms, and every successful item is fake-written. It runs now
     * only if the strategy asks for that; otherwise it waits for fireMyPendingProps.
     */
    @Override
    public void onPropBuyComplete(final boolean success, final PropMsgPO propMsgPO) {
        Loger.d(TAG, "onPropBuyComplete, success=" + success + ", propMsgPO: " + propMsgPO);
        fireMyPendingProps();
        mPendingCompleteRunnable = new Runnable() {
            @Override
            public void run() {
                if (success && propMsgPO != null) {
                    if (propMsgPO.isNormalType()) {
                        if (propMsgPO.hasGif()) {
                            mPropGifManager.addMsg(propMsgPO);
                        } else {
                            PropShowFragment.this.mergeNormalProp(propMsgPO);
                        }
                    } else if (propMsgPO.isMp4Type()) {
                        UiThreadUtil.postDelay(() -> playMp4(propMsgPO), 500L);
                    }
                    fakeWritePropMsg(propMsgPO);
                }
            }

            private void playMp4(final PropMsgPO propMsgPO) {
                if (null != mPropPlayPresenter) {
                    mPropPlayPresenter.addProp(Collections.singletonList(propMsgPO));
                }
            }
        };
        if (propShowSceneStrategy != null && propShowSceneStrategy.propSelfPlayWhenComplete()) {
            fireMyPendingProps();
        }
    }

    /**
     * Runs the pending display at most once and then clears it.
     */
    @Override
    public void fireMyPendingProps() {
        if (null != mPendingCompleteRunnable) {
            mPendingCompleteRunnable.run();
            mPendingCompleteRunnable = null;
        }
    }

    /**
     * Changes which target later polls ask for; the value already loaded is not reloaded here.
     */
    public void onTargetCodeChanged(String targetCode) {
        if (mMsgModel != null) {
            mMsgModel.setTargetCode(targetCode);
        }
    }

    @Override
    public void onPropSendResponse(PropBuyResp resp) {
    }

    /**
     * A null response clears the stored user id. A non-empty decibel value on the item notifies
     * the ancestor supplier that the gift has finished.
     */
    @Override
    public void onPropRealBuyComplete(boolean succ, PropBuyResp resp, PropItemInfo itemInfo) {
        mMyUserId = (resp != null) ? resp.getUserIdx() : null;
        Loger.e(TAG, "onPropRealBuyComplete, userID = " + mMyUserId);
        if(itemInfo != null && !TextUtils.isEmpty(itemInfo.decibel)) {
                // 有分贝的
            IPropInfoSupplier propInfoSupplier = FragmentHelper.findInterfaceByClass(this, IPropInfoSupplier.class);
            if (propInfoSupplier != null) {
                propInfoSupplier.onGiftPropFinished();
            }
        }
    }

    /**
     * Only the model's first-enter flag changes; mMyUserId itself is cleared lazily by
     * filterSelfMsg.
     */
    @Override
    public void onLoginSuccess() {
        if (mMsgModel != null) {
            mMsgModel.setFirstEnter(true);
        }
    }

    @Override
    public void onLogout(boolean isExpire) {
        if (mMsgModel != null) {
            mMsgModel.setFirstEnter(false);
            mMsgModel.setMyUserId(null);
        }
    }

    @Override
    public void onLoginCancel() {

    }

    /**
     * State 3 may show a level-up message; state 1 is logged as APPEARED and reported as an
     * exposure, even when data is not a PropMsgPO, in which case null is passed on.
     */
    @Override
    public void onAnimatorStateChanged(View view, Object data, int animatorState) {
        if (animatorState == 3) {
            Loger.d(TAG, "onAnimatorStateChanged, state = " + animatorState + ", datat = " + data);
            if (data instanceof PropMsgPO) {
                toastLevelUp((PropMsgPO) data);
            }
        } else if (animatorState == 1) {
            Loger.d(TAG, "onAnimatorStateChanged, state = APPEARED, data = " + data);
            PropMsgPO propMsgPO = null;
            if (data instanceof PropMsgPO) {
                propMsgPO = (PropMsgPO) data;
            }
            onPropExp(propMsgPO);
        }
    }

    /**
     * Only a non-null, valid LevelMsg is passed to the host.
     */
    private void toastLevelUp(PropMsgPO propMsgPO) {
        if (propMsgPO != null) {
            LevelMsg levelMsg = propMsgPO.getLevelMsg();
            if (levelMsg != null && levelMsg.isValid()) {
               HostAppModuleMgr.onLevelMsg(levelMsg);
            }
        }
    }

    /**
     * Blocking clears other users' bubbles and animations, stops the refresh timer, clears pending
     * text items and cancels the delayed first load. Unblocking loads immediately only when no
     * timer is already running and shouldLoadData holds.
     */
    public void notifyBlock(boolean block) {
        Loger.d(TAG, "notifyBlock - block = " + block);
        if (block) {
            removePropMsgWithoutMine();
            removeAllMp4WithoutMine();
            stopRefreshTimerTask();
            clearTxtPropItems();
            UiThreadUtil.removeRunnable(mFirstLoadRunnable);
        } else {
            if (!isHasTimerTask() && shouldLoadData()) {
                loadData();
            }
        }

    }

    /**
     * The adapter's adding list is cleared entirely, own items included; from the showing list,
     * only other users' items are removed.
     */
    private void removePropMsgWithoutMine() {
        if (null != mAdapter) {
            List<PropMsgPO> items = mAdapter.getAddingList();
            if (items != null) {
                items.clear();
            }
            items = mAdapter.getShowingList();
            if (items != null) {
                for (PropMsgPO msgPO : items) {
                    if (!msgPO.isMine()) {
                        mAdapter.removeProp(msgPO, true);
                    }
                }
            }
        }
    }

    /**
     * Stops every animation child except the one for the user's own purchases, then tells the
     * presenter to drop other users' queued items.
     */
    private void removeAllMp4WithoutMine() {
        for (String tag : SUB_FRAG_TAGS) {
            if (!TextUtils.equals(tag, FRAG_PROP_SELF)) {
                GiftAnimPlayFrag giftAnimFrag = getGiftPlayFrag(tag);
                if (null != giftAnimFrag) {
                    giftAnimFrag.stopAll();
                }
            }
        }
        if (null != mPropPlayPresenter) {
            mPropPlayPresenter.clearOthers();
        }
    }

    /**
     * Looked up from the ancestors on every call, so it reflects the current state; without a
     * supplier, props are never blocked.
     */
    protected boolean isPropBlocked() {
        IPropInfoSupplier propInfoSupplier = FragmentHelper.findInterfaceByClass(this, IPropInfoSupplier.class);
        if (null != propInfoSupplier) {
            return propInfoSupplier.isPropBlocked();
        }
        return false;
    }

    /**
     * Both text-prop containers get the same height, taken from
     * GiftAnimPlayFrag.liveCommentHeight.
     */
    private void adjustTxtContainerHeight() {
        if (mRootView != null) {
            View txtPropShowFragmentContainer = mRootView.findViewById(R.id.txt_prop_show_fragment);
            if (txtPropShowFragmentContainer != null) {
                ViewUtils.setViewHeight(txtPropShowFragmentContainer, GiftAnimPlayFrag.liveCommentHeight());
            }
            txtPropShowFragmentContainer = mRootView.findViewById(R.id.mine_txt_prop_show_fragment);
            if (txtPropShowFragmentContainer != null) {
                ViewUtils.setViewHeight(txtPropShowFragmentContainer, GiftAnimPlayFrag.liveCommentHeight());
            }
        }

    }

    /**
     * In landscape, or when the fragment is not added, no display child exists and the items are
     * dropped.
     */
    public void showTxtPropItem(List<CommentInfo> infoList, boolean isMine) {
        TxtPropEnterEffectDisplayFragment enterEffectDisplayFrg = retrieveOrCreateTxtPropDisplayFragment(isMine);

        if (enterEffectDisplayFrg != null) {
            enterEffectDisplayFrg.addTxtPropCommentItem(infoList);
        }

    }

    public void clearTxtPropItems() {
        // Targets only the others' text display child and may create it in order to clear it.
        TxtPropEnterEffectDisplayFragment enterEffectDisplayFrg = retrieveOrCreateTxtPropDisplayFragment(false);

        if (enterEffectDisplayFrg != null) {
            enterEffectDisplayFrg.clearPendingPropCommentItem();
        }
    }

    /**
     * Reuses a child found by tag; otherwise, if the matching container is in the root, a new
     * instance is put into it with replace. Returns null in landscape, when not added, or when the
     * container is absent.
     */
    private TxtPropEnterEffectDisplayFragment retrieveOrCreateTxtPropDisplayFragment(boolean isMine) {
        if (!isAdded() || SystemUtil.isLandscapeOrientation()) {
            return null;
        }
        String tag = isMine ? FRAGMENT_MINE_TXT_PROP_SHOW : FRAGMENT_OTHERS_TXT_PROP_SHOW;
        Fragment txtPropDisplayFrg = FragmentHelper.getFragmentWithTag(FragmentHelper.getChildFragMgr(this), tag);
        if (txtPropDisplayFrg instanceof TxtPropEnterEffectDisplayFragment) {
            return (TxtPropEnterEffectDisplayFragment) txtPropDisplayFrg;
        }
        int containerId = -1;
        if(isMine) {
            containerId = R.id.mine_txt_prop_show_fragment;
        }else {
            containerId = R.id.txt_prop_show_fragment;
        }
        if (mRootView == null || mRootView.findViewById(containerId) == null) {
            return null;
        }
        Loger.d(TAG, "-->retrieveOrCreateTxtPropDisplayFragment(), create new instance");
        txtPropDisplayFrg = TxtPropEnterEffectDisplayFragment.newInstance();
        FragmentHelper.replaceWithoutAnim(FragmentHelper.getChildFragMgr(PropShowFragment.this), containerId, txtPropDisplayFrg, tag);
        return (TxtPropEnterEffectDisplayFragment)txtPropDisplayFrg;
    }

    public void setPropMp4Callback(GiftAnimPlayFrag.PropMp4StatusCallback callback) {
        mPropMp4StatusCallback = callback;
    }

    @Override
    public void onPropMp4Start(PropMp4Item item, PropMsgPO data) {
        if (mPropMp4StatusCallback != null) {
            mPropMp4StatusCallback.onPropMp4Start(item, data);
        }
    }

    /**
     * Forwards the event, reports the queue state to a peer, and for action type 2 with a LevelMsg
     * payload passes it to the host.
     */
    @Override
    public void onPropMp4Complete(PropMp4Item item, PropMsgPO data) {
        if (mPropMp4StatusCallback != null) {
            mPropMp4StatusCallback.onPropMp4Complete(item, data);
        }
        notifyMp4QueueComplete(item, data);
        // 升级的效果
        if (item != null && item.getActionType() == 2) {
            Object object = item.getActionObj();
            if (object instanceof LevelMsg) {
                HostAppModuleMgr.onLevelMsg(object);
            }
        }
    }

    /**
     * The peer listener receives the item's type from PropPlayPresenter.getType and the
     * presenter's current queue size for that type.
     */
    private void notifyMp4QueueComplete(PropMp4Item item, PropMsgPO data) {
        if (item != null && data != null && mPropPlayPresenter != null) {
            PropMp4QueueCallback callback = FragmentHelper.findPeerInterfaceByClass(this, PropMp4QueueCallback.class);
            if (callback != null) {
                int type = PropPlayPresenter.getType(data);
                callback.onQueueMp4Complete(data, type, mPropPlayPresenter.getQueueSize(type));
            }
        }
    }

    /**
     * Read on every check, so it can be set or replaced at any time.
     */
    public void setPropShowStrategy(IPropShowSceneStrategy strategy) {
        propShowSceneStrategy = strategy;
    }
}
