/*
 * Switches the prepare page between camera and screen-capture modes through the bottom tab
 * component. The mode is kept in LivePrepareBizContext.liveType, which starts as LIVE_CAMERA. A
 * tap on the mode already active is ignored; any other tap swaps which preview views and controls
 * are visible and writes the new mode. In screen mode a mask image shows the room cover, shrunk
 * and blurred by the image options, and CoverInfoChangeEvent redraws it. Because
 * onInflateComponent runs inside super.onCreate, the tabs are wired before initImageOptions runs;
 * the options are read only when a screen-mode background is drawn.
 */
package com.tencent.ilive.pages.liveprepare.bizmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.log.LiveLogger;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.blurimageview.BlurAlgorithm;
import com.tencent.ilive.pages.liveprepare.LivePrepareBizContext;
import com.tencent.ilive.pages.liveprepare.LiveType;
import com.tencent.ilive.pages.liveprepare.events.FloatPermissionEvent;
import com.tencent.ilive.pages.room.events.CoverInfoChangeEvent;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTabSelectListener;
import com.tencent.tmgp.livepreparetoptabcomponent_interface.LivePrepareTypeTabComponent;

/**
 * 处理开播预览页面底部横向tab
 *
 */
public class LivePrepareTypeTabModule extends LivePrepareBaseModule {

    private static final String TAG = "LivePrepareTypeTabModule";

    /**
     * Options for the cover mask: cached on disk and in memory, with a processor that shrinks each
     * bitmap to one eighth per side and blurs it.
     */
    DisplayImageOptions mDisplayImageOptions;
    private String mRoomLogo;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        initImageOptions();
    }

    /**
     * Copies the room logo only when cover info exists. Otherwise mRoomLogo keeps its previous
     * value, which may be null.
     */
    private void initRoomLogo() {
        LivePrepareBizContext bizContext = (LivePrepareBizContext) getBizLogicContext();
        if (bizContext != null && bizContext.coverInfo != null) {
            mRoomLogo = bizContext.coverInfo.roomLogo;
        }
    }

    /** 封面图片模糊处理 */
    private void initImageOptions(){
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // 先缩小 再模糊处理
                        float scale = 0.125f;
                        // Zero-sized bitmaps are returned unchanged, since Bitmap.createBitmap
                        // rejects zero dimensions.
                        if(width != 0 && height != 0) {
                            // The target is one eighth per side, truncated: an 800x600 cover gives
                            // a 100x75 RGB_565 bitmap.
                            Bitmap temp = Bitmap.createBitmap((int) (width * scale), (int) (height * scale), Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(temp);
                            // With the canvas scaled by 0.125, drawing into a full-size
                            // destination rect fills exactly the small bitmap. FILTER_BITMAP_FLAG
                            // smooths the downscale.
                            canvas.scale(scale, scale);
                            Paint paint = new Paint();
                            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                            canvas.drawBitmap(bitmap,new Rect(0,0,width,height),new Rect(0,0,width,height), paint);
                            // Blurs the small bitmap with radius 5. The result of doBlur replaces
                            // the bitmap that was passed in.
                            bitmap = BlurAlgorithm.doBlur(temp, (int) (5.0f), true);
                        }
                        return bitmap;
                    }
                }).build();
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        LivePrepareTypeTabComponent livePrepareTypeTabComponent =
                        getComponentFactory()
                                .getComponent(LivePrepareTypeTabComponent.class)
                                .setRootView(getRootView().findViewById(R.id.bottom_tab_slot))
                                .build();

        livePrepareTypeTabComponent.setTabSelectListener(new LivePrepareTabSelectListener() {
            @Override
            public void onSelectPhoneLiveTab() {
                // A repeated tap on the active tab returns early, so it neither logs nor reapplies
                // the views.
                if (getLiveType() == LiveType.LIVE_CAMERA) {
                    return;
                }
                LiveLogger.onlineLogImmediately()
                        .i(
                                "开播准备页切换到手机开播",
                                TAG,
                                "select phone live tab");
                setPhoneLiveView();
                ((LivePrepareBizContext) getBizLogicContext()).liveType = LiveType.LIVE_CAMERA;
            }

            @Override
            public void onSelectScreenCapTab() {
                if (getLiveType() == LiveType.LIVE_SCREEN) {
                    return;
                }
                LiveLogger.onlineLogImmediately()
                        .i(
                                "开播准备页切换到录屏开播",
                                TAG,
                                "select screen cap tab");
                // Entering screen mode posts FloatPermissionEvent each time, before the background
                // and controls are switched. LIVE_SCREEN is recorded only after that.
                getEvent().post(new FloatPermissionEvent());
                setScreenCapBackground();
                setScreenCapView();
                ((LivePrepareBizContext) getBizLogicContext()).liveType = LiveType.LIVE_SCREEN;
            }
        });
        // Cover changes matter only in screen mode, where the mask shows the cover. In camera mode
        // the event is ignored.
        getEvent()
                .observe(
                        CoverInfoChangeEvent.class,
                        new Observer<CoverInfoChangeEvent>() {
                            @Override
                            public void onChanged(CoverInfoChangeEvent coverInfoChangeEvent) {
                                onCoverInfoChanged(coverInfoChangeEvent);
                            }

                            public void onCoverInfoChanged(CoverInfoChangeEvent coverInfoChangeEvent) {
                                if (getLiveType() == LiveType.LIVE_SCREEN) {
                                    setScreenCapBackground();
                                }
                            }
                        });

        // Sets the starting state: camera mode with a transparent root, as in setPhoneLiveView.
        // This must be written before the tab handlers first call getLiveType.
        getRootView().setBackgroundColor(Color.TRANSPARENT);
        ((LivePrepareBizContext) getBizLogicContext()).liveType = LiveType.LIVE_CAMERA;
    }

    private LiveType getLiveType() {
        return ((LivePrepareBizContext) getBizLogicContext()).liveType;
    }

    private void setScreenCapBackground() {
        // Re-reads the room logo on every call, so a changed cover is used. An empty or null logo
        // falls back to the default cover drawable.
        ImageView mask = (ImageView) getRootView().findViewById(R.id.ilive_video_background);
        mask.setVisibility(View.VISIBLE);
        // 录屏开播时, 遮罩显示房间封面
        initRoomLogo();
        if (TextUtils.isEmpty(mRoomLogo)) {
            mask.setBackgroundResource(R.drawable.ilive_room_default_cover);
        } else {
            getImageLoader().displayImage(mRoomLogo, mask, mDisplayImageOptions);
        }
    }
    /**
     * Camera mode hides the cover mask and its mantle, and shows the beauty controls and preview
     * text. INVISIBLE keeps the layout space of the hidden views.
     */
    private void setPhoneLiveView() {
        // 屏幕取消透明色适配
        getRootView().setBackgroundColor(Color.TRANSPARENT);

        // 取消遮罩显示
        getRootView().findViewById(R.id.ilive_video_background).setVisibility(View.INVISIBLE);;
        getRootView().findViewById(R.id.ilive_video_bg_mantle).setVisibility(View.INVISIBLE);;

        // 开启美颜相关按钮
        getRootView().findViewById(R.id.operate_root).setVisibility(View.VISIBLE);
        getRootView().findViewById(R.id.preview_text).setVisibility(View.VISIBLE);
        // 屏幕录制按钮隐藏
        getRootView().findViewById(R.id.screen_operate_layout).setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors setPhoneLiveView, except for the mask image itself, which setScreenCapBackground
     * shows.
     */
    private void setScreenCapView() {
        // 隐藏美颜相关按钮
        getRootView().findViewById(R.id.ilive_video_bg_mantle).setVisibility(View.VISIBLE);
        getRootView().findViewById(R.id.operate_root).setVisibility(View.INVISIBLE);
        getRootView().findViewById(R.id.preview_text).setVisibility(View.INVISIBLE);
        // 开启录制按钮
        getRootView().findViewById(R.id.screen_operate_layout).setVisibility(View.VISIBLE);
    }
}
