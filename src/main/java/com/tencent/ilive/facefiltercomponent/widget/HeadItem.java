/*
 * Selectable avatar-style cell made of an image, a title and a highlight background, all inflated
 * from one layout. It keeps its own selected flag, which recolors the title and shows or hides the
 * highlight. Images arrive as a drawable, as a resource set on the background, or as a URL handed
 * to the shared image loader taken from UIUtils.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.facefiltercomponent.R;
import com.tencent.ilive.facefiltercomponent.utils.UIUtils;

public class HeadItem extends FrameLayout {

    private ImageView headImage;
    private ImageView headSelectedBg;
    private TextView titleTextView;
    private boolean isSelected = false;

    private ImageLoaderInterface imageLoader;

    public HeadItem(Context context) {
        super(context);
        initUI(context);
    }


    public HeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HeadItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Takes the loader from UIUtils at construction, so setHeadUrl needs that loader to be set
     * before the item is built.
     */
    private void initUI(Context context) {
        imageLoader = UIUtils.getImageLoader();
        // Attaching the inflated views to this FrameLayout lets the following findViewById calls
        // find them.
        LayoutInflater.from(context).inflate(R.layout.layout_head_item, this, true);
        headImage = (ImageView) findViewById(R.id.head_image);
        headSelectedBg = (ImageView) findViewById(R.id.head_selected_bg);
        titleTextView = (TextView) findViewById(R.id.title_text);
    }


    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public boolean getSelected() {
        return isSelected;
    }

    /**
     * Stores the selection in isSelected without calling super, so View's own selected state and
     * any state-list drawables are left unchanged; selected shows a blue title and the highlight,
     * unselected a white title with the highlight GONE.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (isSelected) {
            titleTextView.setTextColor(Color.parseColor("#2980ff"));
            headSelectedBg.setVisibility(VISIBLE);
        } else {
            titleTextView.setTextColor(Color.parseColor("#ffffff"));
            headSelectedBg.setVisibility(GONE);
        }
    }

    public void setHeadIcon(Drawable drawable) {
        headImage.setImageDrawable(drawable);
    }

    /**
     * Sets the background rather than the image content, so a drawable from setHeadIcon or
     * setHeadUrl draws on top of it.
     */
    public void setHeadResId(int resId) {
        headImage.setBackgroundResource(resId);
    }

    /**
     * Shared by every URL load from this item: it requests the default head image for an empty or
     * failed URL, memory and disk caching, and RGB_565 decoding.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public void setHeadUrl(String url) {
        imageLoader.displayImage(url, headImage, options);
    }
}
