package com.tencent.qqsports.codec.channel

import java.util.HashMap

/**
 * 长连的客户端管理类，主要处理和服务器的连接
 */
interface IChannelClient {

    /**
     * 打开长连
     */
    fun openChannel()

    /**
     * 主动关闭连接
     */
    fun closeChannel()

    /**
     * 获取服务器地址
     */
    fun getHostName(): String
    
    /**
     * 是否开启了长连
     */
    fun isChannelOpened(): Boolean

    /**
     * 注册房间
     *
     * @param type  具体的类型
     * @param param 根据不同的需求，传不同的参数
     */
    fun registerRoom(type: Int, param: HashMap<String, Any?>)

    /**
     * 销毁客户端
     */
    fun onDestroy()
}
