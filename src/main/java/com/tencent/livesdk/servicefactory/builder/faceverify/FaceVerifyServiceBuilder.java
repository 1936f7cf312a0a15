/*
 * Creates the face-verify service and gives it an adapter for logging, plug-in checks and
 * launching the verification screen.
 */
package com.tencent.livesdk.servicefactory.builder.faceverify;

import android.content.Context;
import android.content.Intent;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.faceverifyservice.FaceVerifyService;
import com.tencent.ilivesdk.faceverifyservice_interface.FaceVerifyServiceAdapter;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

/**
 * Builds the face-verify service. The verification SDK is linked into the app, not loaded as a
 * host plug-in, so the service starts it directly.
 */
public class FaceVerifyServiceBuilder implements BaseServiceBuilder {
    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        FaceVerifyService faceVerifyService = new FaceVerifyService();
        faceVerifyService.setAdapter(new FaceVerifyServiceAdapter() {
            @Override
            public LogInterface getLogger() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public boolean isUserPluginLoaded(Class<?> pluginInterface) {
                return false;
            }

            @Override
            public void startFaceVerifyActivity(Context context, Intent intent) {
                context.startActivity(intent);
            }
        });
        return faceVerifyService;
    }
}
