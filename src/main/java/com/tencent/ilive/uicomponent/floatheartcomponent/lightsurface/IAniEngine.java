package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Paint;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/** An engine that runs sprites' animations frame by frame and draws them in a view it adds. */
public interface IAniEngine {
    /** Told when the engine's frame loop starts and ends. */
    interface EngineListener {
        void onEngineStart(IAniEngine engine);

        void onEngineStop(IAniEngine engine);
    }

    void initView();

    void initView(FrameLayout.LayoutParams params);

    void setPaint(Paint paint);

    void resume();

    boolean startSprite(Sprite sprite);

    void setClearColor(int color);

    void cancelSprite(Sprite sprite);

    void removeViews();

    boolean isSpecialVersion();

    void fireEngineStart();

    void fireEngineEnd();

    void updateSpriteTasks(Sprite sprite, long aniTime);

    void stopEngine();
}
