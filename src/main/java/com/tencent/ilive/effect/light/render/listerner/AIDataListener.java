/*
 * Callback contract for detector results: face, hand and body lists, plus tracker bounds stamped
 * with a time.
 */
package com.tencent.ilive.effect.light.render.listerner;

import com.tencent.ilive.effect.light.render.model.BoundData;

import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;

import java.util.List;

/** Gets what the engine's detectors found in each frame. */
public interface AIDataListener {
    void onFaceDataUpdated(List<FaceData> list);

    void onHandDataUpdated(List<HandData> list);

    void onBodyDataUpdated(List<BodyData> list);

    void onBoundsUpdated(long timeStamp, List<BoundData> bounds);
}
