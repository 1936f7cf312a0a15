/*
 * Loads an image file into a draggable PortraitImageView, lays a RegionView crop frame over it,
 * and copies the framed crop into a target ImageView. All the work starts in the constructor. A
 * logic-thread task decodes the image scaled to the display size and records any failure in
 * errorCode. A UI task then either builds and attaches both views, or shows a toast and finishes
 * the activity. type selects the frame overlay, and comparing it with currentType decides whether
 * this crop starts out visible.
 */
package com.tencent.ilive.covercomponent.covercrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.covercomponent.CoverComponentImpl;
import com.tencent.ilive.covercomponent.CoverDataReporter;
import com.tencent.ilive.covercomponent.R;
import com.tencent.ilivesdk.photocomponent.widget.PortraitImageView;
import com.tencent.ilivesdk.photocomponent.widget.RegionView;

class LoadBitmapTask {
    private LogInterface logger;
    private ToastInterface toast;
    /**
     * Written by the logic task and read by the UI task: 0 when decoding threw nothing, 1 after an
     * OutOfMemoryError, 2 after any other exception.
     */
    private int errorCode;
    private PortraitImageView portraitImage;
    /**
     * Created only inside the UI task once a bitmap has loaded, so it is null before then and
     * stays null if loading fails.
     */
    private RegionView regionView;

    public LoadBitmapTask(final int type, final int currentType, final Activity activity, final ViewGroup container,
                          final ImageView targetImage, final String imagePath, final int width, final int height) {
        // Without an adapter, toast and logger stay null; every later use checks for null, so
        // failures then go unlogged and unannounced.
        if (CoverComponentImpl.mAdapter != null) {
            toast = CoverComponentImpl.mAdapter.getToast();
            logger = CoverComponentImpl.mAdapter.getLogger();
        }
        portraitImage = new PortraitImageView(activity);

        // Every drag of the image is reported with this task's crop type.
        portraitImage.setOnDragOccurListener(new PortraitImageView.OnDragOccurListener() {

            @Override
            public void onDragOccur() {
                CoverDataReporter.getInstance().reportCoverCutDrag(type);
            }
        });
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Point point = new Point();
                // The display size in pixels is passed as the target size for the scaled,
                // orientation-aware decode.
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                try {
                    System.gc(); // 先执行一次垃圾回收
                    bitmap = BitmapUtil.getScaledBitmapSafelyWithOrientation(imagePath, point.x, point.y);
                } catch (OutOfMemoryError e) {
                    errorCode = 1;
                    if (logger != null) {
                        logger.i("LoadBitmapTask", "OutOfMemoryError = " + e);
                    }
                } catch (Exception e) {
                    errorCode = 2;
                    if (logger != null) {
                        logger.i("LoadBitmapTask", "Exception = " + e);
                    }
                }

                // Copied into a final local so the UI runnable can capture it.
                final Bitmap bitmapTemp = bitmap;
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmapTemp != null) {
                            // 水平居中
                            int left = (UIUtil.getScreenWidth(portraitImage.getContext()) - width) / 2;
                            portraitImage.setRestrict(width, height, left, 0);

                            portraitImage.setImageBitmap(bitmapTemp);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            // The region view gets the same frame size and offsets that restrict
                            // the image view, so the frame and the image's drag limits line up.
                            regionView = new RegionView(activity, portraitImage, width, height, 1, left, 0);
                            // Applied before the views are added, so a crop that is not the
                            // current type is attached already hidden.
                            setCropVisible(type == currentType);
                            // The image view is added first so the region view is drawn on top of
                            // it.
                            container.addView(portraitImage, params);
                            container.addView(regionView, params);
                            try {
                                // Types 1, 2 and 3 take the bg_cover_crop_1_1, _16_9 and _3_4
                                // drawables, stretched to exactly width by height; any other type
                                // gets no overlay bitmap.
                                if (type == 1) {
                                    Bitmap overlay = BitmapFactory.decodeResource(regionView.getResources(),
                                            R.drawable.bg_cover_crop_1_1);
                                    overlay = Bitmap.createScaledBitmap(overlay, width, height, false);
                                    regionView.setCropBitmap(overlay);
                                } else if (type == 2) {
                                    Bitmap overlay = BitmapFactory.decodeResource(regionView.getResources(),
                                            R.drawable.bg_cover_crop_16_9);
                                    overlay = Bitmap.createScaledBitmap(overlay, width, height, false);
                                    regionView.setCropBitmap(overlay);
                                } else if (type == 3) {
                                    Bitmap overlay = BitmapFactory.decodeResource(regionView.getResources(),
                                            R.drawable.bg_cover_crop_3_4);
                                    overlay = Bitmap.createScaledBitmap(overlay, width, height, false);
                                    regionView.setCropBitmap(overlay);
                                }
                                // The image view is made visible here even for a non-current type;
                                // the delayed task below hides it again once the crop has been
                                // copied.
                                portraitImage.setVisibility(View.VISIBLE);
                                // After 100 ms the region view's bitmap is copied into
                                // targetImage; for a non-current type the image view is then
                                // hidden again.
                                portraitImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        targetImage.setImageBitmap(regionView.getBitmap());
                                        if (type != currentType) {
                                            portraitImage.setVisibility(View.GONE);
                                        }
                                    }
                                }, 100);
                            } catch (Exception e) {
                                if (logger != null) {
                                    logger.i("LoadBitmapTask", "Exception = " + e);
                                }
                            }
                        } else {
                            // A null bitmap with errorCode still 0 means the decode returned
                            // nothing without throwing, which gets the third message about a
                            // possibly damaged image.
                            if (errorCode == 1) {
                                if (toast != null) {
                                    toast.showToast("内存不足，加载失败");
                                }
                            } else if (errorCode == 2) {
                                if (toast != null) {
                                    toast.showToast("图片加载失败");
                                }
                            } else {
                                if (toast != null) {
                                    toast.showToast("图片加载失败，图片可能已损坏");
                                }
                            }
                            // The activity closes on every load failure, whether or not a toast
                            // could be shown.
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null until the UI task has attached the views, and permanently if loading failed.
     */
    public RegionView getRegionView() {
        return regionView;
    }

    /**
     * Shows or hides the frame and the image together; safe to call before loading finishes,
     * because the null checks skip whatever does not exist yet.
     */
    public void setCropVisible(boolean visible) {
        if (regionView != null) {
            regionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (portraitImage != null) {
            portraitImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
