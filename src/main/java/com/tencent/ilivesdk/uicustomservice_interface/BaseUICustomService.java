package com.tencent.ilivesdk.uicustomservice_interface;

import android.content.Context;

import com.tencent.ilive.uicomponent.custom.ability.BaseUICustom;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's UI-custom service: on creation it runs customUI, where the host adds its changes; the
 * components then ask for the changes of their interface class, in the order they were added.
 */
public abstract class BaseUICustomService implements UICustomServiceInterface {
    private final List<BaseUICustom> customs = new ArrayList<>();

    /** Adds the host's changes through addCustom. */
    public abstract void customUI();

    public void addCustom(BaseUICustom custom) {
        if (custom != null) {
            customs.add(custom);
        }
    }

    @Override
    public void onCreate(Context context) {
        customs.clear();
        customUI();
    }

    @Override
    public List<BaseUICustom> getUICustoms(Class<?> component) {
        List<BaseUICustom> result = new ArrayList<>();
        for (BaseUICustom custom : customs) {
            if (custom.getComponent() == component) {
                result.add(custom);
            }
        }
        return result;
    }

    @Override
    public <T extends BaseUICustom> T getUICustom(Class<?> component, String tag, Class<T> type) {
        for (BaseUICustom custom : getUICustoms(component)) {
            if (custom.getTag().equals(tag) && type.isInstance(custom)) {
                return type.cast(custom);
            }
        }
        return null;
    }

    @Override
    public void clearEventOutput() {
    }

    @Override
    public void onDestroy() {
        customs.clear();
    }
}
