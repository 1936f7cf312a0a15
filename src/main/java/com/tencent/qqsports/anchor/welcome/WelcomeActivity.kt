/*
 * Shows a welcome screen whose only button starts live broadcasting for a logged-in user or opens
 * login otherwise, and closes itself either way. The "known" flag in shared preferences is written
 * only on the logged-in path. isHasKnown exposes that flag to other code, and startActivity is the
 * entry point for launching this screen. Back presses are ignored, so the button is the only way
 * out.
 */
package com.tencent.qqsports.anchor.welcome

import android.content.Context
import android.os.Bundle
import android.view.View
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.anchor.helper.LiveAnchorHelper
import com.tencent.qqsports.anchor.login.LoginActivity
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.config.sp.SharedPreferencesUtils
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<View>(R.id.startLiveTv).setOnClickListener {
            onStartLiveTvClick()
        }
    }

    /**
     * finish() runs on both branches, so the welcome screen never stays under the live or login
     * screen.
     */
    private fun onStartLiveTvClick() {
        if (LoginModuleMgr.isLogined()) {
            // The flag is set before starting live, and only when logged in, so a user who goes
            // through login still has it unset.
            setHasKnown()
            LiveAnchorHelper.onStartLive(this)
        } else {
            LoginActivity.startActivity(this, false)
        }
        finish()
    }

    /**
     * An empty override swallows the back key entirely.
     */
    override fun onBackPressed() {}

    companion object {
        private const val HAS_SHOWN = "com.tencent.qqsports.anchor.welcome_has_known"

        fun isHasKnown(): Boolean {
            return SharedPreferencesUtils.getInstance(CApplication.getAppContext()).getBoolean(HAS_SHOWN)
        }

        private fun setHasKnown() {
            SharedPreferencesUtils.getInstance(CApplication.getAppContext()).set(HAS_SHOWN, true)
        }

        fun startActivity(context: Context) {
            ActivityHelper.startActivity(context, WelcomeActivity::class.java)
        }
    }
}
