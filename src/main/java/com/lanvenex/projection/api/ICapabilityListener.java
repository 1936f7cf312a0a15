/*
 * Callback told when feature capabilities or play capabilities change.
 */
package com.lanvenex.projection.api;

import com.lanvenex.projection.synctv.bean.FeatureCap;
import com.lanvenex.projection.synctv.bean.PlayCap;

public interface ICapabilityListener {

    void onFeatureCapChanged(FeatureCap featureCap);

    void onPlayCapChanged(PlayCap playCap);
}
