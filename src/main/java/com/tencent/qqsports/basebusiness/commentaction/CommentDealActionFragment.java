/*
 * Shows a menu sheet for one forum reply. The list is a title row with the author name and reply
 * text, then one action row per menu id, with a divider after each row and a spacer at the end.
 * onCreate reads the arguments written by newInstance, and onCreateView uses them to build the
 * views and items. A tap on an action row sends the reply and its menu id to the listener set with
 * setMenuClickListener. When an action row is exposed by scrolling, an event is sent through
 * WDKReportEvent, tagged with the parent page name.
 */
package com.tencent.qqsports.basebusiness.commentaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.components.BaseListFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.beandata.LayoutLineBeanData;
import com.tencent.qqsports.recycler.beandata.LayoutSepBeanData;
import com.tencent.qqsports.recycler.beanitem.CommonBeanItem;
import com.tencent.qqsports.recycler.beanitem.IBeanItem;
import com.tencent.qqsports.recycler.pulltorefresh.PullToRefreshRecyclerView;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Description: 评论举报菜单 fragment
 */
public class CommentDealActionFragment extends BaseListFragment implements RecyclerViewEx.OnChildClickListener {

    private static final String TAG = "BbsReplyReportActionFragment";
    protected static final String KEY_REPLY = "key_reply";
    protected static final String KEY_MENUS = "key_menus";
    protected static final String KEY_PAGESNAME = "key_pagesname";
    private BbsTopicReplyListPO mReplyListPO;
    private ArrayList<Integer> mMenuIdList;
    private CommentDealActionAdapter mAdapter;
    private ReplyActionMenuClickListener mMenuClickListener;
    private String mParentPVName;

    public CommentDealActionFragment() {
    }

    /**
     * bundleString is stored as mParentPVName and later sent as the page name of exposure events.
     */
    public static CommentDealActionFragment newInstance(BbsTopicReplyListPO replyListPO, ArrayList<Integer> menuIdList, String bundleString) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_REPLY, replyListPO);
        args.putIntegerArrayList(KEY_MENUS, menuIdList);
        args.putString(KEY_PAGESNAME, bundleString);
        CommentDealActionFragment fragment = new CommentDealActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is kept only in this field, not in the arguments. If the system recreates the
     * fragment, the field is null until set again, and action-row taps are consumed but nothing is
     * called.
     */
    public void setMenuClickListener(ReplyActionMenuClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because buildDataItems reads the fields set here.
        parseArguments();
    }

    private void parseArguments() {
        Bundle arguments = getArguments() ;
        if (null != getArguments()) {
            mReplyListPO = (BbsTopicReplyListPO) arguments.getSerializable(KEY_REPLY);
            mMenuIdList = arguments.getIntegerArrayList(KEY_MENUS);
            mParentPVName = arguments.getString(KEY_PAGESNAME);
            Loger.i(TAG, "mReplyListPO : " + mReplyListPO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_recycler_list_fragment, container, false);
        initViews(rootView);
        // Needs initViews to run first, because it uses mAdapter and mRecyclerView.
        buildDataItems();
        return rootView;
    }

    @Override
    protected void onFirstUiVisible() {
        super.onFirstUiVisible();

        // isEnableScrollReport always returns true here, so a new empty id set is installed before
        // the first report is triggered.
        if(isEnableScrollReport()) {
            setReportedIdSet(new HashSet<>());
        }
        tryTriggerReport();
    }

    private void initViews(View rootView) {
        mRecyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.recycler_view);
        // The menu is built once from the arguments, so refresh is cleared and load-more is
        // switched off.
        mRecyclerView.setOnRefreshListener(null);
        mRecyclerView.setEnablePullLoad(false);
        mRecyclerView.setOnChildClickListener(this);
        mLoadingStateView = (LoadingStateView)rootView.findViewById(R.id.loading_view_container);
        // The adapter is created here, but buildDataItems attaches it only when there are menu
        // ids.
        mAdapter = new CommentDealActionAdapter(getContext());
    }

    private void buildDataItems() {
        if(mReplyListPO != null) {
            ArrayList<IBeanItem> itemList = new ArrayList<>();
            // String concatenation turns a missing user into the text "null". For example, user
            // "A" and text "hi" give "A : hi", and no user gives "null : hi".
            String replyCont = (mReplyListPO.getUser() != null ? mReplyListPO.getUser().name : null) + " : " + mReplyListPO.getAllText();

            itemList.add(CommonBeanItem.newInstance(CommentDealActionAdapter.TYPE_DEAL_TITLE, replyCont));

            Loger.i(TAG, "menuIdList: " + mMenuIdList);
            itemList.add(getLineItem());
            // With no menu ids, no items are set, no adapter is attached and showContentView is
            // never called.
            if (!CollectionUtils.isEmpty(mMenuIdList)) {
                for (int menuId : mMenuIdList) {
                    // Ids of -1 are skipped, and each kept id adds an action row followed by a
                    // divider. For example, [3, -1, 5] gives: title, divider, action 3, divider,
                    // action 5, divider, spacer.
                    if (menuId != -1) {
                        itemList.add(CommonBeanItem.newInstance(CommentDealActionAdapter.TYPE_DEAL_ACTION, menuId));
                        itemList.add(getLineItem());
                    }
                }

                // A spacer row ends the list, white and reply_action_grp_height pixels tall.
                itemList.add(CommonBeanItem.newInstance(2002,
                        new LayoutSepBeanData(CApplication.getDimensionPixelSize(R.dimen.reply_action_grp_height), CApplication.getColorFromRes(R.color.white)))
                );

                mAdapter.setItems(itemList);
                mRecyclerView.setAdapter(mAdapter);
                showContentView();
            }
        }
    }

    /**
     * Builds a new grey5 divider item on each call; one is placed after the title and after each
     * action row.
     */
    private IBeanItem getLineItem() {
        return CommonBeanItem.newInstance(2003,
                new LayoutLineBeanData(0, 0, CApplication.getColorFromRes(R.color.grey5)));
    }


    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx holder) {
        // Only action rows consume the click, and they return true even when no listener is set.
        // Their child data is the menu id Integer stored in buildDataItems, unboxed for the
        // callback.
        ListViewBaseWrapper wrapper = holder != null ? holder.getWrapper() : null;
        if (wrapper instanceof CommentDealActionItemWrapper) {
            if (mMenuClickListener != null) {
                mMenuClickListener.onMenuItemSelected(mReplyListPO, (Integer) holder.getChildData());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns -1 for a negative position or a missing adapter, and -1 never matches
     * TYPE_DEAL_ACTION.
     */
    private int getActionListItemType(int position) {
        if(position >= 0 && mAdapter != null) {
            return mAdapter.getViewTypeForAdapterPos(position);
        }
        return -1;
    }

    @Override
    public void reportExposure(int position, String extString) {
        Loger.d(TAG, "reportExposure : " + extString);

        // Only action rows are reported. extString is sent as the button name, with the reply's
        // creator id and reply id.
        if(getActionListItemType(position) == CommentDealActionAdapter.TYPE_DEAL_ACTION) {
            WDKReportEvent.trackReportEvent(getContext(), mParentPVName, "exp", extString, mReplyListPO.getCreatorId(), mReplyListPO.getId());
        }
    }

    @Override
    protected boolean isEnableScrollReport() {
        return true;
    }


    /**
     * menuType receives the menu id of the tapped action row.
     */
    public interface ReplyActionMenuClickListener {
        void onMenuItemSelected(BbsTopicReplyListPO replyListPO, int menuType);
    }
}
