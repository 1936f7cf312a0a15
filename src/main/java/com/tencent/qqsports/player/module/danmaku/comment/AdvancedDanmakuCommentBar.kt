/*
 * Extends the comment control bar with two extra switch buttons, one for the text-property panel
 * (flag 1024) and one for the star-avatar panel (flag 2048), next to the emoji icon (flag 1). Each
 * button is shown only when supportPanelMode accepts its flag. A click toggles the matching panel
 * and reports the flag to the bar listener, and updateSwitchBtnStatus then marks at most one
 * button as selected. The bar picks its layout and background by single-line mode, and in
 * single-line mode it also limits quick comments by keyboard height.
 */
package com.tencent.qqsports.player.module.danmaku.comment

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.tencent.qqsports.commentbar.CommentControlBar
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.video.R

class AdvancedDanmakuCommentBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CommentControlBar(context, attrs, defStyleAttr) {
    private var txtPropertyIv: ImageView? = null
    private var starAvatarIv: ImageView? = null

    /**
     * Maximum height of the comment panel's top part, used to check whether quick comments still
     * fit above the keyboard.
     */
    private val panelTopPartMaxHeight: Int = CApplication.getDimensionPixelSize(R.dimen.advanced_comment_panel_top_part_max_height)

    override fun getLayoutResId(): Int {
        Loger.d(TAG, "->getLayoutResId()--isSingleLineMode:$isSingleLineMode")
        return if(isSingleLineMode) R.layout.comment_bar_advanced_danmaku_single_line_layout else R.layout.comment_bar_advanced_danmaku_multi_line_layout
    }

    override fun initView(context: Context?, fromInit: Boolean) {
        super.initView(context, fromInit)
        txtPropertyIv = findViewById<ImageView>(R.id.txtPropertyIv)
        starAvatarIv = findViewById<ImageView>(R.id.starAvatarIv)
        // When findViewById returns null, the safe calls skip wiring that button.
        txtPropertyIv?.run { setOnClickListener { onTxtPropertyIvClick() } }
        starAvatarIv?.run { setOnClickListener { onStarAvatarIvClick() } }
    }

    override fun initViewStateForMode() {
        super.initViewStateForMode()
        setViewVisibility(txtPropertyIv, supportTxtPropertyMode())
        setViewVisibility(starAvatarIv, supportStarAvatarMode())
    }

    // 面板模式: 1 表情, 1024 文字属性, 2048 明星头像
    override fun updateSwitchBtnStatus(panelModeFlag: Int) {
        // Only the button whose flag equals panelModeFlag, and whose mode is supported, ends up
        // selected. For example, 2048 selects just the star avatar, and 0 clears all three.
        mFaceIcon?.isSelected = supportEmojo() && panelModeFlag == 1
        txtPropertyIv?.isSelected = supportTxtPropertyMode() && panelModeFlag == 1024
        starAvatarIv?.isSelected = supportStarAvatarMode() && panelModeFlag == 2048
    }

    override fun switchFaceOrKeyboardIcon(isTextInputMode: Boolean) {
        // Entering text input clears every button by passing 0, while leaving text input keeps the
        // current selection.
        if(isTextInputMode) {
            updateSwitchBtnStatus(0)
        }
    }

    override fun getContentContainerBgRes(isSingleLine: Boolean): Int {
        return if(isSingleLine) R.drawable.shape_advanced_dm_comment_control_bar else R.drawable.shape_comment_entrance_bar
    }

    private fun supportTxtPropertyMode() = supportPanelMode(1024)

    private fun supportStarAvatarMode() = supportPanelMode(2048)

    private fun onTxtPropertyIvClick() {
        Loger.d(TAG, "-->onTxtPropertyIvClick()")
        txtPropertyIv?.run {
            // Passes the inverse of the current selection, so tapping an already selected button
            // sends false.
            onTogglePanelSwitchBtn(1024, !isSelected)
            mControlBarListener?.onControlBarAtBtnClick(1024, false)
        }
    }

    private fun onStarAvatarIvClick() {
        Loger.d(TAG, "-->onStarAvatarIvClick()")
        starAvatarIv?.run {
            onTogglePanelSwitchBtn(2048, !isSelected)
            mControlBarListener?.onControlBarAtBtnClick(2048, false)
        }
    }

    override fun shouldShowQuickComment(quickCmtList: MutableList<String>?): Boolean { // 单行才去判断软键盘的高度，小于CommentPanel的topPart的最大高才显示快捷评论，否则不显示；
        var shouldShow = super.shouldShowQuickComment(quickCmtList)
        // Multi-line mode keeps the parent's answer. For example, with imeH 600, a max of 300 and
        // a screen width of 1080, 900 < 1080 shows quick comments, while an unknown keyboard
        // height of 0 always hides them.
        if(shouldShow && isSingleLineMode) {
            val imeH = getIMEHeight()
            val screenH = SystemUtil.getScreenWidthIntPx()
            Loger.i(TAG, "-->shouldShowQuickComment()-imeH:$imeH,panelTopPartMaxHeight:$panelTopPartMaxHeight,screenH:$screenH")
            shouldShow = imeH > 0 && imeH + panelTopPartMaxHeight < screenH
        }
        return shouldShow
    }

    private companion object {
        private const val TAG = "AdvancedDanmakuCommentBar"
    }
}
