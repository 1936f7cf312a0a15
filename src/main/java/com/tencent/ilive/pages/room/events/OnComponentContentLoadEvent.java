/*
 * Announces that a component's content finished loading. The component is named by a string fixed
 * at construction and read back through getComponentName, so receivers match on that exact string.
 */
package com.tencent.ilive.pages.room.events;

import android.os.Parcel;

import com.tencent.ilive.base.event.ModuleEventInterface;

/**
 * 组件内容加载完成
 */

public class OnComponentContentLoadEvent implements ModuleEventInterface {


    private String componentName;


    public OnComponentContentLoadEvent(String componentName){
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
