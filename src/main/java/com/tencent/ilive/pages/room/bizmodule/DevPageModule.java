/*
 * Hidden developer entrance for the room page: onCreate inflates a clickable slot from a view stub
 * and wires a click counter to it. When seven clicks land within three seconds of the first, the
 * developer options activity is started and a toast is shown.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ilive.anchor.R;
import com.tencent.ilive.commonpages.devoption.DevOptionActivity;

/**
 * 点击 DEV_PAGE_ENTRANCE_SLOT 3秒内连续点击7次 打开开发者调试页面
 */
public class DevPageModule extends RoomBizModule {
    /**
     * The count must exceed this, so the seventh click is the one that gets checked.
     */
    private static final int MAX_COUNT = 6;
    private static final long MAX_COLLAPSE_TIME = 3000L;
    private int mClickCount = 0;
    private long mFirstClickTime;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        ViewStub viewStub = getRootView().findViewById(R.id.dev_page_entrance_slot);
        viewStub.setLayoutResource(R.layout.btn_dev_page_entrance);
        FrameLayout entrance = (FrameLayout) viewStub.inflate();
        initClickListener(entrance);
    }


    private void initClickListener(View entranceView) {
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCount == 0) {
                    mFirstClickTime = System.currentTimeMillis();
                }
                mClickCount++;
                // The seventh click always resets the count, fast enough or not: first click at 0
                // ms and seventh at 2500 ms opens the page, but a seventh at 3200 ms just starts a
                // new round.
                if (mClickCount > MAX_COUNT) {
                    mClickCount = 0;
                    long timeInOfClick = System.currentTimeMillis() - mFirstClickTime;
                    if (timeInOfClick < MAX_COLLAPSE_TIME) {
                        openDevPage();
                        Toast.makeText(entranceView.getContext(), "开发者调试页", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void openDevPage() {
        Intent intent = new Intent(getRootView().getContext(), DevOptionActivity.class);
        getRootView().getContext().startActivity(intent);
    }

}
