/*
 * Creates a new, unconfigured dialog on every call for the face filter panel. The beauty and
 * filter panels share the same portrait and landscape dialog classes, and the caller attaches the
 * data and listeners.
 */
package com.tencent.ilive.facefiltercomponent;

import android.content.Context;

import com.tencent.ilive.facefiltercomponent.widget.LandScapeBeautyFilterFragmentDialog;
import com.tencent.ilive.facefiltercomponent.widget.PortraitBeautyFilterFragmentDialog;
import com.tencent.ilive.uicomponent.UIView;

public class FaceFilterView implements UIView {

    private Context context;

    public FaceFilterView(Context context) {
        this.context = context;
    }

    /**
     * Returns the same class as createPortraitBeautyDialog; only the data and listeners the caller
     * attaches make it a filter dialog.
     */
    public PortraitBeautyFilterFragmentDialog createPortraitFilterDialog() {
        return new PortraitBeautyFilterFragmentDialog();
    }

    public LandScapeBeautyFilterFragmentDialog createLandScapeFilterDialog() {
        return new LandScapeBeautyFilterFragmentDialog();
    }

    public PortraitBeautyFilterFragmentDialog createPortraitBeautyDialog() {
        return new PortraitBeautyFilterFragmentDialog();
    }

    public LandScapeBeautyFilterFragmentDialog createLandScapeBeautyDialog() {
        return new LandScapeBeautyFilterFragmentDialog();
    }
}
