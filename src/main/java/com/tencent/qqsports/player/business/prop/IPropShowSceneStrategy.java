/*
 * Tells the prop display layer whether to load prop messages with the initial prop data, whether
 * to replay the user's own prop animation after playback ends, and which uid is the logged-in
 * user.
 */
package com.tencent.qqsports.player.business.prop;

public interface IPropShowSceneStrategy {

    /**
     * 在一开始加载道具数据时，是否需要伴随道具消息一同加载
     */
    boolean shouldLoadPropMsg();

    /**
     * 完播后是否需要直接播放本人发送的道具动画
     */
    boolean propSelfPlayWhenComplete();

    /**
     * 当前登录账号的uid
     */
    String getMyPropUserId();

    static IPropShowSceneStrategy generateSimpleStrategy(final boolean loadPropMsg, final String uid) {
        return new IPropShowSceneStrategy() {

            @Override
            public boolean shouldLoadPropMsg() {
                return loadPropMsg;
            }

            @Override
            public boolean propSelfPlayWhenComplete() {
                // The two flags are tied: self-play on completion is on exactly when prop messages
                // are not loaded.
                return !loadPropMsg;
            }

            @Override
            public String getMyPropUserId() {
                return uid;
            }
        };
    }

}
