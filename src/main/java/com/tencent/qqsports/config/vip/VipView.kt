/*
 * Shows a small VIP badge as either a text label or a remote image, depending on the config item
 * that VipConfigMgr returns for a VIP type. A height style drives the text size, horizontal
 * padding, alpha, text height and image size through the companion lookups. The style is read from
 * XML at construction and can be changed per call through fillData. fillData picks one of three
 * fill paths, and each one sets which child is visible and reports to the optional
 * DisplayDoneCallback. The callback therefore has to be set before fillData to hear about that
 * call.
 */
package com.tencent.qqsports.config.vip

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.common.util.UiThreadUtil
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.config.R
import com.tencent.qqsports.imagefetcher.IImgResultListener
import com.tencent.qqsports.imagefetcher.ImageFetcher
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.vip.VipConfigPO

/**
 * Desc: vip标识view，按配置显示文字或图片
 *
 **/
class VipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    companion object {
        private const val TAG = "VipView"
        const val HEIGHT_STYLE_SMALL = 12
        const val HEIGHT_STYLE_NORMAL = 14              // 默认高度14dp
        private const val IMG_SIZE_SMALL = 13

        private const val HEIGHT_STYLE_LARGE = 16
        private const val HEIGHT_STYLE_MORE_LARGE = 17

        private const val TXT_SIZE_SMALL = 8            // 12dp高度文本字号
        private const val TXT_SIZE_NORMAL = 10          // 14dp高度文本字号
        private const val TXT_SIZE_LARGE = 11           // 16dp高度文本字号
        private const val TXT_SIZE_MORE_LARGE = 10      // 17dp高度文本字号

        private const val TXT_HORIZONTAL_PADDING_SMALL = 2f
        private const val TXT_HORIZONTAL_PADDING_NORMAL = TXT_HORIZONTAL_PADDING_SMALL
        private const val TXT_HORIZONTAL_PADDING_LARGE = 2.5f
        private const val TXT_HORIZONTAL_PADDING_MORE_LARGE = 5f

        /**
         * Only the four height styles are accepted and any other value throws
         * IllegalStateException. When called from initView the exception is caught and logged;
         * when called from fillData it reaches the caller.
         */
        private fun getTxtSize(heightStyle: Int): Int = when(heightStyle) {
            HEIGHT_STYLE_SMALL -> TXT_SIZE_SMALL
            HEIGHT_STYLE_NORMAL -> TXT_SIZE_NORMAL
            HEIGHT_STYLE_LARGE -> TXT_SIZE_LARGE
            HEIGHT_STYLE_MORE_LARGE -> TXT_SIZE_MORE_LARGE
            else -> throw IllegalStateException("Unknown 'heightStyle'for value:" + heightStyle)
        }

        private fun getTxtHorizontalPadding(heightStyle: Int): Float = when(heightStyle) {
            HEIGHT_STYLE_SMALL -> SystemUtil.dpToPx(TXT_HORIZONTAL_PADDING_SMALL)
            HEIGHT_STYLE_NORMAL -> SystemUtil.dpToPx(TXT_HORIZONTAL_PADDING_NORMAL)
            HEIGHT_STYLE_LARGE -> SystemUtil.dpToPx(TXT_HORIZONTAL_PADDING_LARGE)
            HEIGHT_STYLE_MORE_LARGE -> SystemUtil.dpToPx(TXT_HORIZONTAL_PADDING_MORE_LARGE)
            else -> throw IllegalStateException("Unknown 'heightStyle'for value:" + heightStyle)
        }

        /**
         * The height style number is itself the text height in dp, so style 16 becomes dpToPx(16).
         */
        private fun getTxtHeight(heightStyle: Int): Int {
            return SystemUtil.dpToPx(heightStyle)
        }

        /**
         * The small style gets a 13dp image instead of 12dp. Every other style uses its own dp
         * value as the image height, so style 14 gives 14dp.
         */
        private fun getDefaultImgSize(heightStyle: Int): Int {
            val dpVal = if (heightStyle == HEIGHT_STYLE_SMALL) IMG_SIZE_SMALL else heightStyle
            return SystemUtil.dpToPx(dpVal)
        }

        /**
         * Only the 17dp style is drawn at 85% alpha. Alpha applies to the whole TextView, both its
         * background and its text.
         */
        private fun getTxtBgAlpha(heightStyle: Int): Float {
            return if (heightStyle == HEIGHT_STYLE_MORE_LARGE) 0.85f else 1.0f
        }
    }

    private var txtTxtView: TextView
    private var urlImgView: RecyclingImageView
    /**
     * Holds the last style applied, so fillData restyles only when a different style is passed.
     */
    private var heightStyle: Int = HEIGHT_STYLE_NORMAL
    private var displayDoneCallback: DisplayDoneCallback? = null

    init {
        // Inflating with this view as root attaches the layout's children here, which lets the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_vip_view_layout, this)
        txtTxtView = findViewById(R.id.txtTxtView)
        urlImgView = findViewById(R.id.urlImgView)
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // defStyleAttr is passed as both the default style attribute and the default style
        // resource.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipView, defStyleAttr, defStyleAttr)
        try {
            val normalHeight = typedArray.getInt(R.styleable.VipView_heightStyle, HEIGHT_STYLE_NORMAL)
            setHeightStyle(normalHeight)
        } catch (e: Exception) {
            Loger.e(TAG, "-->initView()--Exception:" + e)
        } finally {
            try {
                // Recycling in finally returns the TypedArray even when setHeightStyle throws.
                typedArray.recycle()
            } catch (e: Exception) {
                Loger.e(TAG, "-->initView()--Exception in typedArray?.recycle():" + e)
            }
        }
    }

    /**
     * The field is assigned before the lookups, so an unknown style is stored even when getTxtSize
     * then throws. Only the text child is restyled here; the image size is computed on each image
     * fill.
     */
    private fun setHeightStyle(heightStyle: Int) {
        this.heightStyle = heightStyle
        var txtSize = getTxtSize(heightStyle)
        txtTxtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize.toFloat())
        // The pixel padding is truncated to an int: 2.5dp at density 3 is 7.5px and becomes 7.
        var horizontalPadding = getTxtHorizontalPadding(heightStyle).toInt()
        txtTxtView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        txtTxtView.alpha = getTxtBgAlpha(heightStyle)
        var viewHeight = getTxtHeight(heightStyle)
        ViewUtils.setViewHeight(txtTxtView, viewHeight)
    }

    /**
     * 填充vip属性，并显示
     */
    @JvmOverloads
    fun fillData(vipType: String?, heightStyle: Int = this.heightStyle): Boolean {
        // The default argument is the current style, so calls that omit heightStyle skip
        // restyling.
        if (heightStyle != this.heightStyle) {
            Loger.i(TAG, "-->fillData()-diff heightStyle-new:" + heightStyle + ",old:" + this.heightStyle)
            setHeightStyle(heightStyle)
        }
        val configItem = VipConfigMgr.getConfigItem(vipType)
        Loger.v(TAG, "fillData()-vipType:" + vipType + ",configItem:" + configItem + ",heightStyle:" + heightStyle)
        // An unknown type (null config) and a config that is neither text nor URL both end in
        // fillInvalidType and return false.
        return when {
            (configItem != null && configItem.isTxtType()) -> fillTxtType(configItem.desc)
            (configItem != null && configItem.isUrlType()) -> fillUrlType(configItem.icon, heightStyle, configItem.getIconWhRatio())
            else -> fillInvalidType()
        }
    }

    private fun fillTxtType(desc: String?): Boolean {
        visibility = View.VISIBLE
        txtTxtView.visibility = View.VISIBLE
        txtTxtView.text = desc
        urlImgView.visibility = View.GONE
        // Posting the notification means the callback runs after fillData returns, not inside it.
        displayDoneCallback?.apply {
            UiThreadUtil.postRunnable(object : Runnable {
                override fun run() {
                    notifyDisplayDone(true)
                }
            })
        }
        return true
    }

    private fun fillUrlType(vipIcon: String?, heightStyle: Int, vipIconWhRatio: Float): Boolean {
        visibility = View.VISIBLE
        txtTxtView.visibility = View.GONE
        urlImgView.visibility = View.VISIBLE
        // The width is height times ratio, truncated: style 14 at density 3 gives 42px, and a
        // ratio of 2.5 gives 105px wide.
        var imgHeight = getDefaultImgSize(heightStyle)
        ViewUtils.setViewWH(urlImgView, (imgHeight * vipIconWhRatio).toInt(), imgHeight)
        ImageFetcher.with(urlImgView)
                .url(vipIcon)
                .resultListener(object : IImgResultListener {
                    override fun onGetImgFailed(url: String?) {
                        notifyDisplayDone(false)
                    }

                    override fun onGetImgSuccess(url: String?, width: Int, height: Int) {
                        notifyDisplayDone(true)
                    }

                })
                .load()
        // Returns true as soon as loading starts; the load result reaches the caller only through
        // the callback.
        return true
    }

    private fun fillInvalidType(): Boolean {
        visibility = View.GONE
        // Unlike the text path, this notification runs synchronously, inside fillData.
        notifyDisplayDone(false)
        return false
    }

    private fun notifyDisplayDone(isSuccess: Boolean) {
        displayDoneCallback?.onDisplayDone(isSuccess)
    }

    fun setDisplayDoneCallback(displayDoneCb: DisplayDoneCallback?) {
        displayDoneCallback = displayDoneCb
    }

    interface DisplayDoneCallback {
        fun onDisplayDone(isSuccess: Boolean)
    }
}
