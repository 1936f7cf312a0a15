/*
 * Combines an icon with a badge that is either a plain dot or a text label, and shows at most one
 * badge form at a time. The constructor inflates the layout, reads the icon resource and size from
 * XML, looks up the child views and applies the icon, in that order. Subclasses can replace the
 * styleable array, the view lookup or the setup by overriding those steps.
 */
package com.tencent.qqsports.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;

/**
 * 带图标和小红点的公共widget
 * 通过
 * @see #showRedPoint(String)
 * @see #showRedPoint(boolean)
 * 方法来显示带文字的红点或者小圆点
 */
public class ImgRedPointView extends RelativeLayout implements IRedPointViewInterface {
    private static final String TAG = "ImgRedPointView";
    private RecyclingImageView imgIv;
    private TextView redPointTxtTv;
    private ImageView redPointDotIv;

    /**
     * Icon resource id, 0 when the attribute is absent.
     */
    protected int imgIvResId;
    /**
     * Icon edge in pixels, 22 dp when unset, applied to both width and height.
     */
    protected int imgIvSize;

    public ImgRedPointView(Context context) {
        this(context, null);
    }

    public ImgRedPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgRedPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These steps run from the constructor, so a subclass override executes before the
        // subclass's own field initializers.
        View view = inflate(context, R.layout.img_red_point_view_layout, this);
        initStyleable(context, attrs);
        initViews(view);
        setViews();
    }

    protected int[] getStyleableId() {
        return R.styleable.ImgRedPointView;
    }

    protected void initViews(View view) {
        imgIv = view.findViewById(R.id.icon_iv);
        redPointTxtTv = view.findViewById(R.id.indicator_txt_tv);
        redPointDotIv = view.findViewById(R.id.indicator_point_iv);
    }

    protected void initStyleable(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // The indices read below come from R.styleable.ImgRedPointView, so an overriding
            // getStyleableId must return an array with the same attribute positions.
            typedArray = context.obtainStyledAttributes(attrs, getStyleableId());
            imgIvResId = typedArray.getResourceId(R.styleable.ImgRedPointView_iconIvRes, 0);
            imgIvSize = typedArray.getDimensionPixelSize(R.styleable.ImgRedPointView_iconIvSize, SystemUtil.dpToPx(22));
        } catch (Exception e) {
            Loger.e(TAG, "exception: "+e);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    protected void setViews() {
        ViewUtils.setImageResource(imgIv, imgIvResId);
        ViewUtils.setViewWH(imgIv, imgIvSize, imgIvSize);
    }

    public ImageView getImgIv() {
        return imgIv;
    }

    @Override
    public void showRedPoint(boolean show) {
        // The text badge is always hidden here, so false hides both badge forms.
        redPointTxtTv.setVisibility(View.GONE);
        redPointDotIv.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showRedPoint(String txt) {
        redPointTxtTv.setVisibility(VISIBLE);
        redPointDotIv.setVisibility(View.GONE);
        redPointTxtTv.setText(txt);
    }

    public boolean isRedPointShow() {
        // True when either badge form is visible.
        return redPointTxtTv.getVisibility() == VISIBLE || redPointDotIv.getVisibility() == VISIBLE;
    }
}
