/*
 * Builds the link-mic mask component and initialises it with an adapter whose only service is the
 * logger. The adapter fetches the logger from the current room engine each time getLog is called.
 */
package com.tencent.ilive.components.linkmicmaskcomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.base.component.ComponentBuilder;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.linkmicmaskcomponent.LinkMicMaskComponentImpl;
import com.tencent.ilive.linkmicmaskcomponent_interface.LinkMicMaskComponentAdapter;

public class LinkMicMaskBuilder implements ComponentBuilder {
    @Override
    public Object build() {
        LinkMicMaskComponentImpl component = new LinkMicMaskComponentImpl();

        component.init(new LinkMicMaskComponentAdapter(){
            @Override
            public LogInterface getLog() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }
        });

        return component;
    }
}
