/*
 * Keeps an ordered list of child layers; the group itself draws nothing and ignores scaling, so
 * any drawing of the children happens outside this class.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理一组元素的图层，常用于单个动画元素，有多个部分组成
 */
public class GroupLayer extends AnimatorLayer {

    private List<AnimatorLayer> mLayers;

    public GroupLayer(AnimatorLayer... layers) {
        mLayers = new ArrayList<>();
        addLayers(layers);
    }

    /**
     * Appends in argument order and keeps duplicates; getLayers hands out this same mutable list.
     */
    public void addLayers(AnimatorLayer... layers) {
        for (AnimatorLayer layer : layers) {
            mLayers.add(layer);
        }
    }

    public List<AnimatorLayer> getLayers() {
        return mLayers;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void postScale(float scaleX, float scaleY, float cx, float cy, float progress) {

    }

}
