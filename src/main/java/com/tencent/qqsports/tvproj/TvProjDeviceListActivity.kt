/*
 * Shows projection devices and closes once one connects. On create it installs RemoteDeviceAdapter
 * as RemoteDeviceConfig's listener and registers with TvProjDevCtrl for connect events. It
 * restarts the search on every resume, using the type from the launching intent. On connect it
 * stores the device and quits, and quitActivity hands that device, or null if the user leaves
 * first, to the callback saved by startActivity.
 */
package com.tencent.qqsports.tvproj

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanvenex.icsdk.common.TransmissionException
import com.lanvenex.projection.common.entity.DeviceWrapper
import com.lanvenex.projection.common.inter.IConnectListener
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.TitleBarActivity
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager
import com.tencent.qqsports.pvanno.PVName
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.tvproj.adapter.RemoteDeviceAdapter
import com.tencent.qqsports.tvproj.databinding.ActivitySettingDeviceBinding

@PVName(name = "page_device_project")
class TvProjDeviceListActivity: TitleBarActivity(), IConnectListener {
    private lateinit var binding: ActivitySettingDeviceBinding

    private val adapter = RemoteDeviceAdapter()

    private var device: DeviceWrapper? = null

    companion object {
        private const val TAG = "SettingDeviceActivity-->"

        private const val DLNA_HELP_URL = "https://tvhelp.example/guide.html"

        private const val DLAN_WEB_TITLE = "极光TV"

        private const val TYPE = "type"

        /**
         * This is held statically, so each startActivity call replaces the previous caller's
         * callback; onDestroy clears it.
         */
        private var selectListener: ITvSelectListener? = null

        /**
         * @param type device search type
         */
        @JvmStatic
        fun startActivity(context: Context?, type: Int, callback: ITvSelectListener?) {
            if (context == null) return
            selectListener = callback
            val intent = Intent()
            intent.setClass(context, TvProjDeviceListActivity::class.java)
            intent.putExtra(TYPE, type)
            ActivityHelper.startActivityByIntent(context, intent)
        }
    }

    /**
     * 4 is used when the intent has no type extra, for example a launch not made through
     * startActivity.
     */
    private var type: Int = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureTitleBar(R.string.profile_item_tv)

        type = intent.getIntExtra(TYPE, 4)
        binding = ActivitySettingDeviceBinding.bind(findViewById(R.id.settingDevice)).apply {
            setActivity(this@TvProjDeviceListActivity)
        }
        // This replaces any earlier listener on the shared config, so only this screen's adapter
        // receives device updates.
        RemoteDeviceConfig.listener = adapter
        binding.recycler.adapter = adapter

        TvProjDevCtrl.addSelectListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The search runs on every resume, including the return from the help page opened by
        // onPjTv.
        adapter.search(this@TvProjDeviceListActivity, type)
    }

    override fun quitActivity() {
        // device is still null here when the screen is closed without a connection.
        selectListener?.onDeviceSelect(device)
        super.quitActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        TvProjDevCtrl.removeSelectListener(this@TvProjDeviceListActivity)
        selectListener = null
    }

    fun onPjTv(view: View) {
        val param = AppJumpParam.newInstance(1).apply {
            putParam("url", DLNA_HELP_URL)
            putParam("title", DLAN_WEB_TITLE)
        }
        JumpProxyManager.getInstance().jumpToActivity(this, param)
    }

    /**
     * The exception is not checked; the wrapper is stored and the screen closes either way.
     */
    override fun onConnect(wrapper: DeviceWrapper?, exception: TransmissionException?) {
        device = wrapper
        quitActivity()
    }

    override fun onDisconnect(wrapper: DeviceWrapper?) {}
}
