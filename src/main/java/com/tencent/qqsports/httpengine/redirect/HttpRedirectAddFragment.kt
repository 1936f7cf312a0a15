/*
 * Lets the user enter a new redirect rule as a path and a host, each typed into an auto-complete
 * field whose suggestions come from lists cached by HttpUrlRedirectMgr. On Add, both fields must
 * be non-empty. The rule then goes to HttpUrlRedirectMgr.addRule, and the peer
 * HttpUrlRedirectActivityFragment is told to refreshData so its list shows the rule. The fields
 * are then cleared and the fragment removes itself from parentFragmentManager. The dismiss view
 * removes it without saving anything.
 */
package com.tencent.qqsports.httpengine.redirect

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.httpengine.R

class HttpRedirectAddFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.http_redirect_add_rule_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Path suggestions come from the manager's cachedCgiList; the context is the hosting
        // activity cast to Context, so this needs the fragment to be attached.
        val autoAdapter = AutoSuggestAdapter(
            activity as Context, R.layout.http_redirect_add_rule_hint_item,
            HttpUrlRedirectMgr.getInstance().cachedCgiList
        )
        requireView().findViewById<AutoCompleteTextView>(R.id.pathTextView).apply {
            threshold = 1 //start to suggest input with 1 characters
            setAdapter(autoAdapter)
        }

        // Host suggestions come from the manager's cachedHostList, built the same way as the path
        // adapter.
        val hostAdapter = AutoSuggestAdapter(
            activity as Context, R.layout.http_redirect_add_rule_hint_item,
            HttpUrlRedirectMgr.getInstance().cachedHostList
        )
        requireView().findViewById<AutoCompleteTextView>(R.id.hostTextView).apply {
            threshold = 1 //start to suggest input with 1 characters
            setAdapter(hostAdapter)
        }

        requireView().findViewById<View>(R.id.dismiss).setOnClickListener {
            FragmentHelper.removeTop2Bottom(parentFragmentManager, this)
        }

        requireView().findViewById<Button>(R.id.addBtn).setOnClickListener {
            // A missing text becomes an empty string, so the emptiness check below rejects it like
            // blank input.
            val path = requireView().findViewById<AutoCompleteTextView>(R.id.pathTextView).run {
                if (text != null) text.toString() else ""
            }
            val host = requireView().findViewById<AutoCompleteTextView>(R.id.hostTextView).run {
                if (text != null) text.toString() else ""
            }
            // Both parts are required; if either is empty nothing is saved, a toast is shown and
            // the panel stays open.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(host)) {
                HttpUrlRedirectMgr.getInstance().addRule(path, host)
                // The list fragment is found as a peer through FragmentHelper; if none is found
                // the safe call skips the refresh, but the rule is still saved.
                FragmentHelper.findPeerInterfaceByClass(
                    this@HttpRedirectAddFragment,
                    HttpUrlRedirectActivityFragment::class.java
                )?.refreshData()
                // HttpUrlRedirectActivityFragment reuses this same instance for later adds, so the
                // fields are cleared here or the next opening would show the old input; passing
                // false stops the suggestion dropdown from opening on the reset.
                requireView().findViewById<AutoCompleteTextView>(R.id.pathTextView).setText("", false)
                requireView().findViewById<AutoCompleteTextView>(R.id.hostTextView).setText("", false)
                FragmentHelper.removeTop2Bottom(parentFragmentManager, this)
            } else {
                Toast.makeText(context, "input not valid", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
