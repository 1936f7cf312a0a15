/*
 * A LinearLayout menu item pairing an icon with a text label, both inflated from one shared
 * layout. Subclasses choose the icon and label in their constructors, and callers switch an item
 * between full and dimmed opacity through halfAlpha.
 */
package com.tencent.ilive.accompanycomponent.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ilive.accompanycomponent.R;

public class BaseAccompanyMenu extends LinearLayout {

    private View rootView;
    private TextView mTextView;
    private ImageView mImageView;

    /**
     * Only the constructors taking an AttributeSet call init. An instance built here has no
     * inflated children, so the setters below would find null views.
     */
    public BaseAccompanyMenu(Context context) {
        super(context);
    }

    public BaseAccompanyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseAccompanyMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this item as root attaches the layout's views to it, and the returned
        // view is this item itself.
        rootView = inflater.inflate(R.layout.item_accompany_menu, this);
        mTextView = rootView.findViewById(R.id.menu_text);
        mImageView = rootView.findViewById(R.id.menu_image);
    }

    public void setImageDrawable(Drawable d) {
        mImageView.setImageDrawable(d);
    }

    public void setMenuText(String text) {
        mTextView.setText(text);
    }

    /**
     * true restores full opacity (1) to both icon and label; false dims both to 0.5.
     */
    public void halfAlpha(boolean selected) {
        if (selected) {
            mImageView.setAlpha(1f);
            mTextView.setAlpha(1f);
        } else {
            mImageView.setAlpha(0.5f);
            mTextView.setAlpha(0.5f);
        }
    }
}
