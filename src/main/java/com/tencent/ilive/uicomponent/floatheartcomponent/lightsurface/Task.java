package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/** Work done on a sprite every frame until it asks to be cleared. */
public interface Task {
    void task(IAniEngine engine, Sprite sprite, long aniTime);

    boolean shouldClear();
}
