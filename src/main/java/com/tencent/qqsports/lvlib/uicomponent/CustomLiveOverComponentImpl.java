/*
 * Shows the end-of-live screen by inflating a portrait layout into the ViewStub given to onCreate
 * the first time it is needed. showLiveOverBaseInfo fills the anchor's avatar, identity badge,
 * nickname and a blurred cover; showLiveOverInfo fills the live time and the total watch count.
 * Either one may be called first, because both inflate on demand. The back button forwards clicks
 * to the listener set with setOnClickBottomBtnListener.
 */
package com.tencent.qqsports.lvlib.uicomponent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.blurimageview.BlurAlgorithm;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.utils.LiveUriUtils;

public class CustomLiveOverComponentImpl extends UIBaseComponent implements LiveOverComponent {
    private ViewStub liveOverStub;               //liveovercomponent的stub view
    private RelativeLayout mLiveOverRootView;    //LiveOver组件的root view
    private CircleImageView mAvatarIV;           //头像
    private ImageView mIdentifyIV;               //身份标识
    private TextView mNicknameTV;                //昵称标题
    private TextView mBackTv;                    //退出直播按钮
    private TextView mLiveTimeTV;                //直播时间
    private TextView mWatchCountTV;              //累计总人数
    private ImageView mRoomCoverBlurIV;          //背景
    private LiveOverComponentAdapter mAdapter;
    private LiveOverComponent.OnClickBottomBtnListener mOnClickBottomBtnListener;    //结束信息底部返回大厅按钮监听

    /**
     * The cover is drawn at 1/SCALE_FACTOR of its size and then blurred with RADIUS cast to int.
     * At 1/8 size each blurred pixel covers 8 source pixels, so a radius of 5 spans about 40
     * pixels of the original cover.
     */
    private static final float RADIUS = 5f;                   //模糊半径
    private static final float SCALE_FACTOR = 8;              //缩放比例

    /**
     * Holds the liveInfo from the last base info where it was non-null; a null liveInfo leaves the
     * earlier value in place.
     */
    private LiveInfo liveInfo;
    private String appid;
    private LiveOverComponent.CloseLiveOverListener closeClickListener;

    @Override
    public UIView getView() {
        return null;
    }

    @Nullable
    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void onCreate(View view){
        liveOverStub = (ViewStub) view;
        super.onCreate(view);
    }

    @Override
    public void init(LiveOverComponentAdapter adapter){
        mAdapter = adapter;
    }

    @Override
    public void setOnCloseBtnClickListener(LiveOverComponent.CloseLiveOverListener listener) {
        closeClickListener =  listener;
    }

   /**
    * Inflates the layout on first use. Cover and avatar are loaded only for non-empty URLs, but
    * the badge resource is looked up from avatarUrl even when avatarUrl is empty.
    */
   @Override
   public void showLiveOverBaseInfo(LiveOverComponent.LiveOverBaseInfo info) {
       initViewStub();
       if(info.liveInfo != null){
           liveInfo = info.liveInfo;
       }
       // Overwritten on every call, even when the new value is null.
       appid = info.appid;
       if (!TextUtils.isEmpty(info.coverUrl)) {
           displayCover(info);
       }
       if (!TextUtils.isEmpty(info.avatarUrl)) {
           getImageLoader().displayImage(info.avatarUrl, mAvatarIV);
       }
       int imgRes = LiveUriUtils.getIdentifyRes(info.avatarUrl);
       mIdentifyIV.setImageResource(imgRes);

       mNicknameTV.setText(info.nickName);
   }

    /**
     * Loads the cover with disk and memory caching and with a processor that shrinks and blurs the
     * bitmap before it is shown.
     */
    private void displayCover(LiveOverComponent.LiveOverBaseInfo info) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {
                    @Override
                    public Bitmap process(final Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // A bitmap with zero width or height is returned unchanged.
                        if (width != 0 && height != 0) {
                            // A 1080x1920 cover gives a 135x240 RGB_565 bitmap. The 1/8 canvas
                            // scale maps the full-size rect onto that bitmap, and bitmap filtering
                            // smooths the downscale.
                            Bitmap scaledBitmap = Bitmap.createBitmap((int) (width /
                                            SCALE_FACTOR), (int) (height / SCALE_FACTOR),
                                    Bitmap.Config.RGB_565);

                            Canvas canvas = new Canvas(scaledBitmap);
                            canvas.scale(1 / SCALE_FACTOR, 1 / SCALE_FACTOR);
                            Paint paint = new Paint();
                            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                            canvas.drawBitmap(bitmap, new Rect(0, 0, width + 0, height + 0),
                                    new Rect(0, 0, width + 0, height + 0), paint);

                            return BlurAlgorithm.doBlur(scaledBitmap, (int) RADIUS, true);
                        }
                        return bitmap;
                    }
                })
                .build();

        getImageLoader().displayImage(info.coverUrl, mRoomCoverBlurIV, displayImageOptions);
    }

    /**
     * Inflates the layout on first use, and sets the time and the watch count only when they are
     * non-empty; otherwise the layout's own text stays.
     */
    @Override
    public void showLiveOverInfo(LiveOverComponent.LiveOverInfo liveOverInfo) {
        initViewStub();
        if(liveOverInfo.liveTime != null && !TextUtils.isEmpty(liveOverInfo.liveTime)){
            mLiveTimeTV.setText(liveOverInfo.liveTime);
        }
        if(liveOverInfo.totalWatchCount != null && !TextUtils.isEmpty(liveOverInfo.totalWatchCount)) {
            mWatchCountTV.setText(liveOverInfo.totalWatchCount);
        }
    }

    /**
     * The requested location is ignored. The call only makes the back button visible, and before
     * inflation it does nothing because mBackTv is still null.
     */
    @Override
    public void setCloseBtnLocation(LiveOverComponent.CloseLocation closeLocation) {
        initBackAndCloseBtnStatus();
    }

    @Override
    public void setOnClickBottomBtnListener(LiveOverComponent.OnClickBottomBtnListener listener) {
        mOnClickBottomBtnListener = listener;
    }

    @Override
    public void setInterruptTouchListener(LiveOverComponent.OnInterruptTouchListener onInterruptTouchListener){

    }

    /**
     * mLiveOverRootView stays non-null after the first inflation, so later calls skip both
     * inflation and view lookup; this matters because a ViewStub can be inflated only once.
     */
    private void initViewStub(){
        if (mLiveOverRootView == null){
            liveOverStub.setLayoutResource(R.layout.custom_liveover_portrait_layout);
            mLiveOverRootView = (RelativeLayout) liveOverStub.inflate();
            initViews();
        }
    }

    private void initViews(){
        mAvatarIV = mLiveOverRootView.findViewById(R.id.live_over_header);
        mIdentifyIV = mLiveOverRootView.findViewById(R.id.identifyIv);
        mNicknameTV = mLiveOverRootView.findViewById(R.id.live_over_anchor_nickname);
        mWatchCountTV = mLiveOverRootView.findViewById(R.id.live_over_watch_count);
        mLiveTimeTV = mLiveOverRootView.findViewById(R.id.live_over_live_time);
        mRoomCoverBlurIV = mLiveOverRootView.findViewById(R.id.room_cover_background);
        mBackTv = mLiveOverRootView.findViewById(R.id.live_over_back);
        initBackAndCloseBtnStatus();
        mBackTv.setOnClickListener(clickListener);
    }


    private void initBackAndCloseBtnStatus(){
        if(mBackTv != null) {
            mBackTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created along with the instance, so it already exists when initViews attaches it. It
     * forwards clicks on the back view to the bottom-button listener, if one is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.live_over_back && mOnClickBottomBtnListener!=null){
                mOnClickBottomBtnListener.onClickBottomBtn();
            }
        }
    };
}
