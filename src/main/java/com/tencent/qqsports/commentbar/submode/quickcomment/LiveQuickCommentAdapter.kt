/*
 * Renders a list of strings as quick-comment chips whose look depends on a QuickCommentStyle. The
 * adapter passes its style to every ItemWrapper it creates. Each wrapper inflates and styles its
 * TextView once in inflateConvertView, keeps it, and later fills it in fillDataToView with text
 * whose face codes are turned into spans.
 */
package com.tencent.qqsports.commentbar.submode.quickcomment

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.qqsports.commentbar.R
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.face.FaceManager
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.recycler.adapter.RecyclerAdapterEx
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper

/**
 * The style defaults to LIVE and is fixed for the adapter's lifetime, so every row shares one
 * look.
 */
class LiveQuickCommentAdapter(context: Context, private val style: QuickCommentStyle = QuickCommentStyle.LIVE) : RecyclerAdapterEx<String>(context) {
    private companion object {
        private const val TAG = "LiveQuickCommentAdapter"

        /**
         * Sizes are in dp: LIVE uses 14dp text with 12x5dp padding, and both advanced styles share
         * 12dp text with 9x3dp padding.
         */
        private const val TXT_SIZE_DP_LIVE = 14f
        private const val TXT_SIZE_DP_ADVANCED = 12f
        private const val TXT_HORIZONTAL_PADDING_LIVE_IN_DP = 12
        private const val TXT_VERTICAL_PADDING_LIVE_IN_DP = 5
        private const val TXT_HORIZONTAL_PADDING_ADVANCED_DM_IN_DP = 9
        private const val TXT_VERTICAL_PADDING_ADVANCED_DM_IN_DP = 3
    }

    override fun createWrapper(viewType: Int): ListViewBaseWrapper {
        return ItemWrapper(mContext, style)
    }

    class ItemWrapper(context: Context, private val style: QuickCommentStyle = QuickCommentStyle.LIVE) : ListViewBaseWrapper(context) {
        /**
         * Set when the view is inflated and read when data is filled; it stays null if the
         * inflater or view was null, so filling then does nothing.
         */
        private var txtView: TextView? = null

        override fun inflateConvertView(inflater: LayoutInflater?, groupPosition: Int, childPosition: Int, isExpanded: Boolean, isLastChild: Boolean, group: ViewGroup?): View? {
            // Only LIVE gets the larger padding; any other style, portrait or landscape, gets the
            // advanced pair, for example (9, 3) dp before conversion to pixels.
            val (paddingx, paddingy) = if (style == QuickCommentStyle.LIVE) TXT_HORIZONTAL_PADDING_LIVE_IN_DP to TXT_VERTICAL_PADDING_LIVE_IN_DP
                                       else TXT_HORIZONTAL_PADDING_ADVANCED_DM_IN_DP to TXT_VERTICAL_PADDING_ADVANCED_DM_IN_DP
            val horizontalPadding = SystemUtil.dpToPx(paddingx)
            val verticalPadding = SystemUtil.dpToPx(paddingy)
            // attachToRoot is false so the list can attach the row itself; a null inflater gives a
            // null view and nothing is styled.
            val view = inflater?.inflate(R.layout.quick_comment_item_layout, group, false)
            txtView = view?.findViewById(R.id.txtTv)
            txtView?.run {
                when (style) {
                    QuickCommentStyle.LIVE -> {
                        setTextColor(CApplication.getColorFromRes(R.color.black1))
                        setBackgroundResource(R.drawable.quick_comment_live_item_bg)
                        // A DIP unit keeps the text size fixed in dp, so it does not follow the
                        // system font scale the way sp would.
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TXT_SIZE_DP_LIVE)
                    }
                    QuickCommentStyle.ADVANCED_PORTRAIT -> {
                        setTextColor(CApplication.getColorFromRes(R.color.black2))
                        setBackgroundResource(R.drawable.quick_comment_advanced_portrait_item_bg)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TXT_SIZE_DP_ADVANCED)
                    }
                    QuickCommentStyle.ADVANCED_LANDSCAPE -> {
                        setTextColor(CApplication.getColorFromRes(R.color.grey1))
                        setBackgroundResource(R.drawable.quick_comment_advanced_landscape_item_bg)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, TXT_SIZE_DP_ADVANCED)
                    }
                }
               // Padding is set after setBackgroundResource because setting a background drawable
               // can replace the view's padding with the drawable's own.
               setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
            return view
        }

        override fun fillDataToView(parentData: Any?, childData: Any?, groupPos: Int, childPos: Int, preChildrenCount: Boolean, isLastChild: Boolean) {
            Loger.d(TAG, "fillDataToView()-childData:$childData")
            (childData as? String)?.let { txt ->
                txtView?.apply {
                    // Non-String child data is skipped, so a recycled row keeps its earlier text;
                    // the view itself is passed so the conversion can size the faces to it.
                    setText(FaceManager.getInstance().convertToSpannableStr(txt, this))
                }
            }
        }

    }
}
