/*
 * Group title row that can show an image in place of the text title. It reuses the parent's
 * inflation and binding flow, swaps in its own layout and looks up an extra image view. The
 * parent's binding then calls fillImgPart, which switches between the image and the title.
 */
package com.tencent.qqsports.recycler.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqsports.recycler.R;
import com.tencent.qqsports.recycler.beandata.GroupTitleBeanData;

/**
 * Description: 标题左侧可显示图片的分组标题Wrapper，有图片时隐藏文字标题
 */
public class CommonGrpImgViewWrapper extends CommonGrpViewWrapper {
    private ImageView mLeftImage;

    public CommonGrpImgViewWrapper(Context ctx) {
        super(ctx);
    }

    @Override
    public View inflateConvertView(LayoutInflater inflater, int position, int viewType, boolean isFirst, boolean isLast, ViewGroup parent) {
        // The parent inflates the layout from getLayoutRes, which here returns the image layout,
        // and calls inflateViews, so mLeftImage is already set when this returns.
        super.inflateConvertView(inflater, position, viewType, isFirst, isLast, parent);
        return convertView;
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        // The layout must contain left_img, since fillImgPart changes its visibility without a
        // null check.
        mLeftImage = (ImageView) convertView.findViewById(R.id.left_img);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_group_img_view_wrapper_layout;
    }

    @Override
    protected void fillImgPart(GroupTitleBeanData groupData) {
        // Only a positive resource id shows the image and hides the title. Otherwise the title is
        // shown and the image hidden.
        if (groupData.getLeftImgRes() > 0) {
            mTitleView.setVisibility(View.GONE);
            mLeftImage.setVisibility(View.VISIBLE);
            mLeftImage.setImageResource(groupData.getLeftImgRes());
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mLeftImage.setVisibility(View.GONE);
        }
    }

}
