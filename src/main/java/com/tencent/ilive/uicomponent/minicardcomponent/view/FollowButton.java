/*
 * A horizontal compound view that shows an icon beside a label for the follow state. Each
 * constructor runs init, which inflates the button layout into this view and caches the image and
 * text children. setFollowStatus can then swap the icon, text and text colour in one call.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.minicardcomponent.R;

public class FollowButton extends LinearLayout {

    private ImageView mPlusImg;
    private TextView mFollowTv;

    public FollowButton(Context context) {
        super(context);
        init(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's children become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.follow_button_layout, this, true);
        mPlusImg = findViewById(R.id.plus_img);
        mFollowTv = findViewById(R.id.follow_text);
    }

    public void setFollowStatus(int plusImg, String text, int textColor) {
        mPlusImg.setImageResource(plusImg);
        mFollowTv.setText(text);
        mFollowTv.setTextColor(textColor);
    }
}
