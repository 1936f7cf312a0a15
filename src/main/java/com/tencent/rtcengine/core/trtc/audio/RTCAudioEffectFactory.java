/*
 * Creates audio effect objects through a single instance built when the class loads and reached
 * via getInstance. Voice reverb and voice changer requests always return a fresh object. Auxiliary
 * effects are chosen by comparing the requested interface class against the two supported
 * interfaces, and the new instance is cast to the caller's type.
 */
package com.tencent.rtcengine.core.trtc.audio;

import com.tencent.rtcengine.api.audio.IRTCAudioEffectFactory;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCCustomAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCQQMusicAccompany;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceChanger;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCVoiceReverb;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.RTCCustomAuxiliaryEffect;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.RTCQQMusicAccompany;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.RTCVoiceChanger;
import com.tencent.rtcengine.core.trtc.audio.audioeffect.RTCVoiceReverb;
import com.tencent.rtcengine.core.utils.RTCLog;

/**
 * TRTC音效工厂
 */
public class RTCAudioEffectFactory implements IRTCAudioEffectFactory {
    public static RTCAudioEffectFactory getInstance() {
        return sInstance;
    }

    /**
     * Private, so the instance held in sInstance is the only one.
     */
    private RTCAudioEffectFactory() {}

    @Override
    public IRTCVoiceReverb createVoiceReverb() {
        return new RTCVoiceReverb();
    }

    @Override
    public IRTCVoiceChanger createVoiceChanger() {
        return new RTCVoiceChanger();
    }

    /**
     * 创建TRTC辅助音效
     * @param effectExClass 音效接口类型
     * @param <T> 音效类型
     * @return 音效实例，不支持的类型返回 null
     */
    @Override
    public <T extends IRTCAuxiliaryEffect> T createAuxiliaryEffect(Class<T> effectExClass) {
        // A null effectExClass throws NullPointerException here, before any matching.
        RTCLog.i(TAG, "create TRTC audio effect, class name:"
                + effectExClass.getSimpleName());

        // 这里做一个校验，如果出现不是定义内的相信问题可打印信息
        if (effectExClass.equals(IRTCQQMusicAccompany.class)) {
            // Matching uses equals on the Class object, so only the exact interface is accepted; a
            // sub-interface or an implementing class falls through to the null branch.
            RTCLog.i(TAG, "create music accompany effect.");
            return (T) new RTCQQMusicAccompany();
        }
        else if (effectExClass.equals(IRTCCustomAuxiliaryEffect.class)) {
            RTCLog.i(TAG, "create CustomAuxiliaryEffect.");
            return (T) new RTCCustomAuxiliaryEffect();
        }
        else {
            RTCLog.e(TAG, "not support effect type.");
            return null;
        }
    }

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final RTCAudioEffectFactory sInstance = new RTCAudioEffectFactory();
    private static final String TAG = "RTCAudioEffectFactory";
}
