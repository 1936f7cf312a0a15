/*
 * Reuses the follow button's layout and styling to show circle membership. False shows the add
 * icon with the join label in the un-attended style, true shows the success label in the attended
 * style, and null hides the view.
 */
package com.tencent.qqsports.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tencent.qqsports.common.CApplication

class JoinCircleBtnView : AttendBtnView {
    private var sJoinBtnText: String? = CApplication.getStringFromRes(R.string.join_circle_txt)
    private val sUnJoinBtnText =  CApplication.getStringFromRes(R.string.join_circle_success)

    constructor(context: Context) : this(context,null,0)

    constructor(context: Context,attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int) : super(context,attrs,defStyleAttr)


    /**
     * Only the stored join label changes. It appears at the next fillJoinCircleBtn(false) call,
     * and a null or empty value hides the text there.
     */
    fun setJoinContentTxt(text: String?) {
        sJoinBtnText = text
    }

    fun fillJoinCircleBtn(isJoin: Boolean?) {
        when(isJoin) {
            false -> { //未加入
                visibility = View.VISIBLE;
                showContent(mIconAddRes,sJoinBtnText,mUnAttendTextColor)
                setBackgroundResource(mUnAttendBgRes)
            }
            true -> { //已加入
                visibility = View.VISIBLE;
                showContent(sUnJoinBtnText,mAttendedTextColor)
                setBackgroundResource(mAttendedBgRes)
            }
            else -> { //null则不显示
                visibility = View.GONE
            }
        }
    }
}
