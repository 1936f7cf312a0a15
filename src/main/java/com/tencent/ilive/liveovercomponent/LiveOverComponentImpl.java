/*
 * Shows the end-of-broadcast panel by inflating a ViewStub layout on first use, then filling it
 * with the anchor avatar, nickname, a blurred room cover, watch count and broadcast duration. The
 * stub comes from onCreate, and whichever show call arrives first inflates the layout. This means
 * setCloseBtnLocation may run before any view exists, and its choice is applied once inflation
 * happens. Taps on the top close icon and the bottom back text share one listener that forwards to
 * the matching callback set by the host.
 */
package com.tencent.ilive.liveovercomponent;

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

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.blurimageview.BlurAlgorithm;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponent;
import com.tencent.ilive.liveovercomponent_interface.LiveOverComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

public class LiveOverComponentImpl extends UIBaseComponent implements LiveOverComponent {
    private ViewStub liveOverStub;
    private RelativeLayout mLiveOverRootView;
    private LiveOverComponent.CloseLiveOverListener closeClickListener;
    private LiveInfo liveInfo;
    private LiveOverComponentAdapter mAdapter;
    private CircleImageView mAvatarIV;
    private TextView mNicknameTV;
    private TextView mWatchCountTV;
    private TextView mLiveTimeTV;
    private ImageView mRoomCoverBlurIV;
    private ImageView mCloseIV;
    private TextView mBackTv;
    private LiveOverComponent.OnClickBottomBtnListener mOnClickBottomBtnListener;
    private boolean showBottomBackBtn = false;
    private String appid;
    /**
     * One listener serves both buttons and dispatches on the view id; a tap with no registered
     * callback does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.live_over_close) {
                if (closeClickListener != null) {
                    closeClickListener.onClose();
                }
            } else if (v.getId() == R.id.live_over_back) {
                if (mOnClickBottomBtnListener != null) {
                    mOnClickBottomBtnListener.onClickBottomBtn();
                }
            }
        }
    };

    public void onCreate(View view) {
        // The stub must be stored before the base class runs, because initViewStub later inflates
        // from it.
        liveOverStub = (ViewStub) view;
        super.onCreate(view);
    }

    @Override
    public void init(LiveOverComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setOnCloseBtnClickListener(LiveOverComponent.CloseLiveOverListener listener) {
        closeClickListener = listener;
    }

    @Override
    public void setInterruptTouchListener(OnInterruptTouchListener listener) {
    }

    @Override
    public void showLiveOverBaseInfo(LiveOverBaseInfo info) {
        // Inflates on the first call only, and later calls reuse the views. A null liveInfo keeps
        // whatever was stored earlier, while appid is overwritten even when null. An empty cover
        // or avatar URL leaves that image as it was.
        initViewStub();
        if (info.liveInfo != null) {
            liveInfo = info.liveInfo;
        }
        appid = info.appid;
        if (!TextUtils.isEmpty(info.coverUrl)) {
            //显示高斯模糊的背景
            displayCover(info);
        }
        if (!TextUtils.isEmpty(info.avatarUrl)) {
            getImageLoader().displayImage(info.avatarUrl, mAvatarIV);
        }
        mNicknameTV.setText(info.nickName);
    }

    private void displayCover(LiveOverBaseInfo info) {
        // Images are cached on disk and in memory, and each decoded bitmap passes through the
        // processor below before it is shown.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // A zero-sized bitmap is returned unchanged, without blurring.
                        if (width != 0 && height != 0) {
                            // Shrinks each side to one eighth, truncating: a 1000x750 cover
                            // becomes 125x93. RGB_565 keeps no alpha and uses two bytes per pixel,
                            // and blurring the small copy costs far less than blurring the full
                            // size.
                            Bitmap scaledBitmap = Bitmap.createBitmap((int) (width / 8.0f),
                                    (int) (height / 8.0f), Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(scaledBitmap);
                            // With the canvas scaled by 1/8, drawing the source into its full-size
                            // rect fills exactly the small bitmap; the filter flag smooths the
                            // downsampling.
                            canvas.scale(1 / 8f, 1 / 8f);
                            Paint paint = new Paint();
                            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), paint);
                            // Blurs the shrunken copy with radius 5, and that result replaces the
                            // bitmap that is displayed.
                            bitmap = BlurAlgorithm.doBlur(scaledBitmap, (int) 5f, true);
                        }
                        return bitmap;
                    }
                })
                .build();

        getImageLoader().displayImage(info.coverUrl, mRoomCoverBlurIV, options);
    }


    @Override
    public void showLiveOverInfo(LiveOverInfo info) {
        initViewStub();
        // Empty strings leave the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(info.liveTime)) {
            mLiveTimeTV.setText(info.liveTime);
        }
        if (!TextUtils.isEmpty(info.totalWatchCount)) {
            mWatchCountTV.setText(info.totalWatchCount);
        }
    }

    @Override
    public void setCloseBtnLocation(CloseLocation location) {

        // Only the flag is set here; the visibility change is left to initBackAndCloseBtnStatus,
        // which also runs again after inflation.
        switch (location) {
            case LEFT_TOP: {
                showBottomBackBtn = false;
                break;
            }
            case BOTTOM: {
                showBottomBackBtn = true;
                break;
            }
        }
        initBackAndCloseBtnStatus();
    }

    @Override
    public void setOnClickBottomBtnListener(LiveOverComponent.OnClickBottomBtnListener listener) {
        this.mOnClickBottomBtnListener = listener;
    }

    private void initViewStub() {
        if (mLiveOverRootView == null) {
            this.liveOverStub.setLayoutResource(R.layout.liveover_portrait_layout);

            mLiveOverRootView = (RelativeLayout) liveOverStub.inflate();
            initViews();
        }
    }

    private void initViews() {
        mAvatarIV = mLiveOverRootView.findViewById(R.id.live_over_header);
        mNicknameTV = mLiveOverRootView.findViewById(R.id.live_over_anchor_nickname);
        mWatchCountTV = mLiveOverRootView.findViewById(R.id.live_over_watch_count);
        mLiveTimeTV = mLiveOverRootView.findViewById(R.id.live_over_live_time);
        mRoomCoverBlurIV = mLiveOverRootView.findViewById(R.id.room_cover_background);
        mCloseIV = mLiveOverRootView.findViewById(R.id.live_over_close);
        mBackTv = mLiveOverRootView.findViewById(R.id.live_over_back);
        initBackAndCloseBtnStatus();
        mCloseIV.setOnClickListener(clickListener);
        mBackTv.setOnClickListener(clickListener);
    }

    private void initBackAndCloseBtnStatus() {
        // Before the stub is inflated both views are null, so this returns and initViews applies
        // the stored flag later.
        if (mBackTv == null || mCloseIV == null) {
            return;
        }
        // Exactly one of the two exit controls is visible: the bottom back text for BOTTOM,
        // otherwise the top close icon.
        if (showBottomBackBtn) {
            mCloseIV.setVisibility(View.GONE);
            mBackTv.setVisibility(View.VISIBLE);
        } else {
            mCloseIV.setVisibility(View.VISIBLE);
            mBackTv.setVisibility(View.GONE);
        }
    }

    /**
     * No UIView is supplied; the panel manages its inflated views directly.
     */
    @Override
    public UIView getView() {
        return null;
    }

    //获取 mvvm 模式的ViewMode
    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
