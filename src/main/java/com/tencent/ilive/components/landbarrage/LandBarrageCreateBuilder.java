/*
 * Creates the barrage component and initializes it with an adapter before returning it. The
 * adapter looks up its logger and image loader from the live accessor on each call.
 */
package com.tencent.ilive.components.landbarrage;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.barragecomponent.BarrageComponentImpl;
import com.tencent.ilive.barragecomponent_interface.BarrageComponent;
import com.tencent.ilive.barragecomponent_interface.BarrageComponentAdapter;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

import org.json.JSONObject;

public class LandBarrageCreateBuilder extends BaseComponentBuilder {

    @Override
    public Object build() {
        BarrageComponent component = new BarrageComponentImpl();
        component.init(new BarrageComponentAdapter() {
            @Override
            public LogInterface getLogger() {
                return LandBarrageCreateBuilder.this.getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public ImageLoaderInterface getImageLoader() {
                return LandBarrageCreateBuilder.this.getLiveAccessor().getService(ImageLoaderInterface.class);
            }

            @Override
            public JSONObject getBarageConfig() {
                // Read fresh from the live config service on every request, so callers get
                // whatever "danmu_config" JSON the service holds at that moment, including null if
                // it returns none.
                return LandBarrageCreateBuilder.this.getLiveAccessor().getService(LiveConfigServiceInterface.class).getJson("danmu_config");
            }
        });
        return component;
    }
}
