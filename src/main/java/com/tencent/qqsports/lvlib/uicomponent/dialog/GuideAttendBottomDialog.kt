/*
 * Shows a bottom sheet that invites the user to follow the anchor of one room. newInstance stores
 * the room id. onCreate reads it back, and onViewCreated binds the views. Then onActivityCreated
 * looks up that room's anchor in PlayingAnchorInfoManager and fills avatar, name and identity
 * badge. It also records an exposure event. The callers set imageLoader and
 * guideAttendBtnClickListener directly; while they are null, the avatar is not loaded and a tap is
 * only tracked.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface
import com.tencent.ilive.circleimageview.CircleImageView
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.dialog.MDDialogFragment
import com.tencent.qqsports.lvlib.R
import com.tencent.qqsports.lvlib.utils.LiveUriUtils
import com.tencent.qqsports.lvlib.utils.PlayingAnchorInfoManager
import com.tencent.qqsports.lvlib.utils.trackAttendBtnExpClick

class GuideAttendBottomDialog : MDDialogFragment() {
    private lateinit var mNameTv: TextView
    private lateinit var mIconIv: CircleImageView
    private lateinit var mVipIcon: ImageView
    private lateinit var mAttendBtn: TextView
    /**
     * Stays 0 when no room id was stored, including for a negative id passed to newInstance.
     */
    private var mRoomId:Long=0
    var imageLoader: ImageLoaderInterface? = null
    var guideAttendBtnClickListener: IGuideAttendBtnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mRoomId = it.getLong(EXTRA_DIALOG_ROOMID, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_guide_attend_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the lateinit views. fillData runs later, in onActivityCreated, and needs them set.
        initView(view)
    }

    private fun initView(view: View) {
        mNameTv = view.findViewById(R.id.nickNameTv)
        mIconIv = view.findViewById(R.id.userHeadImg)
        mVipIcon = view.findViewById(R.id.vip_label)
        mAttendBtn = view.findViewById(R.id.attendTv)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs the fragment to be attached, because it throws if context is null.
        val dialog = Dialog(context!!, R.style.MiniCardDialogStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val win = dialog.window
        win?.let {
            val lp = win.attributes
            // Anchors the window to the bottom edge at full width, with a transparent background
            // and no padding, so the layout fills the sheet.
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win.attributes = lp
            win.setWindowAnimations(R.style.MiniCardDialogAnimation)
            win.setBackgroundDrawableResource(android.R.color.transparent)
            win.decorView.setPadding(0, 0, 0, 0)
            isCancelable = true
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window?.let { window ->
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fillData()
    }

    private fun fillData() {
        // Anchor info may be null; the name then becomes null and the badge lookup gets a null
        // type.
        val playingAnchorInfo=PlayingAnchorInfoManager.instance.getPlayingAnchorInfo(mRoomId)
        imageLoader?.displayImage(playingAnchorInfo?.avatar,mIconIv)
        mNameTv.text=playingAnchorInfo?.name
        val vipRes=LiveUriUtils.getIdentifyResByType(playingAnchorInfo?.identityType)
        // A resource id of 0 means there is no badge for this identity type, so the badge view is
        // hidden.
        if (vipRes != 0) {
            mVipIcon.setImageResource(vipRes)
            mVipIcon.visibility=View.VISIBLE
        }else{
            mVipIcon.visibility=View.GONE
        }
        mAttendBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                trackBtnEvent("click", playingAnchorInfo?.anchorUid)
                // The anchor uid string is converted with CommonUtil.optLong before it is passed
                // to the listener.
                guideAttendBtnClickListener?.onAttendBtnClick(CommonUtil.optLong(playingAnchorInfo?.anchorUid))
            }
        })
        // Exposure is tracked once each time fillData runs; a click is tracked on every tap.
        trackBtnEvent("exp", playingAnchorInfo?.anchorUid)
    }

    private fun trackBtnEvent(action:String,anchorId:String?){
        // Every event carries the room id as text and the fixed source tag "floating_auto".
        trackAttendBtnExpClick(context, action, true, mRoomId.toString(), anchorId, "floating_auto")
    }

    companion object {
        private const val EXTRA_DIALOG_ROOMID = "extra_dialog_roomid"

        @JvmStatic
        fun newInstance(roomId: Long): GuideAttendBottomDialog {
            val fragment = GuideAttendBottomDialog()
            fragment.arguments = getDialogFragBundle(roomId)
            return fragment
        }

        private fun getDialogFragBundle(roomId: Long): Bundle {
            val args = Bundle()
            // A negative id is not stored, so onCreate reads 0 instead.
            if (roomId >= 0) {
                args.putLong(EXTRA_DIALOG_ROOMID, roomId)
            }
            return args
        }
    }
}
