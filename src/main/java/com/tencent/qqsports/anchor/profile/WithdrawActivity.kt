/*
 * Hosts a web page full-screen: startActivity packs the URL into the intent, and onCreate places a
 * WebViewFragment for it into the container, with slide-back disabled.
 */
package com.tencent.qqsports.anchor.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.components.ActivityHelper
import com.tencent.qqsports.components.BaseActivity
import com.tencent.qqsports.webview.webfrags.WebViewFragment

class WithdrawActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_ex_layout)
        // The "url" key must match the one written by startActivity in the companion.
        val url = getStringExtra("url")
        // Replacing by a fixed tag means the container holds one web fragment at a time.
        FragmentHelper.replaceWithoutAnim(supportFragmentManager, R.id.fragment_container,
                WebViewFragment.newInstance(url, false) as Fragment, FRAGMENT_TAG)
    }

    override fun isEnableSlideBack(): Boolean {
        return false
    }

    companion object {

        private const val FRAGMENT_TAG = "withdraw_h5_fragment"

        @JvmStatic
        fun startActivity(context: Context, url: String?) {
            val intent = Intent(context, WithdrawActivity::class.java)
            intent.putExtra("url", url)
            ActivityHelper.startActivityByIntent(context, intent)
        }
    }
}
