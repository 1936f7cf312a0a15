/*
 * Hides a developer-page entry behind rapid taps on one view. The first tap in a sequence records
 * a start time and each tap raises a counter. On the seventh tap the counter resets, and if that
 * tap comes within 3000 ms of the first, DevOptionActivity opens and a toast shows. A slower run
 * also resets the counter, so counting starts over from the next tap.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.ilive.commonpages.devoption.DevOptionActivity;

public class DevOptionsEntranceModule {

    private long mFirstClickTime;
    private int mClickCount = 0;
    private Context mContext;

    public void init(final View view) {
        mContext = view.getContext();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCount == 0) {
                    mFirstClickTime = System.currentTimeMillis();
                }
                mClickCount++;

                // Fires on the seventh tap, when the count passes 6. The counter resets here
                // whether or not the 3000 ms limit is met.
                if (mClickCount > 6) {
                    mClickCount = 0;
                    if (System.currentTimeMillis() - mFirstClickTime < 3000) {
                        openDevPage();

                        Toast.makeText(view.getContext(), "开发者调试页", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    private void openDevPage() {
        Intent intent = new Intent(mContext, DevOptionActivity.class);
        mContext.startActivity(intent);
    }
}
