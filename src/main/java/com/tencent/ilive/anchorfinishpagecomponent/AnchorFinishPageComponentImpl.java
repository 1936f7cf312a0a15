/*
 * Shows the anchor's end-of-broadcast summary in portrait. The layout is inflated into a ViewStub
 * the first time showUserInfo or showLiveOverInfo is called. The host passes the stub to onCreate,
 * then fills the header (nickname, blurred cover, avatar) and the stats area (live duration plus a
 * three-column grid fed by GridDataAdapter). Every view lookup goes through mContainer, so
 * hideMoreDetail and hideAllData expect a show method to have run first. Clicks on the close, back
 * and more-detail views are forwarded to the UiClickListener, but only while one is set.
 */
package com.tencent.ilive.anchorfinishpagecomponent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.anchorfinishpagecomponentinterface.AnchorFinishPageComponent;
import com.tencent.ilive.anchorfinishpagecomponentinterface.FinishData;
import com.tencent.ilive.anchorfinishpagecomponentinterface.UiClickListener;
import com.tencent.ilive.blurimageview.BlurAlgorithm;
import com.tencent.ilive.circleimageview.CircleImageView;
import com.tencent.ilive.uicomponent.UIBaseComponent;

// 主播结束页
public class AnchorFinishPageComponentImpl extends UIBaseComponent implements AnchorFinishPageComponent {
    /**
     * Given in onCreate and inflated at most once, in inflateViewIfNeed.
     */
    private ViewStub slot;
    private View mContainer;                    // 只有 viewstub onInflate 后，才非 null
    /**
     * Read when a click happens, not when the handlers are attached, so it can be set before or
     * after inflation; while it is null, clicks do nothing.
     */
    private UiClickListener mUiClickListener;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The host's view is cast directly, so it must be a ViewStub.
        slot = (ViewStub) view;
    }

    @Override
    public void showUserInfo(FinishData data) {
        // Inflation comes first because showHeadUi finds every view through mContainer.
        inflateViewIfNeed();
        showHeadUi(data);
    }

    private void showHeadUi(FinishData data){
        TextView nickNameTv = (TextView)mContainer.findViewById(R.id.live_over_anchor_nickname);
        nickNameTv.setText(data.nikeName);
        // Cover and avatar loads are skipped for null or empty URLs, so those image views keep
        // whatever the layout gives them.
        if(!TextUtils.isEmpty(data.coverUrl)) {
            displayCover(data);
        }
        if(!TextUtils.isEmpty(data.headUrl)) {
            CircleImageView headImg = (CircleImageView)mContainer.findViewById(R.id.live_over_header);
            getImageLoader().displayImage(data.headUrl, headImg);
        }
    }

    @Override
    public void showLiveOverInfo(FinishData data) {
        inflateViewIfNeed();
        showLiveUi(data);
    }

    private void showLiveUi(FinishData data) {
        // The resource label and a space are put before the duration: with a label "Duration" and
        // a liveTime of "01:20:05", the view shows "Duration 01:20:05".
        String timePre = mContainer.getResources().getString(R.string.live_over_live_time_text_anchor) + " ";
        TextView liveTimeTv = (TextView) mContainer.findViewById(R.id.live_over_time_long);
        liveTimeTv.setText(timePre + data.liveTime);

        GridView mGridView = (GridView)mContainer.findViewById(R.id.live_over_grid);
        mGridView.setNumColumns(3);
        // A fresh adapter is made on each call, so calling again replaces the grid's items instead
        // of adding to them.
        GridDataAdapter dataAdapter = new GridDataAdapter();
        dataAdapter.setList(data.list);
        mGridView.setAdapter(dataAdapter);
    }

    @Override
    public void setUiClickListener(UiClickListener listener) {
        mUiClickListener = listener;
    }

    @Override
    public void hideMoreDetail() {
        // Removes both the more-detail entry and its icon from the layout.
        mContainer.findViewById(R.id.live_over_more_detail).setVisibility(View.GONE);
        mContainer.findViewById(R.id.live_over_more_detail_ic).setVisibility(View.GONE);
    }

    @Override
    public void hideAllData() {
        // Hides the duration row and the stats grid together.
        mContainer.findViewById(R.id.live_over_time_more).setVisibility(View.GONE);
        mContainer.findViewById(R.id.live_over_grid).setVisibility(View.GONE);

    }

    /**
     * A ViewStub is removed from its parent when it inflates and cannot inflate again, so the null
     * check keeps the inflation and the click wiring to a single pass.
     */
    private void inflateViewIfNeed() {
        if (mContainer == null) {
            slot.setLayoutResource(R.layout.anchor_liveover_portrait_layout);
            mContainer = slot.inflate();
            initClickListener();
        }
    }

    /**
     * Loads the cover into the background view with disk and memory caching and a processor that
     * blurs each decoded bitmap before it is shown.
     */
    private void displayCover(FinishData data) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                        .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {


                            @Override
                            public Bitmap process(Bitmap inputBitmap) {
                                int width = inputBitmap.getWidth();
                                int height = inputBitmap.getHeight();
                                // An empty bitmap is passed through unchanged.
                                if(width == 0 || height == 0) return inputBitmap;
                                float radius = 5;
                                float prescale = 8.0f;
                                // Shrinks by 8 before blurring, which makes the blur cheaper and
                                // wider: 1080x1920 becomes 135x240, with the fractions truncated
                                // by the int casts; RGB_565 holds no alpha.
                                Bitmap smallBitmap =
                                        Bitmap.createBitmap((int) (width / prescale), (int) (height / prescale), Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(smallBitmap);
                                // With the canvas scaled by 1/8, drawing into a full-size target
                                // rect fills the small bitmap exactly.
                                canvas.scale(1.0f / prescale, 1.0f / prescale);
                                Paint paint = new Paint();
                                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                                canvas.drawBitmap(inputBitmap, new Rect(0, 0, width, height),
                                        new Rect(0, 0, width, height), paint);
                                // A radius of 5 on the shrunken bitmap spreads over about 40
                                // pixels of the original.
                                Bitmap blurBitmap = BlurAlgorithm.doBlur(smallBitmap, (int) radius, true);
                                return blurBitmap;
                            }
                        }).build();
        ImageView bgImg = (ImageView)mContainer.findViewById(R.id.room_cover_background);
        getImageLoader().displayImage(data.coverUrl, bgImg, options);
    }

    /**
     * Called once, right after inflation, to attach one handler to each of the three buttons.
     */
    private void initClickListener(){
        // 关闭按钮
        View topClose = mContainer.findViewById(R.id.live_over_close);
        // 退出
        View bottomCloseView = mContainer.findViewById(R.id.live_over_back);
        // 查看更多数据
        View moreDetail = mContainer.findViewById(R.id.live_over_more_detail);

        topClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUiClickListener != null){
                    mUiClickListener.onClickTopClose();
                }
            }
        });

        bottomCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUiClickListener != null){
                    mUiClickListener.onClickBottomClose();
                }
            }
        });
        moreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUiClickListener != null){
                    mUiClickListener.onClickMoreHistory();
                }
            }
        });

    }
}
