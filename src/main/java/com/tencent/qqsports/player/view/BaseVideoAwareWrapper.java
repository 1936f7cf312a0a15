/*
 * Base list wrapper that asks its wrapper listener about the playing video and marks itself
 * selected or unselected to match. Subclasses supply the view and the two selection callbacks.
 * updateSelectState compares this item's vid with the vid from getPlayingVid, checks
 * needHighlightPlayingVideo, then calls exactly one of the callbacks. updateVideo sends a new
 * video up to the listener. Without a listener, each query helper returns null or its default.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.player.IVideoChangeListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

/**
 * Description: 操作视频的基础类
 */
public abstract class BaseVideoAwareWrapper extends ListViewBaseWrapper implements IVideoChangeListener {

    public BaseVideoAwareWrapper(Context context) {
        super(context);
    }

    /**
     * Returns no view here, so a subclass that is actually shown must override this method and
     * fillDataToView.
     */
    @Override
    public View inflateConvertView(LayoutInflater layoutInflater, int childPos, int groupPos,
                                   boolean isHeader, boolean isFooter, ViewGroup parent) {
        return null;
    }

    @Override
    public void fillDataToView(Object data, Object preData, int childPos, int groupPos,
                               boolean isHeader, boolean isFooter) {
    }

    protected abstract void onWrapperSelected();

    protected abstract void onWrapperUnSelected();

    protected boolean isCurrentWrapperPlaying() {
        Object childData = getChildData(this);
        // TextUtils.equals treats two nulls as equal, so this returns true when the child data is
        // not an IVideoInfo and nothing is playing.
        return TextUtils.equals(childData instanceof IVideoInfo ? ((IVideoInfo)childData).getVid() : null, getPlayingVid());
    }

    protected final String getPlayingVid() {
        // 2003: currently playing vid
        Object vidObj = mWrapperListener == null ? null : mWrapperListener.onWrapperGetData(this, 2003);
        return vidObj instanceof String ? vidObj.toString() : null;
    }

    protected final boolean needHighlightPlayingVideo() {
        // 2007: whether the playing item should be highlighted
        Object highlight = mWrapperListener == null ? null : mWrapperListener.onWrapperGetData(this, 2007);
        // Defaults to true when there is no listener or the answer is not a Boolean; only an
        // explicit false turns highlighting off.
        return !(highlight instanceof Boolean) || (boolean)highlight;
    }

    protected final IVideoInfo getPlayingVideoInfo() {
        // 2004: currently playing video info
        final Object result = mWrapperListener == null ? null : mWrapperListener.onWrapperGetData(this, 2004);
        return result instanceof IVideoInfo ? (IVideoInfo)result : null;
    }

    /**
     * Returns false without calling the listener when either the listener or videoInfo is null;
     * otherwise it returns the listener's result.
     */
    protected final boolean updateVideo(IVideoInfo videoInfo) {
        // 2005: playing video changed
        return mWrapperListener != null && videoInfo != null && mWrapperListener.onWrapperAction(this, convertView,
                    2005, getChildPos(), videoInfo);
    }

    @Override
    public void onVideoChange(IVideoInfo videoInfo) {
    }

    protected final void updateSelectState() {
        if (isCurrentWrapperPlaying() && needHighlightPlayingVideo()) {
            onWrapperSelected();
        } else {
            onWrapperUnSelected();
        }
    }

}
