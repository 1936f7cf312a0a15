/*
 * Creates the float-heart component with an adapter that decides on each call whether hearts are
 * shown, using the live config's "float_heart" entry.
 */
package com.tencent.ilive.components.floatheartcomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.uicomponent.floatheartcomponent.FloatHeartComponentImpl;
import com.tencent.ilive.uicomponent.floatheartcomponent_interface.FloatHeartComponent;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONObject;

/**
 * Builds the float-heart view. Hearts show unless the live config's "float_heart" entry sets
 * its visibility to "0".
 */
public class FloatHeartCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        FloatHeartComponent component = new FloatHeartComponentImpl();
        component.init(new FloatHeartComponent.FloatHeartAdapter() {
            @Override
            public boolean isShowFloatHeart() {
                // The config is read on each call, so a config loaded after build still takes
                // effect.
                LiveConfigServiceInterface config = getLiveAccessor().getService(LiveConfigServiceInterface.class);
                JSONObject floatHeart = config == null ? null : config.getJson("float_heart");
                // Hearts are hidden only when visibility is exactly "0"; a missing service, a
                // missing entry, "1" or an empty value all show them.
                return floatHeart == null || !"0".equals(floatHeart.optString("visibility"));
            }
        });
        return component;
    }
}
