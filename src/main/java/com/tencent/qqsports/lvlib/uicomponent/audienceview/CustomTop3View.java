/*
 * Builds the audience strip inside a RelativeLayout holder. The constructor inflates a layout that
 * holds a horizontal avatar RecyclerView and a count label. initMode is called from the view
 * model's bindView; it configures the list and installs the adapter that the view model creates.
 * onUserNumChanged sets the label to a compact audience total, getUserNumberOnText reads a rough
 * number back from it, and taps on the label go to the listener set by setAudienceClickListener.
 */
package com.tencent.qqsports.lvlib.uicomponent.audienceview;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.utils.ToolUtil;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.SpacesDecoration;
import com.tencent.ilive.uicomponent.roomswitchui_interface.AudienceClickListener;
import com.tencent.qqsports.lvlib.R;

class CustomTop3View implements UIView {
    private static final String TAG = "CustomTop3View";
    // 根布局
    private RelativeLayout rootView;
    // 头像列表
    private RecyclerView recycleView;
    // 人数
    private TextView userNumTxt;
    private CustomRoomAudienceUIComponentImpl controller;

    private AudienceClickListener mAudienceClickListener;

    CustomTop3View(View holder, CustomRoomAudienceUIComponentImpl controller) {
        // The holder is cast to RelativeLayout, so any other type fails here at once with a clear
        // message.
        if (!(holder instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }
        this.rootView = (RelativeLayout) holder;
        this.controller = controller;
        initView();
    }

    private void initView() {
        // 将布局写入 rootView中
        View itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.custom_room_audience_top3, rootView,
                false);
        // Inflating with attachToRoot false still applies rootView's layout params; the explicit
        // addView then attaches the child.
        rootView.addView(itemView);

        recycleView = itemView.findViewById(R.id.recycle_view);
        userNumTxt = itemView.findViewById(R.id.audience_number);
        userNumTxt.setOnClickListener(v -> {
            // Taps do nothing until a listener is set, and a tap is forwarded only when
            // ToolUtil.isDoubleClick returns false. The listener receives index 0 and the label
            // view.
            if (mAudienceClickListener != null && !ToolUtil.isDoubleClick()) {
                mAudienceClickListener.onClick(0, v);
            }
        });
    }

    void initMode(CustomRoomAudienceViewModel contoroller) {
        userNumTxt.setText("0");
        // 创建一个默认的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Fills the horizontal list from its end side rather than its start side.
        linearLayoutManager.setStackFromEnd(true);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.addItemDecoration(new SpacesDecoration(rootView.getContext(), 4, 1));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Avatar joins and exits each animate over 500 ms.
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        recycleView.setItemAnimator(itemAnimator);
        // The view model creates the adapter here, so its list methods work only after this line
        // has run.
        recycleView.setAdapter(contoroller.initAdapter(controller.getImageLoader()));
        LinearLayoutManager testLayoutManager = new LinearLayoutManager(rootView.getContext());
        testLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        testLayoutManager.setStackFromEnd(true);
    }

    void setAudienceClickListener(AudienceClickListener listener) {
        mAudienceClickListener = listener;
    }

    AudienceClickListener getAudienceClickListener() {
        return mAudienceClickListener;
    }

    void onUserNumChanged(int userNum) {
        // Examples: 9999 shows "9999" at 12sp. 12345 shows "1.2w", which is 12345/10000 to one
        // decimal. 2345678 shows "235w" with no decimal. 10000000 and above show "999w+". Every
        // case from 10000 up uses 10sp.
        if (userNum < 10000) {
            userNumTxt.setText(String.valueOf(userNum));
            userNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (userNum < 1000 * 1000) {
            userNumTxt.setText(String.format("%1$.1fw", (float) userNum / 10000));
            userNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else if (userNum < 1000 * 10000) {
            // 100w到1000w之间显示:xxxw,不带小数
            userNumTxt.setText(String.format("%1$.0fw", (float) userNum / 10000));
            userNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            userNumTxt.setText("999w+");
            userNumTxt.setText("999w+");
            userNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    int getUserNumberOnText() {
        // Approximates the count from the label. Text ending in k or w yields only that unit, 1000
        // or 10000, whatever digits come before it. Plain digits are parsed. Anything else that
        // does not parse, such as "999w+", gives 0.
        String userNum = userNumTxt.getText().toString();
        int num = 0;
        if (userNum.endsWith("k")) {
            num = 1000;
        } else if (userNum.endsWith("w")) {
            num = 10000;
        } else {
            try {
                num = Integer.parseInt(userNum);
            } catch (NumberFormatException exception) {
            }
        }
        return num;
    }

    void setShowNum() {
        userNumTxt.setVisibility(View.VISIBLE);
    }
}
