/*
 * A compound row view that inflates an icon, title and description layout into itself and fills
 * them from custom XML attributes once, in init. fillData is private and is called only from init,
 * so the content is fixed by the layout XML that declares the view.
 */
package com.tencent.qqsports.anchor.welcome

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.qqsports.anchor.R
import com.tencent.qqsports.logger.Loger

/**
 * Description 提示事项的view, icon+title+description
 */
class WelcomeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val iconIv: ImageView
    private val titleTv: TextView
    private val descTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_welcome_item_layout, this)
        iconIv = findViewById(R.id.iconIv)
        // The title view is resolved through the R class of com.tencent.ilive, unlike the icon and
        // description views.
        titleTv = findViewById(com.tencent.ilive.R.id.titleTv)
        descTv = findViewById(R.id.descTv)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WelcomeItemView, defStyleAttr, defStyleAttr)
        try {
            // A missing icon attribute gives resource id 0 and missing text attributes give null,
            // so those views stay empty. Any exception is logged and swallowed, so construction
            // still succeeds.
            fillData(typedArray.getResourceId(R.styleable.WelcomeItemView_wiv_iconDraw, 0),
                    typedArray.getString(R.styleable.WelcomeItemView_wiv_title),
                    typedArray.getString(R.styleable.WelcomeItemView_wiv_desc))
        } catch (e: Exception) {
            Loger.e(TAG, "-->initView()--Exception:$e")
        } finally {
            // Recycling happens in finally, and its own try/catch keeps a recycle failure from
            // escaping the constructor.
            try {
                typedArray.recycle()
            } catch (e: Exception) {
                Loger.e(TAG, "-->initView()--Exception in typedArray?.recycle():$e")
            }
        }
    }

    private fun fillData(iconRes: Int, title: String?, desc: String?) {
        iconIv.setImageResource(iconRes)
        titleTv.text = title
        descTv.text = desc
    }

    companion object {
        private const val TAG = "WelcomeItemView"
    }
}
