/*
 * Caches the latest face and body lists from the engine's detection callbacks so that other code
 * can poll them, and ignores hand and bound updates. Each update replaces the stored list
 * reference rather than copying it, and the getters return that same reference. A caller therefore
 * sees any later changes made to a list it was handed.
 */
package com.tencent.ilive.effect.light.render.chain;

import com.tencent.ilive.effect.light.render.listerner.AIDataListener;
import com.tencent.ilive.effect.light.render.model.BoundData;

import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;

import java.util.ArrayList;
import java.util.List;

/** Keeps the latest faces and bodies the engine detected, for the render service's detector checks. */
public class AiDataListenerImp implements AIDataListener {
    private List<FaceData> mFaceDataList = new ArrayList<>();
    private List<BodyData> mBodyDataList = new ArrayList<>();

    @Override
    public void onFaceDataUpdated(List<FaceData> list) {
        // A null update becomes an empty list, so neither getter ever returns null.
        mFaceDataList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onHandDataUpdated(List<HandData> list) {
    }

    @Override
    public void onBodyDataUpdated(List<BodyData> list) {
        mBodyDataList = list == null ? new ArrayList<>() : list;
    }

    @Override
    public void onBoundsUpdated(long timeStamp, List<BoundData> bounds) {
    }

    public List<FaceData> getFaceDataList() {
        return mFaceDataList;
    }

    public List<BodyData> getBodyDataList() {
        return mBodyDataList;
    }
}
