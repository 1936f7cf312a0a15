/*
 * Loads one crop page in two hops. The constructor posts decoding to the logic thread, which
 * scales the picture to the display size. It then posts back to the UI thread, which either
 * reports the failure or builds the views. The PortraitImageView exists from construction, so
 * setVisibility works at once, while regionView stays null until the UI hop has run. Drags on the
 * picture are reported with this page's type once a CoverModuleReport is set.
 */
package com.tencent.ilive.pages.livestart.covercrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.BitmapUtil;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;
import com.tencent.ilivesdk.photocomponent.widget.PortraitImageView;
import com.tencent.ilivesdk.photocomponent.widget.RegionView;

/**
 * One crop page of the cover (1:1, 16:9 or 3:4): decodes the picture off the UI thread, then adds
 * the movable picture and its width x height crop region to the container and shows the crop in
 * the ratio's thumbnail. A picture that can't be decoded closes the page with a toast.
 */
class LoadBitmapTask {
    private static final String TAG = "LoadBitmapTask";
    private final PortraitImageView portraitImage;
    private RegionView regionView;
    /**
     * May be set after construction; drags made before that are not reported.
     */
    private CoverModuleReport coverModuleReport;

    /**
     * type is this page's ratio and currentType the ratio on screen when loading began; width and
     * height size the crop region in pixels.
     */
    LoadBitmapTask(final int type, final int currentType, final Activity activity, final ViewGroup container,
                   final ImageView targetImage, final String imagePath, final int width, final int height) {
        portraitImage = new PortraitImageView(activity);
        portraitImage.setOnDragOccurListener(new PortraitImageView.OnDragOccurListener() {
            @Override
            public void onDragOccur() {
                if (coverModuleReport != null) {
                    coverModuleReport.reportCoverCutDrag(type);
                }
            }
        });
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                // Errors are caught so a bad file ends in a message rather than crashing the logic
                // thread. The default message covers a decode that returns null without throwing.
                Bitmap decoded = null;
                String error = "图片加载失败，图片可能已损坏";
                Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                try {
                    // Scaled against the display's pixel size, for example 1080 x 2340, which
                    // bounds the bitmap's memory.
                    decoded = BitmapUtil.getScaledBitmapSafelyWithOrientation(imagePath, point.x, point.y);
                } catch (OutOfMemoryError e) {
                    error = "内存不足，加载失败";
                } catch (Exception e) {
                    error = "图片加载失败";
                }
                // Copied into final locals so the UI runnable can capture them.
                final Bitmap bitmap = decoded;
                final String failMessage = error;
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            LiveStartLogic.getLogger().e(TAG, "load " + imagePath + ": " + failMessage);
                            BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class).showToast(failMessage);
                            activity.finish();
                            return;
                        }
                        // Centres the crop region horizontally and puts it at the top: a 1080-wide
                        // screen and a 720-wide region give left = (1080 - 720) / 2 = 180.
                        int left = (UIUtil.getScreenWidth(activity) - width) / 2;
                        portraitImage.setRestrict(width, height, left, 0);
                        portraitImage.setImageBitmap(bitmap);
                        regionView = new RegionView(activity, portraitImage, width, height, 1, left, 0);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(portraitImage, params);
                        container.addView(regionView, params);
                        // Uses the currentType passed at construction, so only the page of the
                        // ratio shown then becomes visible.
                        setVisibility(type == currentType);
                        // Posted to the view's message queue, so the thumbnail is read only after
                        // this UI task has finished adding both views.
                        regionView.post(new Runnable() {
                            @Override
                            public void run() {
                                targetImage.setImageBitmap(regionView.getBitmap());
                            }
                        });
                    }
                });
            }
        });
    }

    /** Null until the picture has loaded. */
    RegionView getRegionView() {
        return regionView;
    }

    void setCoverModuleReport(CoverModuleReport coverModuleReport) {
        this.coverModuleReport = coverModuleReport;
    }

    /** Shows or hides this ratio's crop page (once loaded, the page of the chosen ratio shows). */
    void setVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        portraitImage.setVisibility(visibility);
        // Before loading completes only the picture is toggled; the region view gets its
        // visibility when the load finishes.
        if (regionView != null) {
            regionView.setVisibility(visibility);
        }
    }
}
