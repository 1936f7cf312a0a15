/*
 * Shows the redirect screen layout and routes the back key first to
 * HttpUrlRedirectActivityFragment, falling back to default handling only when that fragment
 * reports it did not consume the press.
 */
package com.tencent.qqsports.httpengine.redirect

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tencent.qqsports.httpengine.R

class HttpUrlRedirectActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.http_redirect_activity_layout)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.redirect_frag)
        // If the fragment under redirect_frag is missing or of another type, this throws instead
        // of closing the screen.
        val isConsumed = (fragment as? HttpUrlRedirectActivityFragment)?.onBackPressed() ?: run {
            throw NullPointerException()
        }
        if (!isConsumed) {
            super.onBackPressed()
        }
    }
}
