package com.tencent.qqsports.common.manager

/**
 * Description: 通用定义我要关注区刷新事件
 */
data class PostRefresh(val force: Boolean? = null, @RefreshListenerMgr.RefreshEvent val event: Int = RefreshListenerMgr.DefaultEvent)
