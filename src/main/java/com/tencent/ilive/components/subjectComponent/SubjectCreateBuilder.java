/*
 * Builds the subject component and initialises it with an adapter that supplies the live logger
 * and the subject page URL. Debug builds get the test constant, and other builds read the URL from
 * live config with the production constant as fallback.
 */
package com.tencent.ilive.components.subjectComponent;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.subjectcomponent.SubjectComponentImpl;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponent;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponentAdapter;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

public class SubjectCreateBuilder extends BaseComponentBuilder {

    /**
     * These are the production and test addresses of the label page; only the production one can
     * be overridden by config.
     */
    public static final String LABEL_URL = "https://stream.example/base/h5/c_channel.html";
    public static final String TEST_LABEL_URL = "https://test.stream.example/base/h5/c_channel.html";

    @Override
    public Object build() {
        SubjectComponent subjectComponent = new SubjectComponentImpl();
        SubjectComponentAdapter adapter = new SubjectComponentAdapter() {

            @Override
            public LogInterface getLogger() {
                return getLiveAccessor().getService(LogInterface.class);
            }

            @Override
            public String getSubjectUrl() {
                // Debug builds always get the test URL and ignore any configured live_label_url.
                if (getLiveAccessor().getService(AppGeneralInfoService.class).isDebug()){
                    return TEST_LABEL_URL;
                }
                return getLiveAccessor().getService(LiveConfigServiceInterface.class).getString("live_label_url", LABEL_URL);
            }
        };

        subjectComponent.init(adapter);
        return subjectComponent;
    }
}
