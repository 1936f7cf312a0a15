/*
 * Broadcasts refresh requests as PostRefresh values tagged with one of the RefreshEvent codes
 * through the inherited LiveData.
 */
package com.tencent.qqsports.common.manager

import androidx.annotation.IntDef

/**
 * Description: 通用定义我要关注区刷新事件
 */
object RefreshListenerMgr : ObjectChangeMgr<PostRefresh>(){

    const val DefaultEvent = 0
    const val LoginEvent = 1
    const val LogoutEvent = 2
    const val AttendChangeEvent = 3

    @IntDef(AttendChangeEvent, LogoutEvent, LoginEvent, DefaultEvent)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class RefreshEvent


    fun postRefresh(@RefreshEvent event: Int = DefaultEvent){
        // force stays null, so only the event code tells observers why to refresh.
        this.postData(PostRefresh(event = event))
    }


}
