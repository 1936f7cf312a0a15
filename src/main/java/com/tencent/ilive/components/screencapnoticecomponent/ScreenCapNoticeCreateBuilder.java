/*
 * Component builder whose build call returns a new screen-capture notice component implementation
 * each time, with no adapter.
 */
package com.tencent.ilive.components.screencapnoticecomponent;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.tmgp.screencapnoticecomponent.ScreenCapNoticeComponentImpl;

public class ScreenCapNoticeCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new ScreenCapNoticeComponentImpl();
    }
}
