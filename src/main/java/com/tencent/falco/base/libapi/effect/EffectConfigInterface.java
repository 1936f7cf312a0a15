/*
 * Config service that maps each effect type to its BaseEffectProgress handler and toggles the
 * beauty mesh. It also holds an AI beauty flag, read and written through a Context.
 */
package com.tencent.falco.base.libapi.effect;

import android.content.Context;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

public interface EffectConfigInterface extends ServiceBaseInterface {
    List<BaseEffectProgress> getAllEffectProcess();

    BaseEffectProgress getEffectProcess(EffectProcessItem.EffectType effectType);

    void setBeautyMeshEnable(boolean enable);

    void setAIBeautyFlag(Context context, int flag);

    int getAIBeautyFlag(Context context);
}
