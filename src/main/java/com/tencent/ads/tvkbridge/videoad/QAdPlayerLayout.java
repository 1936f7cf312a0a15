/*
 * Hosts an ad player view inside a centered holder layout. Every constructor builds the holder and
 * the player view from QAdUtils.createQAdPlayerView, then adds the holder to this layout. The
 * callback and size setters pass straight to the player view. readyRender then prepares the view
 * for display.
 */
package com.tencent.ads.tvkbridge.videoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ads.tvkbridge.IQAdPlayerView;
import com.tencent.ads.tvkbridge.IQAdPlayerViewCallback;

public class QAdPlayerLayout extends FrameLayout {

    private ViewGroup mVideoHolderLayout;
    private IQAdPlayerView mQAdPlayerView;

    public QAdPlayerLayout(Context context) {
        super(context);
        initView(context);
    }

    public QAdPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QAdPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from all three constructors, so mQAdPlayerView exists before any public method uses it.
     * The holder wraps its content and is centered, not stretched to fill this layout.
     */
    private void initView(Context context) {
        mVideoHolderLayout = new FrameLayout(context);
        mQAdPlayerView = QAdUtils.createQAdPlayerView(context);
        mVideoHolderLayout.addView(mQAdPlayerView.getPlayerView());

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mVideoHolderLayout, params);
    }

    public void setPlayerCallback(IQAdPlayerViewCallback iQAdPlayerViewCallback) {
        mQAdPlayerView.setPlayerCallback(iQAdPlayerViewCallback);
    }

    public void setVideoWidthAndHeight(int width, int height) {
        mQAdPlayerView.setVideoWidthAndHeight(width, height);
    }

    public ViewGroup getVideoHolderLayout() {
        return mVideoHolderLayout;
    }

    public IQAdPlayerView getQAdPlayerView() {
        return mQAdPlayerView;
    }

    /**
     * Deferred through post, so it runs later on the view's message queue. It sets an opaque black
     * background (ARGB alpha ff), marks the player opaque and gives it focus.
     */
    public void readyRender() {
        post(new Runnable() {
            @Override
            public void run() {
                QAdPlayerLayout.this.setBackgroundColor(0xff000000);
                mQAdPlayerView.setOpaqueInfo(true);
                mQAdPlayerView.getPlayerView().requestFocus();
            }
        });
    }

}
