/*
 * Shows a danmaku settings panel and keeps it in step with DanmakuGlobalConfigManager, using the
 * live or non-live instance chosen by the arguments. onCreate reads the Bundle that newInstance
 * builds; onViewCreated then binds the views, picks full-screen or half-screen spacing and colors,
 * builds the block-layer and block-color rows, fills four seek bars from the stored values and
 * wires the overlap switch. Block toggles come back through onBlockViewClicked, which updates the
 * stored sets and sends a tracking event. When the view is destroyed, the chosen font size, speed
 * and area are read back from the seek bars and reported. Companion helpers map a seek-bar flag to
 * the matching config property, both for reading the start index and for saving.
 */
package com.tencent.qqsports.player.module.danmaku.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.components.BaseFragment
import com.tencent.qqsports.components.bottomsheet.BottomSheetContainerFragment
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.boss.WDKDanmakuEvent
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer
import com.tencent.qqsports.player.module.danmaku.config.DanmakuShowArea
import com.tencent.qqsports.player.module.danmaku.config.DanmakuSpeed
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextSize
import com.tencent.qqsports.player.module.danmaku.settings.view.AlphaSeekProgressChangedListener
import com.tencent.qqsports.player.module.danmaku.settings.view.DanmakuBlockColorView
import com.tencent.qqsports.player.module.danmaku.settings.view.DanmakuBlockLayerView
import com.tencent.qqsports.player.module.danmaku.settings.view.DanmakuSeekBarContainer
import com.tencent.qqsports.player.module.danmaku.settings.view.IDanmakuBlockViewClickedCallback
import com.tencent.qqsports.player.module.danmaku.settings.view.SectionSeekProgressChangedListener
import com.tencent.qqsports.video.R
import java.util.HashSet

/**
 * Each block row view built here gets this fragment as its click callback, so every block toggle
 * ends in onBlockViewClicked.
 */
class DanmakuSettingFragment: BaseFragment(), IDanmakuBlockViewClickedCallback {

    /**
     * Defaults to true and is replaced from the arguments in onCreate; it decides the styling of
     * every view set up in onViewCreated.
     */
    private var mUseForFullScreen: Boolean = true
    private var mRootView: View? = null
    private var mOverlapBtn: Switch? = null

    private var mAlphaSettingItem: DanmakuSeekBarContainer? = null
    private var mFontSettingItem: DanmakuSeekBarContainer? = null
    private var mSpeedSettingItem: DanmakuSeekBarContainer? = null
    private var mShowAreaSettingItem: DanmakuSeekBarContainer? = null

    private var mBlockLayerContainer: LinearLayout? = null
    private var mBlockColorContainer: LinearLayout? = null

    private var mIsLive = false
    /**
     * Copied from mIsLive in onCreate; this and the fields below are passed unchanged into every
     * tracking event.
     */
    private var mReportIsLive = false
    private var mReportVid : String ?= null
    private var mReportScreenState : String ?= null
    private var mReportPageName : String?= null
    private var mMid : String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key or a null arguments Bundle both give true, so a fragment created without
        // newInstance uses full-screen styling.
        mUseForFullScreen = arguments?.getBoolean(KEY_FOR_FULLSCREEN, true) ?: true
        mReportPageName = arguments?.getString(KEY_FOR_PAGENAME)
        mReportScreenState = arguments?.getString(KEY_FOR_SCREENSTATE)
        // Same fallback as above: without arguments, the live config instance is read and written.
        mIsLive = arguments?.getBoolean(KEY_FOR_IS_LIVE, true) ?: true
        mReportIsLive = mIsLive
        mReportVid = arguments?.getString(KEY_FOR_VID)
        mMid = arguments?.getString(KEY_FOR_MID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_danmaku_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the branch below, because dismissGapLine looks its views up through
        // mRootView.
        mRootView = view

        mBlockLayerContainer = view.findViewById(R.id.block_layer_container)
        mBlockColorContainer = view.findViewById(R.id.block_color_container)
        mOverlapBtn = view.findViewById(R.id.switchBtn)
        mAlphaSettingItem = view.findViewById(R.id.setting_alpha)
        mFontSettingItem = view.findViewById(R.id.setting_font)
        mSpeedSettingItem = view.findViewById(R.id.setting_speed)
        mShowAreaSettingItem = view.findViewById(R.id.setting_show_area)

        // Each of these vals is assigned in both branches. For example, full-screen gives a 20dp
        // title margin, 16dp/36dp overlap margins and white text, and half-screen gives 12dp,
        // 0dp/16dp and black1 text and also hides the gap lines.
        val topMargin: Int
        val overlapTopMargin: Int
        val overlapRightMargin : Int
        val overlapTextColor : Int
        if(mUseForFullScreen){
            topMargin = SystemUtil.dpToPx(20)
            overlapTopMargin = SystemUtil.dpToPx(16)
            overlapRightMargin = SystemUtil.dpToPx(36)
            overlapTextColor = CApplication.getColorFromRes(R.color.white)
        }else{
            topMargin = SystemUtil.dpToPx(12)
            overlapTopMargin = SystemUtil.dpToPx(0)
            overlapRightMargin = SystemUtil.dpToPx(16)
            overlapTextColor = CApplication.getColorFromRes(R.color.black1)

            dismissGapLine()
        }

        val switchTopTitle = view.findViewById<TextView>(R.id.top_title_tv)
        // The title must exist and sit directly in a LinearLayout, otherwise this non-null cast
        // throws.
        val topTitleLayoutParam =  switchTopTitle?.layoutParams as LinearLayout.LayoutParams
        topTitleLayoutParam.topMargin = topMargin
        switchTopTitle.layoutParams = topTitleLayoutParam

        // Each build call appends one child per entry, so calling these twice would duplicate the
        // rows.
        buildBlockLayerView()
        buildBlockColorView()

        mAlphaSettingItem?.setUseAsFullScreen(mUseForFullScreen)
        mAlphaSettingItem?.apply {
            val desc: String = CApplication.getStringFromRes(R.string.danmaku_settings_alpha)
            // Alpha uses a continuous progress bar fed with the stored value, while the three
            // items below use stepped section bars.
            val alpha = DanmakuGlobalConfigManager.getInstance(mIsLive).getShowTextAlpha()

            fillProgressSBData(desc, 20F, alpha, AlphaSeekProgressChangedListener(mIsLive))
        }

        mFontSettingItem?.setUseAsFullScreen(mUseForFullScreen)
        mFontSettingItem?.apply {
            val desc: String = CApplication.getStringFromRes(R.string.danmaku_settings_font)
            // Position of the stored text size in SIZE_LIST, or 0 when it is not found.
            val index = getSeekBarSelectedIndex(DanmakuTextSize.SIZE_LIST, FLAG_DANMAKU_SETTINGS_TEXTSIZE, mIsLive)

            // The max is the last index, so a list of 5 sizes gives stops 0 to 4 and each stop
            // maps straight to one list entry.
            fillSectionSBData(desc, index, DanmakuTextSize.SIZE_LIST.size - 1, false,
                    SectionSeekProgressChangedListener(FLAG_DANMAKU_SETTINGS_TEXTSIZE, DanmakuTextSize.SIZE_LIST, mIsLive))
        }

        mSpeedSettingItem?.setUseAsFullScreen(mUseForFullScreen)
        mSpeedSettingItem?.apply {
            val desc: String = CApplication.getStringFromRes(R.string.danmaku_settings_speed)
            val index = getSeekBarSelectedIndex(DanmakuSpeed.SPEED_LIST, FLAG_DANMAKU_SETTINGS_SPEED, mIsLive)

            fillSectionSBData(desc, index, DanmakuSpeed.SPEED_LIST.size - 1, false,
                    SectionSeekProgressChangedListener(FLAG_DANMAKU_SETTINGS_SPEED, DanmakuSpeed.SPEED_LIST, mIsLive))
        }

        mShowAreaSettingItem?.setUseAsFullScreen(mUseForFullScreen)
        mShowAreaSettingItem?.apply {
            val desc: String = CApplication.getStringFromRes(R.string.danmaku_settings_area)
            val index = getSeekBarSelectedIndex(DanmakuShowArea.SHOWAREA_LIST, FLAG_DANMAKU_SETTINGS_SHOWAREA, mIsLive)

            // Only the show-area bar passes mUseForFullScreen in this slot; the font and speed
            // bars pass false.
            fillSectionSBData(desc, index, DanmakuShowArea.SHOWAREA_LIST.size - 1, mUseForFullScreen,
                    SectionSeekProgressChangedListener(FLAG_DANMAKU_SETTINGS_SHOWAREA, DanmakuShowArea.SHOWAREA_LIST, mIsLive))
        }

        // The overlap row must be a LinearLayout child, as its params are cast the same way as the
        // title's.
        val parentContainer : ViewGroup = view.findViewById(R.id.overlap_container) as ViewGroup
        val overlapTextView : TextView ?= view.findViewById(R.id.allow_overlap) as TextView?
        val containerParams = parentContainer.layoutParams as LinearLayout.LayoutParams

        containerParams.topMargin = overlapTopMargin
        containerParams.rightMargin = overlapRightMargin
        overlapTextView?.setTextColor(overlapTextColor)
        parentContainer.layoutParams = containerParams

        mOverlapBtn?.setTrackResource(if (mUseForFullScreen) {
            R.drawable.switch_track_353535_selector
        } else {
            R.drawable.switch_track_selector
        })

        // The checked state is set before the listener is attached, so the initial value does not
        // save or report anything; the label is synced by hand on the next line.
        val allowOverlap = DanmakuGlobalConfigManager.getInstance(mIsLive).allowOverlap
        mOverlapBtn?.isChecked = allowOverlap

        onOverlapCheckChange(overlapTextView, allowOverlap)

        mOverlapBtn?.setOnCheckedChangeListener { _, isChecked ->
            onOverlapCheckChange(overlapTextView, isChecked)
            DanmakuGlobalConfigManager.getInstance(mIsLive).allowOverlap = isChecked
            // Reported as a block action, so turning overlap on is reported as isBlocked false.
            trackBlockBtnEvent("cell_overlap", !isChecked)
        }
    }

    /**
     * Switches the label between the allow and disallow texts to match the switch state.
     */
    private fun onOverlapCheckChange(textView: TextView?, isChecked:Boolean){
        textView?.text = if(isChecked) CApplication.getStringFromRes(R.string.danmaku_settings_allow_overlap) else CApplication.getStringFromRes(R.string.danmaku_settings_disallow_overlap)
    }

    /**
     * Adds one row per entry in DanmakuLayer.LAYER_LIST; nothing is built if the container was not
     * found.
     */
    private fun buildBlockLayerView() {
        mBlockLayerContainer?.let {
            val blockLayers = DanmakuGlobalConfigManager.getInstance(mIsLive).blockLayers
            for (layer: ConfigItem in DanmakuLayer.LAYER_LIST) {
                createBlockLayerView(blockLayers, it, layer)
            }
        }
    }

    /**
     * A row starts as blocked only when its item is in layerSet; a null set means no layer is
     * blocked.
     */
    private fun createBlockLayerView(layerSet: HashSet<ConfigItem>?, parent: LinearLayout, layerConfig: ConfigItem) {
        val itemView = DanmakuBlockLayerView(requireContext())
        itemView.fillData(layerConfig, if (layerSet == null) false else layerSet.contains(layerConfig), mUseForFullScreen, this)
        val itemParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parent.addView(itemView, itemParams)
    }

    /**
     * Same pattern as the layer rows, with one row per value in DanmakuTextColor.COLOR_ARRAY.
     */
    private fun  buildBlockColorView() {
        mBlockColorContainer?.let {
            val blockColors = DanmakuGlobalConfigManager.getInstance(mIsLive).blockColors
            for (color: Int in DanmakuTextColor.COLOR_ARRAY) {
                createBlockColorView(blockColors, it, color)
            }
        }
    }

    /**
     * A null colorSet means every color row starts unblocked.
     */
    private fun createBlockColorView(colorSet: HashSet<Int>?, parent: LinearLayout, color: Int) {
        val itemView = DanmakuBlockColorView(requireContext())
        itemView.fillData(color, if (colorSet == null) false else colorSet.contains(color), mUseForFullScreen, this)
        val itemParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parent.addView(itemView, itemParams)
    }

    /**
     * Maps a color to its tracking button name; a color not listed here gives an empty string,
     * which is still reported.
     */
    private fun getColorBtnName(color: Int): String{
        return when(color){
            DanmakuTextColor.WHITE -> "cell_color_white"
            DanmakuTextColor.YELLOW -> "cell_color_yellow"
            DanmakuTextColor.RED -> "cell_color_red"
            DanmakuTextColor.GREEN -> "cell_color_green"
            DanmakuTextColor.BLUE -> "cell_color_blue"
            DanmakuTextColor.PURPLE -> "cell_color_purple"
            else -> ""
        }
    }

    /**
     * Builds the name from the layer's reportName; a null layer gives an empty string.
     */
    private fun getLayerBtnName(layer : ConfigItem?): String{
        return if(layer != null ) "cell_movingType_${layer.reportName}" else ""
    }

    /**
     * Argument keys used by newInstance and read back in onCreate.
     */
    companion object {
        private const val KEY_FOR_FULLSCREEN = "key_for_fullscreen"
        private const val KEY_FOR_PAGENAME = "key_for_pagename"
        private const val KEY_FOR_SCREENSTATE = "key_for_screenstate"
        private const val KEY_FOR_IS_LIVE = "key_for_is_live"
        private const val KEY_FOR_VID = "key_for_vid"
        private const val KEY_FOR_MID = "key_for_mid"
        private const val TAG = "DanmakuSettingFragment"

        @JvmStatic
        fun newInstance(useForFullScreen: Boolean, pageName : String?, isHalfScreen : String?, isLive : Boolean, vid : String?, mid :String?): DanmakuSettingFragment {
            return  DanmakuSettingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FOR_FULLSCREEN, useForFullScreen)
                    putString(KEY_FOR_PAGENAME, pageName)
                    putString(KEY_FOR_SCREENSTATE, isHalfScreen)
                    putBoolean(KEY_FOR_IS_LIVE, isLive)
                    putString(KEY_FOR_VID, vid)
                    putString(KEY_FOR_MID, mid)
                }
            }
        }

        private const val FLAG_DANMAKU_SETTINGS_TEXTSIZE = "danmaku_settings_textsize"
        private const val FLAG_DANMAKU_SETTINGS_SPEED = "danmaku_settings_speed"
        private const val FLAG_DANMAKU_SETTINGS_SHOWAREA = "danmaku_settings_showarea"

        /**
         * Finds the stored item for itemFlag and returns its position, matched with equals. For
         * example, if the stored speed equals SPEED_LIST[2], it returns 2. A null list, a value
         * not in the list or an unknown flag all give 0.
         */
        fun getSeekBarSelectedIndex(list : List<ConfigItem>?, itemFlag : String, isLive : Boolean) : Int{
            return list?.let {
                val item = getSeekBarConfigItem(itemFlag, isLive)
                for ((index, config) in list.withIndex())
                    if (config ==  item) return index
                0
            } ?: 0
        }

        /**
         * Reads the current value of the property that matches the flag; any other flag gives
         * null.
         */
        private fun getSeekBarConfigItem(itemFlag : String, isLive: Boolean) : ConfigItem? {
            return when(itemFlag) {
                 FLAG_DANMAKU_SETTINGS_TEXTSIZE ->
                     DanmakuGlobalConfigManager.getInstance(isLive).showTextSize
                 FLAG_DANMAKU_SETTINGS_SPEED ->
                     DanmakuGlobalConfigManager.getInstance(isLive).showTextSpeed
                 FLAG_DANMAKU_SETTINGS_SHOWAREA ->
                     DanmakuGlobalConfigManager.getInstance(isLive).showArea
                else -> null
            }
        }

        /**
         * Writes config into the property that matches the flag; a null config or an unknown flag
         * changes nothing.
         */
        fun saveSeekBarDmConfig(itemFlag: String, config: ConfigItem?, isLive: Boolean) {
            config?.let {
                when (itemFlag) {
                    FLAG_DANMAKU_SETTINGS_TEXTSIZE ->
                        DanmakuGlobalConfigManager.getInstance(isLive).showTextSize = it
                    FLAG_DANMAKU_SETTINGS_SPEED ->
                        DanmakuGlobalConfigManager.getInstance(isLive).showTextSpeed = it
                    FLAG_DANMAKU_SETTINGS_SHOWAREA ->
                        DanmakuGlobalConfigManager.getInstance(isLive).showArea = it
                    else -> {
                    }
                }
            }
        }

        /**
         * Always creates the half-screen style, because useForFullScreen is passed as false, and
         * shows it in the given holder through BottomSheetContainerFragment.show.
         */
        @JvmStatic
        fun showAsBottomSheet(manager: FragmentManager, @IdRes sheetHolderId: Int,
                              tag: String?, pageName : String?, isHalfScreen : String?, isLive : Boolean, vid : String?,mid :String?): BottomSheetContainerFragment {
            return BottomSheetContainerFragment.show(manager, sheetHolderId,
                newInstance(false, pageName, isHalfScreen, isLive, vid, mid), tag, -2)
        }
    }

    /**
     * Dispatches on the view type and checks that data has the expected type. If neither matches,
     * btnName stays null, nothing is saved and nothing is tracked.
     */
    override fun onBlockViewClicked(view: View?, data: Any?, isBlocked: Boolean) {
        Loger.d(TAG, "onBlockViewClicked view: $view, viewData: $data, isBlocked: $isBlocked")
        var btnName : String ?= null
        if(view is DanmakuBlockColorView) {
            if(data is Int){
                // Reads the set, or a new empty one, adds or removes the color, then assigns it
                // back so the change goes through the manager's setter.
                val blockColors = DanmakuGlobalConfigManager.getInstance(mIsLive).blockColors ?: HashSet()
                if (isBlocked)
                    blockColors.add(data)
                else
                    blockColors.remove(data)
                DanmakuGlobalConfigManager.getInstance(mIsLive).blockColors = blockColors
                btnName = getColorBtnName(data)
            }
        }else if(view is DanmakuBlockLayerView){
            if(data is ConfigItem){
                // Same read-modify-assign cycle as for colors, keyed by the layer ConfigItem.
                val blockLayer = DanmakuGlobalConfigManager.getInstance(mIsLive).blockLayers ?: HashSet()
                if (isBlocked)
                    blockLayer.add(data)
                else
                    blockLayer.remove(data)
                DanmakuGlobalConfigManager.getInstance(mIsLive).blockLayers = blockLayer
                btnName = getLayerBtnName(data)
            }
        }
        btnName?.let {
            trackBlockBtnEvent(it, isBlocked)
        }
    }

    /**
     * Sends one toggle event carrying the report fields captured in onCreate.
     */
    private fun trackBlockBtnEvent(btnName : String, isBlocked : Boolean){
        Loger.d(TAG, "trackBlockBtnEvent btnName : $btnName , isBlocked: $isBlocked")
        WDKDanmakuEvent.trackShowSettingDisableBtnEvent(context, btnName, isBlocked,
                mReportPageName, mReportScreenState, mReportIsLive, mReportVid ,mMid)
    }

    /**
     * Called once from onDestroyView, so it reports the final seek-bar positions as the user left
     * them.
     */
    private fun trackSettingPanelDismissEvent(){
        Loger.d(TAG, "trackSettingPanelDismissEvent,fontSize : ${getSelectedFontSizeReportName()}"+
        "speed : ${getSelectedSpeedReportName()}" + "area : ${getSelectedAreaReportName()}")
        WDKDanmakuEvent.trackShowSettingPanelCollapseEvent(context, mReportPageName,
                getSelectedFontSizeReportName(), getSelectedSpeedReportName(),getSelectedAreaReportName(),
                mReportIsLive, mReportVid, mMid)
    }

    private fun getSelectedFontSizeReportName() : String {
        return mFontSettingItem?.let {
            // The selected progress is used as an index into the same list the bar was built from,
            // so stop n maps to SIZE_LIST[n].
            if (DanmakuTextSize.SIZE_LIST[it.getSelectedProgress()] != null)
                DanmakuTextSize.SIZE_LIST[it.getSelectedProgress()].reportName
            else ""
        } ?: ""
    }

    private fun getSelectedSpeedReportName() : String {
        return mSpeedSettingItem?.let {
            // Same lookup against SPEED_LIST for the speed bar.
            if (DanmakuSpeed.SPEED_LIST[it.getSelectedProgress()] != null)
                DanmakuSpeed.SPEED_LIST[it.getSelectedProgress()].reportName
            else ""
        } ?: ""
    }

    private fun getSelectedAreaReportName() : String {
        return mShowAreaSettingItem?.let {
            // Same lookup against SHOWAREA_LIST for the area bar.
            if (DanmakuShowArea.SHOWAREA_LIST[it.getSelectedProgress()] != null)
                DanmakuShowArea.SHOWAREA_LIST[it.getSelectedProgress()].reportName
            else ""
        } ?: ""
    }

    /**
     * INVISIBLE hides the lines but keeps their space in the layout, so the spacing below does not
     * shift.
     */
    private fun dismissGapLine(){
        mRootView?.findViewById<View>(R.id.fullscreen_option_gap_line1)?.visibility = View.INVISIBLE
        mRootView?.findViewById<View>(R.id.fullscreen_option_gap_line2)?.visibility = View.INVISIBLE
        mRootView?.findViewById<View>(R.id.fullscreen_option_gap_line3)?.visibility = View.INVISIBLE
    }

    /**
     * The seek-bar fields are never cleared, so they can still be read for the dismiss report
     * after super.onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackSettingPanelDismissEvent()
    }
}
