/*
 * Binds rule pairs to RedirectViewHolder rows, with first shown as the path and second as the
 * host. The adapter is also the shared click listener for every row's delete view. notifyItems
 * replaces the local list completely. A delete click removes the rule through HttpUrlRedirectMgr
 * and then drops only the matching local entry with an item-removal notification.
 */
package com.tencent.qqsports.httpengine.redirect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.httpengine.R

class RedirectAdapter(val context: Context) : RecyclerView.Adapter<RedirectViewHolder>(), View.OnClickListener {
    /**
     * Null until the first notifyItems call; getItemCount reports 0 until then.
     */
    private var itemList: MutableList<Pair<String, String>>? = null


    /**
     * The clicked view's tag is the pair set in onBindViewHolder. The local entry is matched by
     * path, so with duplicate paths only the first match is removed. When the manager reports no
     * deletion, the local list is left unchanged.
     */
    override fun onClick(view: View?) {
        if (ViewUtils.isFastDoubleClick()) return

        val item = view?.tag as? Pair<String, String>
        val removed = HttpUrlRedirectMgr.getInstance().deleteRule(item?.first)
        if (removed) {
            val from = itemList?.indexOfFirst { it.first == item?.first }
            if (from != null && from >= 0) {
                itemList?.removeAt(from)
                notifyItemRemoved(from)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedirectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.http_redirect_wrapper_layout, parent, false)
        return RedirectViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RedirectViewHolder, position: Int) {
        // Bounds-checked, so a position past the list binds empty text and a null tag instead of
        // throwing.
        val item = if ((itemList?.size ?: 0) > position) itemList?.get(position) else null
        holder.pathTextView?.text = item?.first ?: ""
        holder.hostTextView?.text = item?.second ?: ""
        holder.deleteItemView?.tag = item
        holder.deleteItemView?.setOnClickListener(this)
    }

    /**
     * Reuses the existing list object, clearing it and copying the new entries in; a null argument
     * leaves it empty.
     */
    fun notifyItems(list: List<Pair<String, String>>?) {
        if (itemList == null) {
            itemList = mutableListOf()
        } else {
            itemList?.clear()
        }
        list?.also { itemList?.addAll(it) }
        notifyDataSetChanged()
    }

}
