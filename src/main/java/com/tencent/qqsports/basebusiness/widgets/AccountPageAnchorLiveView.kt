/*
 * Inflates a fixed layout into this FrameLayout and fills two text views with a message and a
 * viewer count. The views are looked up once in init, so setData works on any constructed
 * instance.
 */
package com.tencent.qqsports.basebusiness.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.qqsports.basebusiness.R
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam

class AccountPageAnchorLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle)
{
    private lateinit var mSelfEntranceMsgView: TextView
    private lateinit var mViewNum: TextView
    private lateinit var mGotoLiveRoom: View

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.account_page_anchor_live_view, this, true)
        mSelfEntranceMsgView = findViewById(R.id.self_entrance_msg)
        mViewNum = findViewById(R.id.global_view_num)
        mGotoLiveRoom = findViewById(R.id.goto_live_room)
    }

    /**
     * Each call overwrites both texts. The viewer count goes through CommonUtil.tenTh2wan, and the
     * fixed "人正在观看" suffix is always appended, whatever that call returns.
     */
    fun setData(selfMsg: String?, viewerNum: String?, jumpData: AppJumpParam?){
        mSelfEntranceMsgView.text = selfMsg
        mViewNum.text = CommonUtil.tenTh2wan(viewerNum) + "人正在观看"
    }
}
