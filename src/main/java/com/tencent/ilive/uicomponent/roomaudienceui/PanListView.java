/*
 * Drives the online-audience list panel inside a RelativeLayout container. The constructor
 * inflates the panel hidden and wires a layout transition, a paged RecyclerView and tap, back-key
 * and scroll listeners. show schedules the first page, and scrolling to the end fetches later
 * pages. loadUserList merges each page into the adapter list, keeping the model's rank users at
 * the head and the anchor out, then passes the count back to the component. addUser, removeUser
 * and refreshUsers patch that list for live changes.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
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
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudiencePanListAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.HorizontalDividerItemDecoration;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomswitchui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI;

import java.util.List;

class PanListView implements ThreadCenter.HandlerKeyable {
    private RelativeLayout containerLayout;
    private ViewGroup panView;
    private View loadingView;
    private View emptyView;
    private TextView titleText;
    private RecyclerView recyclerView;

    private AudiencePanListAdapter adapter;
    private RoomAudienceUIComponentImpl component;

    /**
     * Throws unless the holder is a RelativeLayout. initViews must run first, because the
     * transition and RecyclerView setup use the panel and list it finds. setupRecyclerView also
     * needs the component's server adapter to be non-null.
     */
    PanListView(View view, RoomAudienceUIComponentImpl component) {
        if (!(view instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }

        this.containerLayout = (RelativeLayout) view;
        this.component = component;

        initViews();

        setupLayoutTransition();
        setupRecyclerView();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // onKey sees both key down and key up, so the first back event hides the panel and
                // returns true, and the next one passes through.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && panView.getVisibility() == View.VISIBLE) {
                    hide();
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A visible spinner marks a request in flight, which blocks a second page request.
                boolean isLoading = loadingView.getVisibility() == View.VISIBLE;

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.finished && !isLoading) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    //当用户处于滚动稳定状态且不在加载中和处于最后一项的时候启用加载更多监听
                    if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        PanListView.this.component.getLog().i("RoomListPanView", "scroll to end, start loading...");
                        RoomAudienceAdapter severAdapter = PanListView.this.component.getSeverAdapter();
                        if (severAdapter != null) {
                            loadUserList();
                        }
                    }
                }
            }
        });
    }

    public AudiencePanListAdapter getAdapter() {
        return adapter;
    }

    private void initViews() {
        int layoutId = UIUtil.isScreenPortrait(containerLayout.getContext()) ?
                R.layout.room_audience_list_pan : R.layout.room_audience_list_pan_landscape;

        // Inflated against the container for its layout params, but attached by the explicit
        // addView, hidden so it stays out of sight until show.
        this.panView = (ViewGroup) LayoutInflater
                .from(containerLayout.getContext())
                .inflate(layoutId, containerLayout, false);

        panView.setVisibility(View.GONE);

        loadingView = panView.findViewById(R.id.loading);
        emptyView = panView.findViewById(R.id.empty_view);

        containerLayout.addView(panView);

        titleText = panView.findViewById(R.id.list_pan_title);

        recyclerView = panView.findViewById(R.id.recycle_view);
    }

    private void setupLayoutTransition() {
        // Applied only in portrait. Both directions run for 500 ms with acceleration: appearing
        // moves translationY from 0 to 100, disappearing from 100 back to 0, and alpha and
        // translationX stay at 1 and 0.
        LayoutTransition mTransition = new LayoutTransition();
        mTransition.setDuration(LayoutTransition.APPEARING, 500);
        mTransition.setDuration(LayoutTransition.DISAPPEARING, 500);

        mTransition.setInterpolator(LayoutTransition.APPEARING, new AccelerateInterpolator());
        mTransition.setInterpolator(LayoutTransition.DISAPPEARING, new AccelerateInterpolator());

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", 0.0f, 0);

        PropertyValuesHolder alpa = PropertyValuesHolder.ofFloat("alpha", 1f, 1);

        PropertyValuesHolder y1 = PropertyValuesHolder.ofFloat("translationY", 0.0f, 100.0f);
        Animator animator1 = ObjectAnimator.ofPropertyValuesHolder(panView, y1 , alpa, x);
        mTransition.setAnimator(LayoutTransition.APPEARING, animator1);

        PropertyValuesHolder y0 = PropertyValuesHolder.ofFloat("translationY", 100.0f, 0);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(panView,y0 , alpa, x);
        mTransition.setAnimator(LayoutTransition.DISAPPEARING,animator);

        if (UIUtil.isScreenPortrait(containerLayout.getContext())) {
            containerLayout.setLayoutTransition(mTransition);
        }
    }

    private void setupRecyclerView() {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setRemoveDuration(500L);


        LinearLayoutManager layoutManager = new LinearLayoutManager(containerLayout.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(containerLayout.getContext())
                .size(2)
                .color(Color.WHITE)
                .build());
        recyclerView.setItemAnimator(itemAnimator);

        adapter = new AudiencePanListAdapter(component.getImageLoader(), component.getSeverAdapter().getDataReporter());

        recyclerView.setAdapter(adapter);
    }

    void show(AudienceClickListener listener) {
        // The config is read fresh on every show; if it is null, show fails at once with an
        // exception that asks for build to be called first.
        adapter.config = component.getSeverAdapter().getPanConfig();
        if (adapter.config == null) {
            throw new RuntimeException("you should call build function first!");
        }

        adapter.reset();
        adapter.setActionClickListener(listener);

        panView.setVisibility(View.VISIBLE);

        // The first page loads 300 ms later. It is posted under this object as key, the same key
        // that release passes to ThreadCenter.clear.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                loadUserList();
            }
        }, 300L);

        component.getSeverAdapter().getDataReporter().newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("user_list")
                .setModuleDesc("用户列表")
                .setActType("view")
                .setActTypeDesc("用户列表曝光一次")
                .send();
    }

    private void loadUserList() {
        loadingView.setVisibility(View.VISIBLE);

        // Asks the server adapter for page nextPageIndex of this room; both callbacks hide the
        // spinner.
        component.getSeverAdapter().queryUserList(component.getRoomid(), adapter.nextPageIndex, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> data, boolean finished, int total) {
                loadingView.setVisibility(View.GONE);

                //数据去重，主播也同时属于观众，列表中去掉主播
                UserUI anchor = new UserUI();
                anchor.uin = component.getUid();
                data.remove(anchor);

                int loadingTotal = total;
                // 总数中去掉主播
                if (total >= 1) {
                    loadingTotal = total - 1;
                }

                //数据去重，去掉已存在的头三名
                data.removeAll(component.getModel().getRankUsers());

                if (adapter.nextPageIndex == 0) {
                    //第一次加载需要把头三名添加到列表中
                    data.addAll(0, component.getModel().getRankUsers());
                }

                //接口数据会重复，所以得先判断处理
                int oldDataSize = adapter.getData().size();


                // Rows the page repeats are taken from their old spots before the page is
                // appended. If any moved, positions shifted and the whole list is redrawn.
                // Otherwise only the new rows are announced, so 10 existing rows plus 5 new ones
                // insert positions 10 to 14.
                boolean moved = adapter.getData().removeAll(data);
                adapter.getData().addAll(data);

                if (moved) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(oldDataSize, data.size());
                }
                adapter.finished = finished;
                // nextPageIndex advances only while more pages remain; once finished, the scroll
                // listener stops loading.
                if (!finished) {
                    adapter.nextPageIndex++;
                }

                int localSize = adapter.getItemCount();

                //列表人数不超过20时，以adapter的数量为准
                if (localSize <= 20) {
                    if (loadingTotal != localSize) {
                        component.getLog().i("RoomListPanView", "reset num to adapter size");
                    }
                    loadingTotal = localSize;
                }
                component.updateNumberInTop3AndListPan(loadingTotal);
                emptyView.setVisibility(loadingTotal <= 0  ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                // nextPageIndex is left unchanged, so the next scroll to the end requests the same
                // page again.
                loadingView.setVisibility(View.GONE);
                component.getLog().i("RoomListPanView", "error code: " + code + ", msg: " + message);
            }
        });
    }

    void setTitleCount(int count) {
        // %s formats the int in decimal, so 25 gives 25位在线观众.
        titleText.setText(String.format("%s位在线观众", count));
    }

    void addUser(UserUI user) {
        List<UserUI> data = adapter.getData();
        if (data.contains(user)) {
            component.getLog().i("RoomListPanView", "user in list pan!");
        }  else {
            // prefix is the number of rank users kept at the head; a new user goes right after
            // them.
            int prefix = component.getModel().getRankUsers().size();
            if (adapter.getItemCount() == 0 || adapter.getItemCount() < prefix) {
                //头3名数据加载了，需要添加进adapter，否则可能页面打开后数据为空，全靠人数变化接口的数据进来
                adapter.getData().add(user);
                adapter.notifyDataSetChanged();
            } else {
                // With 3 rank users and 10 rows, the user lands at position 3 and rows from 4 on
                // are marked changed. The whole item count is passed as the range length.
                adapter.getData().add(prefix, user);
                adapter.notifyItemInserted(prefix);

                //局部刷新
                prefix += 1;
                if (adapter.getItemCount() > prefix) {
                    adapter.notifyItemRangeChanged(prefix, adapter.getItemCount());
                }
            }
        }
    }

    void removeUser(UserUI user) {
        // Finds the first equal entry, which remove(user) then drops. Following rows are rebound
        // only if it was not last: index 2 of 6 leaves 5 rows and refreshes 3 rows starting at 2.
        int idx = adapter.getData().indexOf(user);
        if (idx >= 0) {
            adapter.getData().remove(user);
            adapter.notifyItemRemoved(idx);
            if (idx != adapter.getData().size()) {
                adapter.notifyItemRangeChanged(idx, adapter.getData().size() - idx);
            }
        }
    }

    public void refreshUsers(List<UserUI> users) {
        // Old rank rows are removed by equality with the model's current rank list, so the result
        // depends on which set the model holds when this runs.
        adapter.getData().removeAll(component.getModel().getRankUsers());
        adapter.getData().addAll(0, users);
        adapter.notifyDataSetChanged();
    }

    void hide() {
        // Also hides the spinner in case a load is in flight, and resets the adapter before the
        // next show.
        panView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        adapter.reset();
    }

    public void release() {
        // Cancels tasks posted under this key, such as the delayed first load from show.
        ThreadCenter.clear(this);
    }
}
