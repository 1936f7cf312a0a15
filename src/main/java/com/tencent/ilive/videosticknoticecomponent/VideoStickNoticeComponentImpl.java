/*
 * Inflates a notice TextView from a ViewStub and shows it, hides it or sets its text on request;
 * onCreate must run first, because the other calls use the view it inflates.
 */
package com.tencent.ilive.videosticknoticecomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.videosticknoticecomponentinterface.VideoStickNoticeComponent;

public class VideoStickNoticeComponentImpl extends UIBaseComponent implements VideoStickNoticeComponent {
    TextView mTextView;

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        // The root view must be a ViewStub whose layout root is a TextView, or these casts throw.
        ViewStub viewStub = (ViewStub) rootView;
        viewStub.setLayoutResource(R.layout.ilive_video_stick_notice_layout);
        mTextView = (TextView) viewStub.inflate();
    }

    @Override
    public void showNotice() {
        mTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void hideNotice() {
        mTextView.setVisibility(View.GONE);
    }
}
