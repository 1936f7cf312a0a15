/*
 * No-op Monet process for when no plugin is present: prepare returns 0, getRenderObject returns
 * null, and every other call does nothing.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.view.Surface;

import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetEventCallback;
import com.tencent.qqlive.tvkplayer.monet.api.ITPMonetPlayerProcessInner;

public class TVKNoMonetProcess implements ITPMonetPlayerProcessInner
{
    @Override
    public int prepare() {
        // TVKMonetAdaptor.prepare treats only 12000000 as success, so a 0 result there would be
        // reported as 12000002.
        return 0;
    }

    @Override
    public void setEventCallback(ITPMonetEventCallback callback) {

    }

    @Override
    public void setExtraInfo(int rotatex, int rotatey, int scalex, int scaley, int tranx, int trany,
            Object obj) {

    }

    @Override
    public void setFixSize(int width, int height) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setRenderSurface(Surface srfNative) {

    }

    @Override
    public void stop() {

    }

    @Override
    public Object getRenderObject() {
        //return null because there is no monet plugin.
        return null;
    }

    @Override
    public void notifyMessage(int what, int arg1, int arg2) {

    }
}
