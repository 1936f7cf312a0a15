/*
 * Holds one rule row's path text, host text and delete view, looked up once at creation so
 * RedirectAdapter can rebind them without searching again.
 */
package com.tencent.qqsports.httpengine.redirect

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RedirectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var pathTextView: TextView? = view.findViewById(com.tencent.qqsports.httpengine.R.id.pathTextView)
    var hostTextView: TextView? = view.findViewById(com.tencent.qqsports.httpengine.R.id.hostTextView)
    var deleteItemView: View? = view.findViewById(com.tencent.qqsports.httpengine.R.id.deleteItemView)
}
