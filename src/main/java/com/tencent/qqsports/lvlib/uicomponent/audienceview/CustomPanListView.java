/*
 * Manages a slide-in panel listing the room audience, inflated into a RelativeLayout holder and
 * paged through the controller's server adapter. Showing the panel resets the adapter, posts a
 * delayed first-page load and reports one exposure. Scrolling to the end while idle loads the next
 * page until the server reports the list finished. Each page drops the current user and the ranked
 * users, puts the ranked users back at the top on page 0, merges into the adapter's list, and
 * sends a corrected total to the controller. Live enter, exit and rank events edit the same list.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudiencePanListAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.HorizontalDividerItemDecoration;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;
import com.tencent.qqsports.lvlib.R;

import java.util.List;

/**
 * Serves as the key for delayed UI tasks, so onExitRoom can clear all of them at once.
 */
class CustomPanListView implements ThreadCenter.HandlerKeyable {
    private static final String TAG = "RoomListPanView";

    private static final int ANIM_TIMEOUT = 500;
    private static final int ANIM_RECYCLE_TIMEOUT = 500;

    private RelativeLayout rootView;
    private ViewGroup listPanView;
    private TextView listPanTitle;
    private RecyclerView recycleView;

    private View loading;
    private View emptyView;
    private AudiencePanListAdapter adapter;

    private CustomRoomAudienceUIComponentImpl controller;
    /**
     * The holder must be a RelativeLayout or this throws IllegalArgumentException. initView must
     * run first because initAnim and initAdapter use listPanView and recycleView. initAdapter also
     * needs a non-null server adapter on the controller for its data reporter.
     */
    CustomPanListView(View rootView, CustomRoomAudienceUIComponentImpl controller) {
        if (!(rootView instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }
        this.rootView = (RelativeLayout) rootView;
        this.controller = controller;
        initView();
        initAnim();
        initAdapter();

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideListPan();

            }
        });
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key release and only while the panel is visible.
                // Otherwise the event passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && listPanView.getVisibility() == View.VISIBLE) {
                    hideListPan();
                    return true;
                }
                return false;
            }
        });


        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A visible spinner marks a request in flight. Paging starts only when scrolling
                // stops, pages remain and no request is running. For example, with 20 items, last
                // visible position 19 is at least 19, so the next page loads.
                boolean isShow = loading.getVisibility() == View.VISIBLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.finished && !isShow) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    int lastPos = ((LinearLayoutManager)manager).findLastVisibleItemPosition();
                    if (lastPos >= adapter.getItemCount() - 1) {
                        controller.getLog().i(TAG, "scroll to end, start loading...");
                        if (controller.getSeverAdapter() != null) {
                            loadingNextPage();
                        }
                    }
                }
            }
        });
    }

    public AudiencePanListAdapter getAdapter() {
        return adapter;
    }

    private void initView() {
        // The panel is added explicitly and starts GONE. Later visibility changes are then
        // animated by the LayoutTransition that initAnim sets on rootView.
        listPanView = (ViewGroup) LayoutInflater.from(rootView.getContext()).inflate(R.layout.custom_room_audience_list_pan, rootView, false);
        listPanView.setVisibility(View.GONE);
        loading = listPanView.findViewById(R.id.loading);
        emptyView = listPanView.findViewById(R.id.empty_view);

        rootView.addView(listPanView);

        listPanTitle = (TextView) listPanView.findViewById(R.id.list_pan_title);
        recycleView = (RecyclerView) listPanView.findViewById(R.id.recycle_view);
    }

    private void initAnim() {
        // The transition is set on rootView and animates listPanView when its visibility toggles
        // between VISIBLE and GONE. Appearing and disappearing each use a 500 ms accelerating
        // animation.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, ANIM_TIMEOUT);
        transition.setDuration(LayoutTransition.DISAPPEARING, ANIM_RECYCLE_TIMEOUT);
        transition.setInterpolator(LayoutTransition.APPEARING, new AccelerateInterpolator());
        transition.setInterpolator(LayoutTransition.DISAPPEARING, new AccelerateInterpolator());
        // The translationX and alpha holders are constant. Only translationY moves, over 100
        // pixels: 100 to 0 on appearing and 100 to 0 on disappearing.
        PropertyValuesHolder pvhTx = PropertyValuesHolder.ofFloat("translationX", 0, 0);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 1f);
        PropertyValuesHolder pvhTyDown = PropertyValuesHolder.ofFloat("translationY", 100, 0);
        final ObjectAnimator animUp = ObjectAnimator.ofPropertyValuesHolder(listPanView, pvhTyDown, pvhAlpha, pvhTx);
        transition.setAnimator(LayoutTransition.APPEARING, animUp);

        PropertyValuesHolder pvhTyUp = PropertyValuesHolder.ofFloat("translationY", 100, 0);
        final ObjectAnimator animDown = ObjectAnimator.ofPropertyValuesHolder(listPanView, pvhTyUp, pvhAlpha, pvhTx);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animDown);

        rootView.setLayoutTransition(transition);
    }

    private void initAdapter() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(ANIM_TIMEOUT);
        animator.setRemoveDuration(ANIM_TIMEOUT);

        LinearLayoutManager lm = new LinearLayoutManager(rootView.getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        lm.setStackFromEnd(false);
        recycleView.setLayoutManager(lm);
        HorizontalDividerItemDecoration decor = new HorizontalDividerItemDecoration.Builder(rootView.getContext()).size(2).color(0xFFFFFFFF).build();
        recycleView.addItemDecoration(decor);
        recycleView.setItemAnimator(animator);
        adapter = new AudiencePanListAdapter(controller.getImageLoader(), controller.getSeverAdapter().getDataReporter());
        recycleView.setAdapter(adapter);
    }

    void showUserListPan(AudienceClickListener clickListener) {
        // The panel config must be set in the server adapter before the panel is shown; a null
        // config throws RuntimeException.
        adapter.config = controller.getSeverAdapter().getPanConfig();
        if (adapter.config == null) {
            throw new RuntimeException("you should call build function first!");
        }
        // The reset comes before the delayed load posted below, which reads adapter.nextPageIndex.
        adapter.reset();
        adapter.setActionClickListener(clickListener);
        listPanView.setVisibility(View.VISIBLE);
        // The task waits 300 ms and is keyed to this instance. If the room is left first,
        // ThreadCenter.clear in onExitRoom drops it.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                loadingNextPage();  //直接取得第一页数据
            }
        }, 300);
        //上报Panview 展开一次
        controller.getSeverAdapter().getDataReporter().newTask()
                .setPage("room_page").setPageDesc("直播间")
                .setModule("user_list").setModuleDesc("用户列表")
                .setActType("view").setActTypeDesc("用户列表曝光一次")
                .send();
    }

    private void loadingNextPage() {
        loading.setVisibility(View.VISIBLE);
        // The spinner goes visible before the query and both callbacks hide it. This is the
        // in-flight flag the scroll listener checks.
        controller.getSeverAdapter().queryUserList(controller.getRoomid(), adapter.nextPageIndex, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> data, boolean finished, int totalNum) {
                loading.setVisibility(View.GONE);
                // The probe carries only the current uid, so the removal depends on UserUI
                // equality. totalNum drops by one whenever it is at least 1, whether or not the
                // current user was in the page.
                UserUI self = new UserUI();
                self.uin = controller.getUid();
                data.remove(self);
                if (totalNum >= 1) {
                    totalNum--;
                }
                // Ranked users are stripped from every page and re-added at the front only for
                // page 0, so they appear once, at the head.
                data.removeAll(controller.getModel().getRankUsers());
                //添加上本来已经保存的rankUsers
                if (adapter.nextPageIndex == 0) {
                    data.addAll(0, controller.getModel().getRankUsers());
                }
                // Users already in the list are removed before the page is appended. If any were
                // removed, positions shifted, so the whole list refreshes. Otherwise only the new
                // range is inserted at the old end. For example, 10 items plus 5 new ones gives
                // notifyItemRangeInserted(10, 5).
                int posStart = adapter.getData().size();
                boolean removed = adapter.getData().removeAll(data);
                adapter.getData().addAll(data);

                if (removed) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(posStart, data.size());
                }
                // A finished result stops further scroll paging; otherwise the page index advances
                // for the next request.
                if (finished) {
                    adapter.finished = true;
                } else {
                    adapter.finished = false;
                    adapter.nextPageIndex++;
                }
                // With 20 or fewer items, the list count wins when it differs from the server
                // total. For example, a total of 8 with 6 items shows 6. With 25 items, the server
                // total is kept as is.
                int count = adapter.getItemCount();
                // 需要特殊处理一下， 如果列表总数不超过20， 并且请求的在线观众数与列表总数是不一样的，以列表总数为准
                if (count > 20 || totalNum == count) {
                    //不需要特殊修正
                } else {
                    //reset  修正最新的结果
                    totalNum = count;
                    controller.getLog().i(TAG, "reset num to adapter size");
                }
                // reset the number
                controller.updateNumberInTop3AndListPan(totalNum);
                // The empty view follows the corrected total, not the raw adapter size.
                emptyView.setVisibility(totalNum > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loading.setVisibility(View.GONE);
                controller.getLog().i(TAG, "error code: " + errCode + ", msg: " + errMsg);
            }
        });
    }

    /**
     * The count is formatted into the panel title text.
     */
    void updateTitle(int count) {
        listPanTitle.setText(String.format("%s位在线观众",count));
    }
    /**
     * A user already listed is ignored. Ranked users hold the first skipNum slots, and a newcomer
     * goes right after them. An empty list, or one shorter than the ranked block, gets the user
     * appended with a full refresh. For example, with 3 ranked users and 10 items, the user is
     * inserted at 3 and rows from 4 on are rebound.
     */
    void onUserEnter(UserUI data) {
        if (adapter.getData().contains(data)) {
            controller.getLog().i(TAG, "user in list pan!");
            return;
        }
        int skipNum = controller.getModel().getRankUsers().size() + 0;
        if (adapter.getItemCount() == 0 || adapter.getItemCount() < skipNum) {
            adapter.getData().add(data);
            adapter.notifyDataSetChanged();
        } else {
            //插入到给组件添加数据源的时候默认预留的位置
            adapter.getData().add(skipNum, data);
            adapter.notifyItemInserted(skipNum);
            if (adapter.getItemCount() > skipNum + 1) {
                adapter.notifyItemRangeChanged(skipNum + 1, adapter.getItemCount());
            }
        }
    }

    /**
     * The first matching entry is removed. The rows after it are rebound so position-based
     * bindings refresh; this is skipped when the removed row was the last one.
     */
    void onUserExit(UserUI data) {
        int pos = adapter.getData().indexOf(data);
        if (pos >= 0) {
            adapter.getData().remove(data);
            adapter.notifyItemRemoved(pos);
            if (pos != adapter.getData().size()) {
                adapter.notifyItemRangeChanged(pos, adapter.getData().size() - pos);
            }
        }
    }

    /**
     * The users the model currently holds as ranked are removed, then the new list is placed at
     * the top and everything refreshes.
     */
    public void userRankChanged(List<UserUI> datas) {
        adapter.getData().removeAll(controller.getModel().getRankUsers());
        adapter.getData().addAll(0, datas);
        adapter.notifyDataSetChanged();

    }

    /**
     * Hiding the panel also hides the spinner and resets the adapter, so the next show starts a
     * fresh paging run.
     */
    void hideListPan() {
        listPanView.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        adapter.reset();
    }

    /**
     * Drops pending UI tasks keyed to this instance, such as the delayed first-page load.
     */
    public void onExitRoom() {
        ThreadCenter.clear(this);
    }
}
