/*
 * Shows a panel where the user picks the text size, screen position and colour of the danmaku
 * about to be sent. On creation it hides the rows, shows a loading state and asks
 * AdvancedDmPrivilegeMgr to refresh. The result comes back through
 * onAdvancedDmPrivilegeRefreshDone, which either builds the three rows or shows an error view;
 * tapping the error view repeats the request. Each row is a LinearLayout of views tagged with
 * their option value. A click checks the privilege manager, then either writes the choice to the
 * DanmakuSendConfigManager singleton and redraws the row, or shows a tip toast. isFullscreen()
 * picks colours, margins and icon variants throughout.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.tencent.qqsports.commentbar.submode.AdvancedModeBasePanelFragment
import com.tencent.qqsports.commentbar.submode.PanelStyle
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.TipsToast
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.module.danmaku.DanmakuSendConfigManager
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegePO
import com.tencent.qqsports.player.module.danmaku.comment.view.AdvancedDmTxtColorView
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize
import com.tencent.qqsports.video.R
import com.tencent.qqsports.widgets.loadingview.LoadingStateView

/**
 * 弹幕文字属性面板
 *
 */

class AdvancedDanmakuTxtPropPanelFragment: AdvancedModeBasePanelFragment(), IAdvancedDmPrivilegeRefreshListener, LoadingStateView.LoadingListener {

    /**
     * Sizes are in dp and go through SystemUtil.dpToPx before use. The LANDSCAPE values apply
     * whenever isFullscreen() is true, and the PORTRAIT values otherwise.
     */
    companion object {
        private const val TAG = "AdvancedDanmakuTxtPropPanelFragment"

        private const val TXT_PROP_ITEM_SIZE_IN_DP = 30
        private const val TXT_PROP_COLOR_ITEM_SIZE_IN_DP = 38

        private const val TXT_PROP_ITEM_HORIZONTAL_MARGIN_PORTRAIT_IN_DP = 6
        private const val TXT_PROP_ITEM_HORIZONTAL_MARGIN_LANDSCAPE_IN_DP = 10

        private const val TXT_PROP_COLOR_ITEM_HORIZONTAL_MARGIN_PORTRAIT_IN_DP = 4
        private const val TXT_PROP_COLOR_ITEM_HORIZONTAL_MARGIN_LANDSCAPE_IN_DP = 7

        private const val TXT_PROP_LABEL_MARGIN_LEFT_PORTRAIT_IN_DP = 16
        private const val TXT_PROP_LABEL_MARGIN_LEFT_LANDSCAPE_IN_DP = 60

        /**
         * The arguments are stored under the plain string keys "target_panel_height" and
         * "panelStyleMode", so any code reading them must use the same spelling. panelStyleMode
         * defaults to 0L.
         */
        fun newInstance(targetPanelHeight: Int, panelStyleMode: Long = 0L): AdvancedDanmakuTxtPropPanelFragment {
            val fragment = AdvancedDanmakuTxtPropPanelFragment()
            val bundle = Bundle()
            bundle.putInt("target_panel_height", targetPanelHeight)
            bundle.putLong("panelStyleMode", panelStyleMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are converted once, when the fragment is built: 30 dp for size and position icons, 38
     * dp for colour swatches.
     */
    private val itemViewSize = SystemUtil.dpToPx(TXT_PROP_ITEM_SIZE_IN_DP)
    private val itemColorViewSize = SystemUtil.dpToPx(TXT_PROP_COLOR_ITEM_SIZE_IN_DP)

    // 全部文字颜色
    private val txtColorList = arrayListOf(DanmakuTextColor.WHITE, DanmakuTextColor.YELLOW, DanmakuTextColor.RED,
        DanmakuTextColor.GREEN, DanmakuTextColor.BLUE, DanmakuTextColor.PURPLE)

    // 全部文字大小
    private val txtSizeList = arrayListOf<ConfigItem>(DanmakuTextSize.SMALL, DanmakuTextSize.NORMAL, DanmakuTextSize.LARGE)

    override fun getLayoutRes(): Int {
        return R.layout.advanced_danmaku_txt_prop_panel_layout
    }

    /**
     * The listener is attached before loading starts so that a tap on the error view can retry.
     * showLoadingView hides the rows before refresh is requested, so no option appears before its
     * privilege state is known.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LoadingStateView>(R.id.loadingStateView)?.setLoadingListener(this)
        if (isFullscreen()) {
            view.findViewById<LoadingStateView>(R.id.loadingStateView)?.setDarkMode(PanelStyle.getPanelBgColor(panelStyleMode))
        }
        showLoadingView()
        AdvancedDmPrivilegeMgr.refresh(this)
    }

    /**
     * 弹幕"特权"接口数据刷新完成
     *
     * @param success 成功/失败
     * @param advancedTxtProp 文字属性特权数据对象
     */
    override fun onAdvancedDmPrivilegeRefreshDone(success: Boolean, advancedTxtProp: AdvancedDmPrivilegePO?) {
        Loger.i(TAG, "-->onAdvancedDmPrivilegeRefreshDone()-success:$success")
        // advancedTxtProp is not read here; enabled states are asked of AdvancedDmPrivilegeMgr
        // item by item. Rows are rebuilt on every successful callback.
        if (success) {
            initItemViews()
            showContentView()
        } else {
            showErrorView()
        }
    }

    /**
     * 当前待发送弹幕的文字大小、位置和颜色配置
     */
    fun getToSendDmConfig(): Bundle {
        // Reads straight from the singleton, so it returns whatever the click handlers last
        // stored. fontSize and scrollType are stored as serializable ConfigItem values, and color
        // as an Int.
        val bundle = Bundle()
        bundle.putSerializable("fontSize", DanmakuSendConfigManager.getInstance().sendTextSize)
        bundle.putSerializable("scrollType", DanmakuSendConfigManager.getInstance().sendTextArea)
        bundle.putInt("color", DanmakuSendConfigManager.getInstance().sendTextColor)
        return bundle
    }

    /**
     * Labels come first, then the size, position and colour rows. Each row method clears its
     * container before filling it, so calling this again does not duplicate items.
     */
    private fun initItemViews() {
        initLabelItems()
        initTxtSizeItems()
        initTxtLocationItems()
        initTxtColorItems()
    }

    // 标题
    private fun initLabelItems() {
        // Fullscreen uses white labels with a 60 dp left margin. Otherwise the labels are black1
        // with a 16 dp margin.
        val labelColor = CApplication.getColorFromRes(if (isFullscreen()) R.color.white else R.color.black1)
        val leftMarginInDp = if (isFullscreen()) TXT_PROP_LABEL_MARGIN_LEFT_LANDSCAPE_IN_DP else TXT_PROP_LABEL_MARGIN_LEFT_PORTRAIT_IN_DP
        val leftMarginInPx = SystemUtil.dpToPx(leftMarginInDp)
        requireView().findViewById<TextView>(R.id.txtSizeLabel)?.let {
            it.setTextColor(labelColor)
            ViewUtils.setViewLeftMargin(it, leftMarginInPx)
        }
        requireView().findViewById<TextView>(R.id.txtLocationLabel)?.let {
            it.setTextColor(labelColor)
            ViewUtils.setViewLeftMargin(it, leftMarginInPx)
        }
        requireView().findViewById<TextView>(R.id.txtColorLabel)?.let {
            it.setTextColor(labelColor)
            ViewUtils.setViewLeftMargin(it, leftMarginInPx)
        }
    }

    // 文字大小
    private fun initTxtSizeItems() {
        // The container is cleared so that a rebuild after a retry replaces the old icons instead
        // of appending a second set.
        requireView().findViewById<LinearLayout>(R.id.txtSizeContainer)?.removeAllViews()
        txtSizeList.forEach { txtSizeItem ->
            val view: View = newImgView(txtSizeItem)
            view.setOnClickListener { onTxtSizeItemClick(txtSizeItem) }
            // The container is looked up on every pass. If it is missing, addItemView2Container
            // drops the view silently.
            addItemView2Container(requireView().findViewById(R.id.txtSizeContainer), view)
        }
        val defSelectedTxtSize = DanmakuSendConfigManager.getInstance().sendTextSize
        // The initial highlight comes from the size already stored in the manager, not from the
        // list.
        refreshTxtSizeSelected(defSelectedTxtSize)
    }

    // 文字位置
    private fun initTxtLocationItems() {
        requireView().findViewById<LinearLayout>(R.id.txtLocationContainer)?.removeAllViews()
        // DanmakuLayer.LAYER_LIST supplies both the position options and their display order.
        val configItems = DanmakuLayer.LAYER_LIST
        configItems.forEach { layoutItem ->
            val view: View = newImgView(layoutItem)
            view.setOnClickListener { onTxtLocationItemClick(layoutItem) }
            addItemView2Container(requireView().findViewById(R.id.txtLocationContainer), view)
        }
        val defSelectedLayer = DanmakuSendConfigManager.getInstance().sendTextArea
        refreshTxtLocationSelected(defSelectedLayer)
    }

    // 文字颜色
    private fun initTxtColorItems() {
        requireView().findViewById<LinearLayout>(R.id.txtColorContainer)?.removeAllViews()
        txtColorList.forEach { color ->
            val view: AdvancedDmTxtColorView = newColorView(color, itemColorViewSize)
            view.setOnClickListener { onTxtColorItemClick(color) }
            // The lock drawable matches the panel mode: a light lock for fullscreen and a black
            // one otherwise.
            view.setResource(color, getLockRes())
            addItemView2Container(requireView().findViewById(R.id.txtColorContainer), view)
        }
        val defSelectedTxtColor = DanmakuSendConfigManager.getInstance().sendTextColor
        refreshTxtColorSelected(defSelectedTxtColor)
    }

    /**
     * Builds a square ImageView with equal side margins. For example, fullscreen gives 30 dp plus
     * 10 dp on each side, so each icon takes 50 dp of row width; otherwise it takes 30 + 6 + 6 =
     * 42 dp.
     */
    private fun newImgView(tag: Any?, sizeInPx: Int = itemViewSize): ImageView {
        val marginInDp = if (isFullscreen()) TXT_PROP_ITEM_HORIZONTAL_MARGIN_LANDSCAPE_IN_DP else TXT_PROP_ITEM_HORIZONTAL_MARGIN_PORTRAIT_IN_DP
        val marginInPx = SystemUtil.dpToPx(marginInDp)
        val layoutParams = LinearLayout.LayoutParams(sizeInPx, sizeInPx).also {
            it.leftMargin = marginInPx
            it.rightMargin = marginInPx
        }
        return ImageView(context).also {
            it.layoutParams = layoutParams
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            it.tag = tag
        }
    }

    /**
     * Works like newImgView but uses the colour margins. A 38 dp swatch takes 38 + 7 + 7 = 52 dp
     * fullscreen, or 38 + 4 + 4 = 46 dp otherwise.
     */
    private fun newColorView(tag: Any?, sizeInPx: Int = itemViewSize): AdvancedDmTxtColorView {
        val marginInDp = if (isFullscreen()) TXT_PROP_COLOR_ITEM_HORIZONTAL_MARGIN_LANDSCAPE_IN_DP else TXT_PROP_COLOR_ITEM_HORIZONTAL_MARGIN_PORTRAIT_IN_DP
        val marginInPx = SystemUtil.dpToPx(marginInDp)
        val layoutParams = LinearLayout.LayoutParams(sizeInPx, sizeInPx).also {
            it.leftMargin = marginInPx
            it.rightMargin = marginInPx
        }
        return AdvancedDmTxtColorView(context).also {
            it.layoutParams = layoutParams
            it.tag = tag
        }
    }

    private fun getLockRes(): Int {
        return if (isFullscreen()) R.drawable.ic_bullet_suo else R.drawable.ic_bullet_suo_black
    }

    /**
     * A null container or view is skipped without an error.
     */
    private fun addItemView2Container(container: LinearLayout?, itemView: View?) {
        if (container != null && itemView != null) {
            container.addView(itemView)
        }
    }

    /**
     * 弹幕文字大小：小/中/大
     * 小：正常 ic_bullet_word_small；灰色锁定态 ic_bullet_word_small_suo；选中态 ic_bullet_word_small_selected
     * 大：正常 ic_bullet_word_big；灰色锁定态 ic_bullet_word_big_suo；选中态 ic_bullet_word_big_selected
     */
    private fun getTxtSizeDrawableRes(txtSizeItem: ConfigItem?, selected: ConfigItem?): Int {
        // enabled comes from the privilege manager and isSelected from equality with the stored
        // choice. The two are computed independently, so an item can be both selected and locked.
        val enabled = isTxtSizeItemEnable(txtSizeItem)
        val isSelected = selected == txtSizeItem
        Loger.d(TAG, "-->getTxtSizeDrawableRes()--enabled:$enabled,selected:$isSelected")
        return when {
            txtSizeItem == DanmakuTextSize.SMALL -> getSmallTxtSizeDrawable(enabled, isSelected)
            txtSizeItem == DanmakuTextSize.NORMAL -> getNormalTxtSizeDrawable(enabled, isSelected)
            txtSizeItem == DanmakuTextSize.LARGE -> getLargeTxtSizeDrawable(enabled, isSelected)
            else -> 0
        }
    }

    // "小"文字大小
    private fun getSmallTxtSizeDrawable(enabled: Boolean, isSelected: Boolean) : Int {
        // The six branches cover all eight combinations of fullscreen, enabled and selected, so
        // the else is not reached. A locked item shows the lock icon even when it is selected.
        return when {
            !isFullscreen() && !enabled -> R.drawable.ic_bullet_word_small_suo_black
            !isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_word_small_black
            !isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_word_small_selected
            isFullscreen() && !enabled -> R.drawable.ic_bullet_word_small_suo
            isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_word_small
            isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_word_small_selected
            else -> 0
        }
    }

    // "中"文字大小
    private fun getNormalTxtSizeDrawable(enabled: Boolean, isSelected: Boolean) : Int {
        // NORMAL has no locked icon. When disabled it shows the plain icon, and it is highlighted
        // only if it is both enabled and selected. For example, fullscreen, disabled and selected
        // yields ic_bullet_word_medium.
        return when {
            enabled && isSelected -> R.drawable.ic_bullet_word_medium_selected
            isFullscreen() -> R.drawable.ic_bullet_word_medium
            else -> R.drawable.ic_bullet_word_medium_black
        }
    }

    // "大"文字大小
    private fun getLargeTxtSizeDrawable(enabled: Boolean, isSelected: Boolean) : Int {
        return when {
            !isFullscreen() && !enabled -> R.drawable.ic_bullet_word_big_suo_black
            !isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_word_big_black
            !isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_word_big_selected
            isFullscreen() && !enabled -> R.drawable.ic_bullet_word_big_suo
            isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_word_big
            isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_word_big_selected
            else -> 0
        }
    }

    /**
     * 弹幕文字位置：顶部滚动、底部滚动、顶部固定、底部固定
     * “上”弹幕位置选中，使用 ic_bullet_top_fixed_selected
     * 横屏“上”弹幕位置非选中，使用 ic_bullet_top_fixed
     * 横屏“上”弹幕位置灰色锁定，使用 ic_bullet_top_fixed_suo
     */
    private fun getTxtLocationDrawableRes(txtLocationItem: ConfigItem?, selected: ConfigItem? = DanmakuLayer.R2L_TOP): Int {
        val enabled = isTxtLocationItemEnable(txtLocationItem)
        val isSelected = txtLocationItem == selected
        Loger.d(TAG, "-->getTxtLocationDrawableRes()--enabled:$enabled,selected:$isSelected")
        // Any item that is not R2L_BOTTOM, TOP or BOTTOM, null included, falls through to the
        // top-scroll icon.
        return when {
            txtLocationItem == DanmakuLayer.R2L_BOTTOM -> getR2lBottomLocationDrawableRes(enabled, isSelected)
            txtLocationItem == DanmakuLayer.TOP -> getTopLocationDrawableRes(enabled, isSelected)
            txtLocationItem == DanmakuLayer.BOTTOM -> getBottomLocationDrawableRes(enabled, isSelected)
            else -> getR2lTopLocationDrawableRes(enabled, isSelected)
        }
    }

    // 顶部滚动弹幕位置
    private fun getR2lTopLocationDrawableRes(enabled: Boolean = true, isSelected: Boolean) : Int {
        // Like the NORMAL size, top scroll has no locked variant. A disabled item looks the same
        // as an unselected one.
        return when {
            enabled && isSelected -> R.drawable.ic_bullet_top_scroll_selected
            isFullscreen() -> R.drawable.ic_bullet_top_scroll
            else -> R.drawable.ic_bullet_top_scroll_black
        }
    }

    // 底部滚动弹幕位置
    private fun getR2lBottomLocationDrawableRes(enabled: Boolean, isSelected: Boolean) : Int {
        // This uses the same six-case table as the small and large sizes, with the bottom-scroll
        // icon set.
        return when {
            !isFullscreen() && !enabled -> R.drawable.ic_bullet_bottom_scroll_suo_black
            !isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_bottom_scroll_black
            !isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_bottom_scroll_selected
            isFullscreen() && !enabled -> R.drawable.ic_bullet_bottom_scroll_suo
            isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_bottom_scroll
            isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_bottom_scroll_selected
            else -> 0
        }
    }

    // "下"弹幕位置
    private fun getBottomLocationDrawableRes(enabled: Boolean, isSelected: Boolean) : Int {
        // This uses the same six-case table, with the bottom-fixed icons.
        return when {
            !isFullscreen() && !enabled -> R.drawable.ic_bullet_bottom_fixed_suo_black
            !isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_bottom_fixed_black
            !isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_bottom_fixed_selected
            isFullscreen() && !enabled -> R.drawable.ic_bullet_bottom_fixed_suo
            isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_bottom_fixed
            isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_bottom_fixed_selected
            else -> 0
        }
    }

    // "上"弹幕位置
    private fun getTopLocationDrawableRes(enabled: Boolean, isSelected: Boolean) : Int {
        // This uses the same six-case table, with the top-fixed icons.
        return when {
            !isFullscreen() && !enabled -> R.drawable.ic_bullet_top_fixed_suo_black
            !isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_top_fixed_black
            !isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_top_fixed_selected
            isFullscreen() && !enabled -> R.drawable.ic_bullet_top_fixed_suo
            isFullscreen() && enabled && !isSelected -> R.drawable.ic_bullet_top_fixed
            isFullscreen() && enabled && isSelected -> R.drawable.ic_bullet_top_fixed_selected
            else -> 0
        }
    }

    /**
     * Redraws every swatch in the container. A view whose tag is not an Int is treated as WHITE.
     * The matching swatch gets the selection background, and every other swatch gets 0, which
     * clears any earlier highlight. The lock overlay follows the privilege state separately, so a
     * selected colour can also show a lock.
     */
    private fun refreshTxtColorSelected(selected: Int = DanmakuTextColor.WHITE) {
        requireView().findViewById<LinearLayout>(R.id.txtColorContainer)?.children?.forEach {
            val tag = it.tag
            val color = if (tag is Int) { tag } else { DanmakuTextColor.WHITE }
            val enabled = isTxtColorItemEnable(color)
            val padding = if (selected == color) R.drawable.advanced_danmaku_txt_prop_color_selected_bg else 0
            val colorView = if (it is AdvancedDmTxtColorView) { it } else { null }
            colorView?.setBackgroundResource(padding)
            colorView?.showLockIv(!enabled)
        }
    }

    /**
     * A tag that is not a ConfigItem becomes null, which getTxtSizeDrawableRes maps to resource 0.
     */
    private fun refreshTxtSizeSelected(selected: ConfigItem = DanmakuTextSize.NORMAL) {
        requireView().findViewById<LinearLayout>(R.id.txtSizeContainer)?.children?.forEach {
            val tag = it.tag
            val textSize = if (tag is ConfigItem) { tag } else { null }
            val drawable = getTxtSizeDrawableRes(textSize, selected)
            val iv = if (it is ImageView) { it } else { null }
            iv?.setImageResource(drawable)
        }
    }

    /**
     * Same pattern as the size row. A null tag maps to the top-scroll icon rather than to 0.
     */
    private fun refreshTxtLocationSelected(selected: ConfigItem? = DanmakuLayer.R2L_TOP) {
        requireView().findViewById<LinearLayout>(R.id.txtLocationContainer)?.children?.forEach {
            val tag = it.tag
            val locationItem = if (tag is ConfigItem) { tag } else { null }
            val drawable = getTxtLocationDrawableRes(locationItem, selected)
            val iv = if (it is ImageView) { it } else { null }
            iv?.setImageResource(drawable)
        }
    }

    /**
     * The privilege check runs first, and a disabled item leaves the stored size unchanged and
     * shows the manager's tip text. An enabled but null item does nothing. The whole row is
     * redrawn so that the previous selection loses its highlight.
     */
    fun onTxtSizeItemClick(txtSizeItem: ConfigItem?) {
        Loger.d(TAG, "-->onTxtSizeItemClick()--txtSizeItem:$txtSizeItem")
        val enabled = isTxtSizeItemEnable(txtSizeItem)
        if (enabled) {
            txtSizeItem?.let {
                DanmakuSendConfigManager.getInstance().sendTextSize = it
                refreshTxtSizeSelected(txtSizeItem)
            }
        } else {
            TipsToast.getInstance().showTipsText(AdvancedDmPrivilegeMgr.getTxtSizePrivilegeItemTips(txtSizeItem))
        }
    }

    /**
     * The chosen colour is written to the singleton before the row is redrawn, so
     * getToSendDmConfig sees it at once.
     */
    fun onTxtColorItemClick(color: Int) {
        Loger.d(TAG, "-->updateEditTxtColor()--color:$color")
        val enabled = isTxtColorItemEnable(color)
        if (enabled) {
            DanmakuSendConfigManager.getInstance().sendTextColor = color
            refreshTxtColorSelected(color)
        } else {
            TipsToast.getInstance().showTipsText(AdvancedDmPrivilegeMgr.getTxtColorPrivilegeItemTips(color))
        }
    }

    /**
     * The same flow as the size click: store the choice and redraw the row if enabled, otherwise
     * show a tip.
     */
    fun onTxtLocationItemClick(txtLocationItem: ConfigItem?) {
        Loger.d(TAG, "-->onTxtColorItemClick()--txtLocationItem:$txtLocationItem")
        val enabled = isTxtLocationItemEnable(txtLocationItem)
        if (enabled) {
            txtLocationItem?.let {
                DanmakuSendConfigManager.getInstance().sendTextArea = it
                refreshTxtLocationSelected(it)
            }
        } else {
            TipsToast.getInstance().showTipsText(AdvancedDmPrivilegeMgr.getTxtLocationPrivilegeItemTips(txtLocationItem))
        }
    }

    /**
     * This is evaluated on every call from the current panelStyleMode.
     */
    private fun isFullscreen(): Boolean {
        return PanelStyle.isPanelFullscreen(panelStyleMode)
    }

    private fun isTxtSizeItemEnable(txtSizeItem: ConfigItem?): Boolean {
        return AdvancedDmPrivilegeMgr.isTxtSizeItemEnabled(txtSizeItem)
    }

    private fun isTxtLocationItemEnable(txtLocationItem: ConfigItem?): Boolean {
        return AdvancedDmPrivilegeMgr.isTxtLocationItemEnabled(txtLocationItem)
    }

    private fun isTxtColorItemEnable(color: Int): Boolean {
        return AdvancedDmPrivilegeMgr.isTxtColorItemEnabled(color)
    }

    /**
     * The rows are hidden while loading, and the LoadingStateView draws its loading state.
     */
    private fun showLoadingView() {
        updateContentViewVisibility(View.GONE)
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView)?.showLoadingView()
    }

    /**
     * The LoadingStateView is hidden outright here, whereas the loading and error states are
     * delegated to its own methods.
     */
    private fun showContentView() {
        updateContentViewVisibility(View.VISIBLE)
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView)?.visibility = View.GONE
    }

    /**
     * The rows stay hidden while the error view is shown. Its click handler is onErrorViewClicked.
     */
    private fun showErrorView() {
        updateContentViewVisibility(View.GONE)
        requireView().findViewById<LoadingStateView>(R.id.loadingStateView)?.showErrorView()
    }

    /**
     * Applies the same visibility to all six content views: the three labels and the three
     * containers.
     */
    private fun updateContentViewVisibility(visibility: Int) {
        requireView().findViewById<TextView>(R.id.txtSizeLabel)?.visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.txtSizeContainer)?.visibility = visibility
        requireView().findViewById<TextView>(R.id.txtLocationLabel)?.visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.txtLocationContainer)?.visibility = visibility
        requireView().findViewById<TextView>(R.id.txtColorLabel)?.visibility = visibility
        requireView().findViewById<LinearLayout>(R.id.txtColorContainer)?.visibility = visibility
    }

    /**
     * Retrying follows the same path as onViewCreated: loading state first, then a new refresh
     * that ends in onAdvancedDmPrivilegeRefreshDone.
     */
    override fun onErrorViewClicked(view: View?) {
        showLoadingView()
        AdvancedDmPrivilegeMgr.refresh(this)
    }

    /**
     * Left empty; views are set up in onViewCreated and after the privilege callback instead.
     */
    override fun initView(context: Context?) {

    }
}
