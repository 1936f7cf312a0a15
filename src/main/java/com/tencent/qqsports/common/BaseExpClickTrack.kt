/*
 * Reports exposure and click events under the name "exp_click_event". track builds a property set,
 * lets the caller fill it, then adds sub_ei, the last page name and the method, and sends it only
 * when a context is present. cell wraps track and adds button, module and login uid entries before
 * the caller's own builder runs.
 */
package com.tencent.qqsports.common

import android.content.Context

import com.tencent.qqsports.boss.AutoBossMgr
import com.tencent.qqsports.boss.WDKBossStat
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr

import java.util.Properties

open class BaseExpClickTrack {

    open fun track(context: Context?, method: String? = "click", subEi: String? = null, propBuild: ((Properties)->Unit)? = null){

        val properties = WDKBossStat.obtainProperty()
        // The caller's entries go in first, so ReferPagesName and method are always written after
        // them.
        propBuild?.invoke(properties)
        subEi?.let { add(properties, "sub_ei", it) }
        add(properties, "ReferPagesName", AutoBossMgr.getLastPageName())
        add(properties, "method", method)
        // With a null context only BtnName is logged and the event is dropped.
        context ?: Loger.i("Track","track when context is null:${properties.getProperty("BtnName")}")
        context?.let {
            WDKBossStat.trackCustomEvent(it, "exp_click_event", true, properties)
        }


    }

    fun add(properties:Properties, key:String, value:String?) {
        WDKBossStat.putKeValueToProperty(properties, key, value)
    }

    fun cell(context: Context?,
             btn:String? = null, module:String? = null,
             method:String? = "click", propBuild: ((Properties)->Unit)? = null){
        // The caller's propBuild runs last inside this builder, after BtnName, module and uid.
        track(context, method){
            add(it, "BtnName", btn)
            add(it, "module", module)
            add(it, "uid", LoginModuleMgr.getUid())
            propBuild?.invoke(it)
        }
    }
}
