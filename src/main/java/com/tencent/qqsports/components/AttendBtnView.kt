/*
 * A LinearLayout button that shows a follow relation as an icon, a label, a background and a text
 * colour, or as a progress spinner while a request runs. The constructors inflate the layout, then
 * let XML attributes replace the default colours, backgrounds and icons. Those values sit in
 * protected fields so subclasses can draw with the same styling. fillAttendBtn maps a status
 * string to one of four looks or hides the view, and every look is drawn through showContent.
 * showLoading and hideLoading swap the spinner with the icon and text.
 */
package com.tencent.qqsports.components

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.servicepojo.account.AttendStatus

/**
 * 关注按钮view
 * 注意显示之前需要调用fillAttendBtn填充绑定数据
 */
open class AttendBtnView : LinearLayout {
    private var mIconImageView: ImageView? = null
    private var mTextView: TextView? = null
    private var mProgressBar: ProgressBar? = null

    /**
     * These protected defaults come from resources and are overridden only by attributes present
     * in XML; subclasses read them when drawing their own states.
     */
    protected var mUnAttendBgRes = R.drawable.attend_blue1_bg
    protected var mUnAttendTextColor = CApplication.getColorFromRes(R.color.blue1)
    protected var mAttendedBgRes = R.drawable.attend_grey1_bg
    protected var mAttendedTextColor = CApplication.getColorFromRes(R.color.grey1)
    protected var mIconAddRes = R.drawable.attend_icon_add_blue
    protected var mIconFansRes = R.drawable.attend_icon_fans_blue

    /**
     * Labels are resolved once per instance, when the view is constructed.
     */
    private val sUnrelatedText = CApplication.getStringFromRes(R.string.attend_unrelated)
    private val sFollowedText = CApplication.getStringFromRes(R.string.attend_followed)
    private val sFans = CApplication.getStringFromRes(R.string.attend_fans)
    private val sMutualAttendedText = CApplication.getStringFromRes(R.string.attend_mutual_status)

    constructor(context: Context) : this(context,null,0)

    constructor(context: Context,attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,attrs,defStyleAttr) {
        init()
        // Attribute overrides only change fields, so they take effect at the next showContent or
        // fillAttendBtn call; nothing is drawn during construction.
        initAttr(attrs)
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.attend_btn_layout, this)
        this.mIconImageView = findViewById<ImageView>(R.id.icon)
        this.mTextView = findViewById<TextView>(R.id.text)
        this.mProgressBar = findViewById<ProgressBar>(R.id.progress_bar_attend)
        gravity = Gravity.CENTER
    }

    private fun initAttr(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs,R.styleable.AttendBtnView)
        // Each attribute replaces its default only when hasValue reports it; the finally block
        // recycles the TypedArray even if a read throws.
        try {
            if (a.hasValue(R.styleable.AttendBtnView_attend_btn_un_follow_word_color)) {
                mUnAttendTextColor = a.getColor(R.styleable.AttendBtnView_attend_btn_un_follow_word_color,mUnAttendTextColor)
            }
            if (a.hasValue(R.styleable.AttendBtnView_attend_btn_un_follow_bg)) {
                mUnAttendBgRes = a.getResourceId(R.styleable.AttendBtnView_attend_btn_un_follow_bg,mUnAttendBgRes)
            }
            if (a.hasValue(R.styleable.AttendBtnView_attend_btn_followed_word_color)) {
                mAttendedTextColor = a.getColor(R.styleable.AttendBtnView_attend_btn_followed_word_color,mAttendedTextColor)
            }
            if (a.hasValue(R.styleable.AttendBtnView_attend_btn_followed_bg)) {
                mAttendedBgRes = a.getResourceId(R.styleable.AttendBtnView_attend_btn_followed_bg,mAttendedBgRes)
            }
            if (a.hasValue(R.styleable.AttendBtnView_attend_icon_add_drawable)) {
                mIconAddRes = a.getResourceId(R.styleable.AttendBtnView_attend_icon_add_drawable,mIconAddRes)
            }
            if (a.hasValue(R.styleable.AttendBtnView_attend_icon_fans_drawable)) {
                mIconFansRes = a.getResourceId(R.styleable.AttendBtnView_attend_icon_fans_drawable,mIconFansRes)
            }
        } finally {
            a.recycle()
        }
    }

    fun showLoading() {
        this.mProgressBar?.visibility = View.VISIBLE
        this.mIconImageView?.visibility = View.GONE
        this.mTextView?.visibility = View.GONE
    }

    fun isLoading(): Boolean {
        // Both conditions must hold, so any showContent call clears this state because it sets the
        // spinner to GONE; if the views were not found, the null-safe reads make this false.
        return this.mProgressBar?.visibility == View.VISIBLE && this.mTextView?.visibility == View.GONE
    }

    fun hideLoading() {
        this.mProgressBar?.visibility = View.GONE
        // Icon and text are both made visible whatever showContent last chose for them, so a
        // text-only state comes back with its icon view shown as well.
        this.mIconImageView?.visibility = View.VISIBLE
        this.mTextView?.visibility = View.VISIBLE
    }

    /**
     * 显示文字内容（不显示图标）
     * @param text
     */
    fun showContent(text: String?) {
        // The -1 icon id fails the positive check in the three-argument overload, so the icon is
        // hidden.
        showContent(-1,text,mUnAttendTextColor)
    }

    /**
     * 显示文字内容（不显示图标，自定义文字颜色）
     * @param text
     * @param textColor
     */
    fun showContent(text: String?,textColor: Int) {
        showContent(-1,text,textColor)
    }

    /**
     * 显示图标和文字内容（自定义文字颜色）
     * @param iconRes
     * @param text
     * @param textColor
     */
    fun showContent(iconRes: Int, text: String?, textColor: Int) {
        this.mProgressBar?.visibility = View.GONE
        // Any id of zero or below hides the icon; for example, the text-only overloads pass -1.
        if (iconRes > 0) {
            this.mIconImageView?.visibility = View.VISIBLE
            this.mIconImageView?.setImageResource(iconRes)
        } else {
            this.mIconImageView?.visibility = View.GONE
        }
        // Null or empty text hides the label rather than showing a blank one.
        if (TextUtils.isEmpty(text).not()) {
            this.mTextView?.visibility = View.VISIBLE
            this.mTextView?.setText(text)
        } else {
            this.mTextView?.visibility = View.GONE
        }
        // The colour is applied even when the label is hidden, so it is already set when text is
        // later shown.
        this.mTextView?.setTextColor(textColor)
    }

    /**
     * 填充绑定关注按钮数据
     * @param attendStr
     */
    open fun fillAttendBtn(attendStr: String?) {
        // The first check that passes wins. Unrelated and fans get an icon with the un-attended
        // style. Attend-only and mutual get text only with the attended style. Self, or a string
        // that none of the checks accept, hides the button.
        when {
            AttendStatus.isUnRelated(attendStr) -> {
                showContent(mIconAddRes,sUnrelatedText,mUnAttendTextColor)
                setBackgroundResource(mUnAttendBgRes)
                // Visibility is set back to VISIBLE on purpose, because an earlier call may have
                // left the view GONE.
                visibility = View.VISIBLE
            }
            AttendStatus.isFans(attendStr) -> {
                showContent(mIconFansRes,sFans,mUnAttendTextColor)
                setBackgroundResource(mUnAttendBgRes)
                visibility = View.VISIBLE
            }
            AttendStatus.isAttendOnly(attendStr) -> {
                showContent(sFollowedText,mAttendedTextColor)
                setBackgroundResource(mAttendedBgRes)
                visibility = View.VISIBLE
            }
            AttendStatus.isAttendMutual(attendStr) -> {
                showContent(sMutualAttendedText,mAttendedTextColor)
                setBackgroundResource(mAttendedBgRes)
                visibility = View.VISIBLE
            }
            AttendStatus.isSelf(attendStr) -> {
                visibility = View.GONE
            }
            else -> {
                visibility = View.GONE
            }
        }
    }
}
