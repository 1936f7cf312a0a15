/*
 * Main redirect-rule screen: it lists the rules held by HttpUrlRedirectMgr, deletes all of them
 * after a confirmation, opens HttpRedirectAddFragment to add one, and switches redirecting on or
 * off. onViewCreated sets up the toolbar, then the list, then the buttons. The toolbar step
 * already calls updateStatus, and the list step then calls refreshData, which picks between the
 * list and the empty text from the current rule count. refreshData is public so the add fragment
 * can call it after saving. onBackPressed lets the activity close the add panel before leaving the
 * screen.
 */
package com.tencent.qqsports.httpengine.redirect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.FragmentHelper
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.httpengine.R

class HttpUrlRedirectActivityFragment : Fragment() {
    /**
     * Created on the first add and kept afterwards, so later taps show the same instance again.
     */
    private var mAddRuleFragment: Fragment? = null
    /**
     * Set in configureRecyclerView; until then it is null, and refreshData's adapter update is
     * skipped.
     */
    private var mRulesAdapter: RedirectAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.http_redirect_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar()
        configureRecyclerView()
        configureBtns()
    }

    private fun configureTitleBar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).run {
            setTitle(R.string.url_redirect)
            setTitleTextColor(CApplication.getColorFromRes(R.color.http_black))
            setSubtitleTextColor(CApplication.getColorFromRes(R.color.http_black1_50))
            // Sets the switch icon, the button visibility and the subtitle from the stored flag;
            // its list-or-empty choice is then overridden by the refreshData call that
            // configureRecyclerView makes next.
            updateStatus(HttpUrlRedirectMgr.getInstance().isCgiRedirectEnabled)
        }
    }

    private fun configureRecyclerView() {
        // The adapter is stored in the field before refreshData runs, so that call can fill it.
        mRulesAdapter = RedirectAdapter(activity as Context)
        requireView().findViewById<RecyclerView>(com.tencent.qqsports.httpengine.R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(activity as Context)
        }
        requireView().findViewById<RecyclerView>(com.tencent.qqsports.httpengine.R.id.recyclerView).run {
            adapter = mRulesAdapter
        }
        refreshData()
    }

    private fun configureBtns() {
        requireView().findViewById<ImageView>(com.tencent.qqsports.httpengine.R.id.deleteAllBtn).setOnClickListener {
            deleteAll()
        }

        requireView().findViewById<FloatingActionButton>(com.tencent.qqsports.httpengine.R.id.addBtn).setOnClickListener {
            addRule()
        }

        requireView().findViewById<ImageView>(com.tencent.qqsports.httpengine.R.id.switchBtn).setOnClickListener {
            toggleSwitch()
        }
    }

    /**
     * Copies the manager's mappingRules with toList, so the adapter holds its own list until the
     * next call. A null source or zero rules shows the empty text; for example, two rules show the
     * list.
     */
    fun refreshData() {
        val rules = HttpUrlRedirectMgr.getInstance().mappingRules?.toList()
        mRulesAdapter?.notifyItems(rules)
        if ((rules?.size ?: 0) > 0) {
            showContentView()
        } else {
            showEmptyView()
        }
    }

    private fun showContentView() {
        requireView().findViewById<RecyclerView>(com.tencent.qqsports.httpengine.R.id.recyclerView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(com.tencent.qqsports.httpengine.R.id.loadingTextTv).visibility = View.INVISIBLE
    }

    /**
     * INVISIBLE keeps the list's layout space while the shared loadingTextTv shows the empty
     * message; showLoadingView uses the same text view with a loading message.
     */
    private fun showEmptyView() {
        requireView().findViewById<RecyclerView>(com.tencent.qqsports.httpengine.R.id.recyclerView).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(com.tencent.qqsports.httpengine.R.id.loadingTextTv).apply {
            visibility = View.VISIBLE
            text = "内容为空"
        }
    }

    fun showLoadingView() {
        requireView().findViewById<RecyclerView>(com.tencent.qqsports.httpengine.R.id.recyclerView).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(com.tencent.qqsports.httpengine.R.id.loadingTextTv).apply {
            visibility = View.VISIBLE
            text = "加载中..."
        }
    }

    /**
     * Asks for confirmation first: only the positive button runs executeDeleteAll, and cancel just
     * closes the dialog. Throws if the fragment has no activity.
     */
    private fun deleteAll() {
        val ctx = activity ?: throw NullPointerException()
        val alertDialog = AlertDialog.Builder(ctx).setMessage(CApplication.getStringFromRes(R.string.url_redirect_delete_all_rules))
            .setPositiveButton("删除") { di, _ ->
                executeDeleteAll()
            }
            .setNegativeButton("取消", null)
            .create()
        alertDialog.show()
    }

    /**
     * After the manager clears its rules, refreshData sees zero entries and shows the empty text;
     * the snackbar is anchored on the add button.
     */
    private fun executeDeleteAll() {
        HttpUrlRedirectMgr.getInstance().deleteAllRules()
        refreshData()
        Snackbar.make(requireView().findViewById(com.tencent.qqsports.httpengine.R.id.addBtn), "已删除所有规则", Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The panel is added into addRuleContainer only when it is not already added, so repeated taps
     * never stack copies.
     */
    private fun addRule() {
        if (mAddRuleFragment == null) {
            mAddRuleFragment = HttpRedirectAddFragment()
        }
        val fragment = mAddRuleFragment ?: throw NullPointerException()
        if (!fragment.isAdded) {
            FragmentHelper.addBottom2Top(parentFragmentManager, com.tencent.qqsports.httpengine.R.id.addRuleContainer, mAddRuleFragment)
        }
    }

    /**
     * Flips the stored flag and updates the icon, buttons and subtitle. Turning it off refreshes
     * at once. Turning it on shows the loading text and refreshes after 500 ms; the delayed step
     * checks view so it does nothing if the view was destroyed meanwhile. The message is chosen
     * from the old value: true means redirects were just turned off.
     */
    private fun toggleSwitch() {
        // Taps that ViewUtils judges too fast are ignored, so a quick double tap does not flip the
        // flag twice.
        if (ViewUtils.isFastDoubleClick()) return

        val isEnabled = HttpUrlRedirectMgr.getInstance().isCgiRedirectEnabled
        HttpUrlRedirectMgr.getInstance().setEnableCgiRedirect(!isEnabled)
        updateStatus(!isEnabled)
        val msg = if (isEnabled) {
            refreshData()
            "已停用所有重定向规则"
        } else {
            showLoadingView()
            UiThreadUtil.postDelay(Runnable {
                if (view != null) refreshData()
            }, 500)
            "已启用所有重定向规则"
        }
        Snackbar.make(requireView().findViewById(com.tencent.qqsports.httpengine.R.id.addBtn), msg, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * When enabled, shows the content and both buttons. When disabled, shows the empty text, makes
     * delete-all INVISIBLE and hides the add button with hide().
     */
    private fun updateStatus(isEnabled: Boolean) {
        requireView().findViewById<ImageView>(com.tencent.qqsports.httpengine.R.id.switchBtn).setImageResource(if (isEnabled) com.tencent.qqsports.httpengine.R.drawable.ic_redirect_on else com.tencent.qqsports.httpengine.R.drawable.ic_redirect_off)

        if (isEnabled) {
            showContentView()
            requireView().findViewById<ImageView>(com.tencent.qqsports.httpengine.R.id.deleteAllBtn).visibility = View.VISIBLE
            requireView().findViewById<FloatingActionButton>(com.tencent.qqsports.httpengine.R.id.addBtn).show()
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                subtitle = CApplication.getStringFromRes(R.string.url_redirect_enabled)
            }
        } else {
            showEmptyView()
            requireView().findViewById<ImageView>(com.tencent.qqsports.httpengine.R.id.deleteAllBtn).visibility = View.INVISIBLE
            requireView().findViewById<FloatingActionButton>(com.tencent.qqsports.httpengine.R.id.addBtn).hide()
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                subtitle = CApplication.getStringFromRes(R.string.url_redirect_disabled)
            }
        }
    }

    /**
     * Returns true when it closed an open add panel, so the activity skips its own back handling;
     * otherwise false.
     */
    fun onBackPressed(): Boolean {
        if (mAddRuleFragment != null && mAddRuleFragment!!.isAdded) {
            FragmentHelper.removeTop2Bottom(parentFragmentManager, mAddRuleFragment)
            return true
        }
        return false
    }
}
