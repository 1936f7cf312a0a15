/*
 * Shows the same anchor end-of-broadcast summary as the portrait component, but in the landscape
 * layout. The host gives a ViewStub to onCreate, and the first show call inflates it and attaches
 * the click handlers. showUserInfo fills the nickname, blurred cover and avatar. showLiveOverInfo
 * puts in the duration and a three-column stats grid. Unlike the portrait component, it shows
 * liveTime without a label in front. The hide methods and all view lookups depend on mContainer,
 * which exists only after a show method has run.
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
public class AnchorFinishPageLandscapeComponentImpl extends UIBaseComponent implements AnchorFinishPageComponent {
    /**
     * Set in onCreate and inflated only once, inside inflateViewIfNeed.
     */
    private ViewStub slot;
    private View mContainer;                    // 只有 viewstub onInflate 后，才非 null
    /**
     * Checked when each click happens, so replacing it or setting it late still takes effect; a
     * null listener means clicks are ignored.
     */
    private UiClickListener mUiClickListener;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // Casts directly, so the host must pass a ViewStub.
        slot = (ViewStub) view;
    }

    @Override
    public void showUserInfo(FinishData data) {
        // Inflation must come first, because showHeadUi reads views out of mContainer.
        inflateViewIfNeed();
        showHeadUi(data);
    }

    private void showHeadUi(FinishData data) {
        TextView nickNameTv = (TextView) mContainer.findViewById(R.id.live_over_anchor_nickname);
        nickNameTv.setText(data.nikeName);
        // An empty or null cover or avatar URL starts no load, leaving the view as the layout
        // defines it.
        if (!TextUtils.isEmpty(data.coverUrl)) {
            displayCover(data);
        }
        if (!TextUtils.isEmpty(data.headUrl)) {
            CircleImageView headImg = (CircleImageView) mContainer.findViewById(R.id.live_over_header);
            getImageLoader().displayImage(data.headUrl, headImg);
        }
    }

    @Override
    public void showLiveOverInfo(FinishData data) {
        inflateViewIfNeed();
        showLiveUi(data);
    }

    private void showLiveUi(FinishData data) {
        TextView liveTimeTv = (TextView) mContainer.findViewById(R.id.live_over_time_long);
        // Shows liveTime exactly as given, with no label in front.
        liveTimeTv.setText(data.liveTime);

        GridView mGridView = (GridView) mContainer.findViewById(R.id.live_over_grid);
        mGridView.setNumColumns(3);
        // Each call builds a new adapter, so calling again swaps out the grid's whole item set.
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
        // Hides both the more-detail link and its icon.
        mContainer.findViewById(R.id.live_over_more_detail).setVisibility(View.GONE);
        mContainer.findViewById(R.id.live_over_more_detail_ic).setVisibility(View.GONE);
    }

    @Override
    public void hideAllData() {
        // Removes both the duration row and the grid from the layout.
        mContainer.findViewById(R.id.live_over_time_more).setVisibility(View.GONE);
        mContainer.findViewById(R.id.live_over_grid).setVisibility(View.GONE);

    }

    /**
     * A ViewStub cannot be inflated a second time, so the null check limits inflation and listener
     * setup to the first call.
     */
    private void inflateViewIfNeed() {
        if (mContainer == null) {
            slot.setLayoutResource(R.layout.anchor_liveover_landscape_layout);
            mContainer = slot.inflate();
            initClickListener();
        }
    }

    /**
     * Blurs the decoded cover through an image processor and caches it on disk and in memory
     * before it goes into the background view.
     */
    private void displayCover(FinishData data) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                        .setProcessor(new DisplayImageOptions.OptionBitmapProcessor() {


                            @Override
                            public Bitmap process(Bitmap inputBitmap) {
                                int width = inputBitmap.getWidth();
                                int height = inputBitmap.getHeight();
                                // A zero-width or zero-height bitmap is returned as is.
                                if(width == 0 || height == 0) return inputBitmap;
                                float radius = 5;
                                float prescale = 8.0f;
                                // Reducing each side by 8 first cuts the blur's cost and widens
                                // its effect: a 1280x720 cover becomes 160x90, and RGB_565 stores
                                // no alpha.
                                Bitmap smallBitmap =
                                        Bitmap.createBitmap((int) (width / prescale), (int) (height / prescale), Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(smallBitmap);
                                // The 1/8 scale maps the full-size target rect onto the small
                                // bitmap's whole area.
                                canvas.scale(1.0f / prescale, 1.0f / prescale);
                                Paint paint = new Paint();
                                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                                canvas.drawBitmap(inputBitmap, new Rect(0, 0, width, height),
                                        new Rect(0, 0, width, height), paint);
                                // A radius of 5 at this size covers about 40 pixels of the
                                // full-size cover.
                                Bitmap blurBitmap = BlurAlgorithm.doBlur(smallBitmap, (int) radius, true);
                                return blurBitmap;
                            }
                        }).build();
        ImageView bgImg = (ImageView) mContainer.findViewById(R.id.room_cover_background);
        getImageLoader().displayImage(data.coverUrl, bgImg, options);
    }

    /**
     * Runs once after inflation; each handler passes its click on to the current listener, if
     * there is one.
     */
    private void initClickListener() {
        // 关闭按钮
        View topClose = mContainer.findViewById(R.id.live_over_close);
        // 退出
        View bottomCloseView = mContainer.findViewById(R.id.live_over_back);
        // 查看更多数据
        View moreDetail = mContainer.findViewById(R.id.live_over_more_detail);

        topClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUiClickListener != null) {
                    mUiClickListener.onClickTopClose();
                }
            }
        });

        bottomCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUiClickListener != null) {
                    mUiClickListener.onClickBottomClose();
                }
            }
        });
        moreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUiClickListener != null) {
                    mUiClickListener.onClickMoreHistory();
                }
            }
        });

    }
}
