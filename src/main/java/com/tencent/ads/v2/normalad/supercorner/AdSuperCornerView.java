/*
 * Plays a muted video corner ad by routing MediaPlayer output through an OpenGL renderer into a
 * TextureView. The call order is setPlayInfo, then playAd. playAd adds the tag and close views and
 * a TextureView. When the surface is ready, startPlay creates the renderer with this view as its
 * status listener. onGLComponentsInited then prepares the player on the renderer's video texture
 * and starts it, seeking first when needed. On each completion, onCompletion either schedules
 * repeat through message 0, lets the player loop, or reports completion. Errors are posted to the
 * main looper as listener.onError.
 */
package com.tencent.ads.v2.normalad.supercorner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ads.data.CreativeItem;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.utility.Utils;
import com.tencent.ads.v2.normalad.supercorner.gl.SuperCornerAdTextureRenderer;
import com.tencent.ads.v2.normalad.supercorner.gl.TextureSurfaceRenderer;
import com.tencent.ams.adcore.utility.SLog;

public class AdSuperCornerView extends FrameLayout implements MediaPlayer.OnCompletionListener, TextureSurfaceRenderer.RendererStatusChangeListener{

    private static final String TAG = "AdSuperCornerView";

    private PlayInfo playInfo;

    private TextureView textureView;

    private MediaPlayer player;

    private SuperCornerAdTextureRenderer renderer;

    private CreativeItem.MaterialItem material;

    /**
     * Set to 1 when playing, 2 when paused and 3 when stopped or between rounds. resumeAd and
     * setHideWhenSceneShowing read it.
     */
    private int status;

    private boolean isWhole;

    private long interval;

    /**
     * finishTime is when the last round completed and is reset to 0 when repeat restarts playback.
     * startTime is shared through playInfo so a new view keeps the original start.
     */
    private long finishTime;
    private long startTime;

    private long pauseTime;

    // 直播版角标
    private boolean isLive;

    /**
     * Start position in milliseconds used for the first playback of a non-whole ad. Values of 500
     * or less start from the beginning.
     */
    private int begin;

    // 隐藏角标控制
    private boolean hideWhenSceneShowing;

    /**
     * Any message runs repeat. The class only posts and removes what 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            repeat();
        };
    };

    private AdSuperCornerListener listener;

    public AdSuperCornerView(Context context) {
        this(context, null);
    }

    public AdSuperCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * playInfo must be non-null. material stays at its previous value when the creative is null.
     */
    public void setPlayInfo(PlayInfo playInfo){
        this.playInfo = playInfo;
        if(playInfo.getCreative() != null){
            material = playInfo.getCreative().getValidMaterialItem();
        }
        isWhole = playInfo.isWhole();
        interval = playInfo.getIntervalTime();
        isLive = playInfo.isLive();
    }

    public void setBegin(int begin){
        this.begin = begin;
    }

    /**
     * When unhidden, the view stays gone while status is 3, so a finished or between-rounds ad
     * does not reappear.
     */
    public void setHideWhenSceneShowing(boolean hide){
        this.hideWhenSceneShowing = hide;
        if(hide){
            setVisibility(View.GONE);
        }else{
            if(status != 3){
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses the existing player after reset and replaces it only if reset throws. Playback is
     * muted. Looping is enabled only for a whole, non-live ad with zero interval, which is the
     * case onCompletion leaves to the player. A setup failure posts onError but still returns the
     * player.
     */
    private MediaPlayer player() {
        if(player == null){
            player = new MediaPlayer();
        }else{
            try{
                player.reset();
            }catch (Throwable t) {
                SLog.e(TAG, t);
                player = new MediaPlayer();
            }
        }

        try {
            player.setDataSource(material.getFile().getPath());
            player.setVolume(0f,  0f);
            player.setLooping(isWhole && interval == 0 && !playInfo.isLive());
            player.setOnCompletionListener(this);
        } catch (Throwable t) {
            SLog.e(TAG, "initPlayer failed", t);
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if(listener != null){
                        listener.onError(AdSuperCornerView.this);
                    }
                }
            });
        }
        return player;
    }

    public void playAd(){
        SLog.d(TAG, "playAd");
        initView();

        // When playInfo already has a start time, it is reused so overall timing continues across
        // views.
        status = 1;
        if(playInfo.getStartTime() > 0){
            startTime = playInfo.getStartTime();
        }else{
            startTime = System.currentTimeMillis();
            playInfo.setStartTime(startTime);
        }
        textureView = createSurface();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                SLog.d(TAG, "onSurfaceTextureAvailable");
                startPlay(textureView, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                SLog.d(TAG, "onSurfaceTextureSizeChanged width:" + width + " height:" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                SLog.d(TAG, "onSurfaceTextureDestroyed");
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onSurfaceTextureDestroyed(AdSuperCornerView.this);
                        }
                    }
                });
                // Returning false leaves releasing the SurfaceTexture to the app instead of the
                // TextureView.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Index 0 places the video beneath the tag and close views that initView already added.
        addView(textureView, 0);
    }

    /**
     * Live ads add the tag and close button according to the ad item. On-demand ads only ever get
     * the tag, and only when AdConfig enables it.
     */
    private void initView(){
        if(playInfo.isLive()){
            // 直播版，根据dynamicItem动态控制添加水印和关闭按钮
            if(!playInfo.getAdItem().isHideAdIcon()){
                addView(createAdTagView());
            }

            if(playInfo.getAdItem().isCloseAd()){
                addView(createCloseView());
            }
        }else{
            // 点播版，只要配置下发，一定添加水印
            if(AdConfig.getInstance().isEnableWSJAdMark()){
                addView(createAdTagView());
            }
        }
    }

    /**
     * Only acts when the current params have a positive width and height. For example, 300 to 150
     * gives a ratio of 0.5, so the close button shrinks to 14 dp and the tag to 4.2 dip. Equal
     * widths change nothing.
     */
    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if(lp != null){
            if(lp.width > 0 && lp.height > 0){
                float ratioW = (float)params.width / lp.width;

                View closeButton = findViewWithTag("closeButton");
                if(closeButton != null){
                    lp = closeButton.getLayoutParams();
                    if(lp != null){
                        if(ratioW > 1){
                            lp.width = lp.height = (int) (20 * Utils.sDensity);
                        }else if(ratioW < 1){
                            lp.width = lp.height = (int) (14 * Utils.sDensity);
                        }
                    }
                }

                View adTagView = findViewWithTag("adTag");
                if(adTagView instanceof TextView && adTagView.getLayoutParams() != null){
                    if(ratioW > 1){
                        ((TextView)adTagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6.0f);
                    }else if(ratioW < 1){
                        ((TextView)adTagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.2f);
                    }
                }
            }
        }
        super.setLayoutParams(params);
    };

    public void pauseAd() {
        SLog.d(TAG, "pauseAd");

        status = 2;

        pauseTime = System.currentTimeMillis();

        // Only the whole-with-interval mode schedules repeats, so only that mode has a pending
        // message to cancel. Errors from pause are ignored.
        if(interval > 0 && isWhole){
            handler.removeMessages(0);
        }
        try{
            if(player != null){
                player.pause();
            }
        }catch(Throwable t){

        }
    }

    public void resumeAd(){
        SLog.d(TAG, "resumeAd");

        // 在一轮播放结束后暂停的，按剩余的间隔时间安排重播
        if(status > 1){
            if(finishTime > 0 && pauseTime > finishTime){
                if(interval > 0 && isWhole){
                    // The remaining wait is the interval minus the time already spent after
                    // finishing. With interval 5000, a finish at 10000 and a pause at 12000, the
                    // delay is 3000. A pause 7000 after the finish gives -2000, which is clamped
                    // to 0.
                    long delay = interval - (pauseTime - finishTime);
                    if(delay < 0){
                        delay = 0;
                    }

                    playInfo.setPlayStatus(0);
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, delay);
                }
                return;
            }
        }

        try{
            if(player != null){
                player.start();
            }
        }catch(Throwable t){
            SLog.e(TAG, "resumeAd failed", t);
        }
    }

    /**
     * The renderer is paused after the player is released. Pending repeats are removed first so
     * none runs after the stop.
     */
    public void stopAd(){
        status = 3;
        handler.removeMessages(0);
        if(player != null){
            player.release();
        }

        if(renderer != null){
            renderer.onPause();
        }
    }

    private void repeat(){
        SLog.i(TAG, "repeat");
        try {
            // A live whole ad ends once elapsed time exceeds the anchor play time. With a start at
            // 0, a play time of 30000 and now at 31000, the listener is told of completion and no
            // restart happens.
            if(isLive && isWhole){
                long nowTime = System.currentTimeMillis();
                long advTime = playInfo.getAnchor().getPlayTime();
                if(nowTime - startTime > advTime){
                    SLog.d(TAG, "repeat cancel: live super corner whole ad reach time");
                    if(listener != null){
                        listener.onCompletion(AdSuperCornerView.this);
                    }
                    status = 3;
                    return;
                }
            }

            // Only restarts an idle player. Visibility respects hideWhenSceneShowing, while
            // playInfo is marked as showing either way.
            if(player != null && !player.isPlaying()){
                if(!hideWhenSceneShowing){
                    setVisibility(VISIBLE);
                }
                playInfo.setShowing(true);
                player.start();
                status = 1;
                finishTime = 0;
            }
        } catch (Throwable t) {
            SLog.e(TAG, "repeat failed", t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        SLog.i(TAG, "onSizeChanged w:" + w + " h:" + h);
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the renderer's output size in step with the view's size.
        if(renderer != null){
            renderer.setSurfaceSize(w, h);
        }
    }

    private TextureView createSurface() {
        final TextureView texture = new TextureView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        texture.setLayoutParams(lp);
        // A non-opaque texture lets transparent parts of the frame show whatever is behind the
        // view.
        texture.setOpaque(false);
        return texture;
    }

    private TextView createAdTagView(){
        TextView adTextView = new TextView(getContext());
        adTextView.setTextColor(0xffffffff);
        adTextView.setText("广告");
        adTextView.setTag("adTag"); // 设置一个tag，用于横竖屏切换时改变角标大小
        if(Utils.isViewFullScreen((View) getParent())){
            adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
        }else{
            adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 4.2f);
        }
        adTextView.setShadowLayer(1, 1f, 1f, 0xff000000);

        FrameLayout.LayoutParams adTextLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextLP.gravity = Gravity.BOTTOM;
        adTextView.setLayoutParams(adTextLP);

        return adTextView;
    }

    private View createCloseView(){
        Button closeButton = new Button(getContext());
        closeButton.setTag("closeButton"); // 设置一个tag，用于横竖屏切换时改变角标大小
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        Drawable d = Utils.drawableFromAssets("images/ad_close_dark.png", Utils.sDensity / 2);
        closeButton.setBackgroundDrawable(d);

        int s = 14;
        if(Utils.isViewFullScreen((View) getParent())){
            s = 20;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(s * Utils.sDensity), (int)(s * Utils.sDensity));
        lp.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(lp);

        // The tap only notifies the listener. Stopping playback is left to the listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCloseClick(AdSuperCornerView.this);
                }
            }
        });
        return closeButton;
    }

    private void startPlay(TextureView surface, int videoWidth, int videoHeight) {
        SLog.d(TAG, "startPlay: width-" + videoWidth + " height-" + videoHeight);

        // With no valid material there is nothing to play, so the error is reported and no
        // renderer is created.
        if(material == null){
            SLog.w(TAG, "startPlay: material is null, call onError");
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if(listener != null){
                        listener.onError(AdSuperCornerView.this);
                    }
                }
            });
            return;
        }

        setupRenderer(surface, videoWidth, videoHeight);
    }

    private void setupRenderer(TextureView surface, int videoWidth, int videoHeight){
        // This checks the textureView field rather than the parameter. A zero size returns without
        // notifying the listener.
        if(textureView == null || videoWidth == 0 || videoHeight == 0){
            SLog.w(TAG, "setupRenderer failed: surface-" + surface + ", width-" + videoWidth + ", height-" + videoHeight);
            return;
        }

        // The previous renderer is paused before it is replaced, so two renderers never share the
        // surface.
        if(renderer != null){
            renderer.onPause();
        }
        renderer = new SuperCornerAdTextureRenderer(getContext(), surface.getSurfaceTexture(), videoWidth, videoHeight);
        renderer.setRendererStatusChangeListener(this);
    }

    public void setListener(AdSuperCornerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        SLog.d(TAG, "onDetachedFromWindow");
        if(handler != null){
            handler.removeMessages(0);
        }
        if(renderer != null){
            renderer.onPause();
        }
        if(player != null){
            try {
                player.stop();
                player.release();
            } catch (Throwable t) {
                SLog.w(TAG, t.getMessage());
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGLInited() {
        SLog.i(TAG, "onGLInited");
    }

    @Override
    public void onGLInitFailed() {
        SLog.w(TAG, "onGLInitFailed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if(listener != null){
                    listener.onError(AdSuperCornerView.this);
                }
            }
        });
    }

    @Override
    public void onGLComponentsInited() {
        SLog.i(TAG, "onGLComponentsInited");
        // Runs once the renderer's GL objects exist. The player needs the renderer's video texture
        // as its output surface, so it cannot be prepared earlier.
        MediaPlayer mediaPlayer = player();
        if(mediaPlayer == null){
            return;
        }

        try {
            Surface surface = new Surface(renderer.getVideoTexture());
            //设置当前显示的surface
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepare();

            SLog.i(TAG, "onGLComponentsInited: videosize(" + mediaPlayer.getVideoWidth() + ", " + mediaPlayer.getVideoHeight() + ")");
            // The renderer is given the real video size, which can differ from the surface size
            // used to create it.
            renderer.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

            // Whole ads always start at 0. A non-whole ad with begin 3000 first seeks to 3000 ms
            // and starts only in onSeekComplete.
            if(isWhole || begin <= 500){
                mediaPlayer.start();
            }else{
                SLog.i(TAG, "start play, seek to: " + begin);
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.seekTo(begin);
            }
        } catch (Throwable t) {
            // prepare, seek or start failures are reported on the main looper so the listener runs
            // on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if(listener != null){
                        listener.onError(AdSuperCornerView.this);
                    }
                }
            });
            Log.e(TAG, "start the video failed!", t);
        }
    }

    @Override
    public void onGLComponentsInitFailed() {
        SLog.w(TAG, "onGLComponentsInitFailed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                if(listener != null){
                    listener.onError(AdSuperCornerView.this);
                }
            }
        });
    }

    @Override
    public void onGLComponentsDeinited() {
        SLog.i(TAG, "onGLComponentsDeinited");
    }

    @Override
    public void onGLDeinited() {
        SLog.i(TAG, "onGLDeinited");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SLog.i(TAG, "onCompletion");

        // Recorded for every mode. resumeAd uses it to compute the remaining wait before the next
        // round.
        finishTime = System.currentTimeMillis();
        // Whole with interval: hide the view, rewind, and schedule repeat after interval
        // milliseconds. status 3 marks this as between rounds.
        if(interval > 0 && isWhole){
            setVisibility(GONE);
            playInfo.setShowing(false);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, interval);
            mp.seekTo(0);
            status = 3;
        }else if(interval == 0 && isWhole && playInfo.isLive()){
            playInfo.setShowing(false);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, interval);
            mp.seekTo(0);
            status = 3;
        }else if(interval == 0 && isWhole){
            if(status == 3 && listener != null){
                listener.onCompletion(AdSuperCornerView.this);
            }
        }else{
            // A non-whole ad plays once, then reports completion and marks itself stopped.
            if(listener != null){
                listener.onCompletion(AdSuperCornerView.this);
            }
            status = 3;
        }
    }

}
