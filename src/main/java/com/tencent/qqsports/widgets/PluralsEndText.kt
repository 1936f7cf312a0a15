/*
 * Shows a collection of text items joined by a separator, followed by a tail. The tail is either a
 * fixed string or a quantity string built from a plurals resource and the item count. The tail is
 * drawn with its own paint, which is set up from styled attributes and applied through a span.
 * Once layout knows the content width, the joined text is cut so that the last allowed line still
 * has room for the tail, and an ellipsis marks the cut. Every setTextArray call stores its
 * arguments, so layout changes rebuild the text from them, and registered Drawee span builders are
 * attached and detached along with the view's window lifecycle.
 */
package com.tencent.qqsports.widgets

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.logger.Loger

import java.util.ArrayList

class PluralsEndText : TextView {

    /**
     * Items from the last setTextArray call or from the pluralsStringArray attribute; rebuilds in
     * onLayout reuse them.
     */
    private var mText: Collection<CharSequence?>? = null
    private var mSplit: CharSequence = "、"
    /**
     * Plurals resource id for the tail; 0 gives an empty quantity string, so there is no tail text
     * unless mMore is set.
     */
    private var mPlurals: Int = 0

    private var mCount = 0
    /**
     * Content width in pixels, set only in onLayout; while it is 0 no width-based cutting happens.
     */
    private var mMaxWidth = 0
    /**
     * Lets a builder registered while the view is attached be attached at once.
     */
    private var mIsAttached = false
    private var mMore: CharSequence? = null
    /**
     * Line count the text must reach before the tail is added; 0 or less always adds the tail.
     */
    private var mTruncateLine = 0

    private lateinit var mPluralsPaint: TextPaint
    // 持有DraweeSpanStringBuilder, 在View的生命周期内回调onAttachToView/onDetachFromView
    private var mDraweeStringBuilders: ArrayList<DraweeSpanStringBuilder>? = null

    /**
     * This constructor reads no attributes, so the tail paint matches the text paint and every
     * setting keeps its default.
     */
    constructor(context: Context) : super(context) {
        mPluralsPaint = TextPaint(getPaint())
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet, defStyle: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PluralsEndText, defStyle, 0)

        if (typedArray.hasValue(R.styleable.PluralsEndText_pluralsMore))
            // The fallback id is used only when the attribute is present but is not a resource
            // reference.
            mPlurals = typedArray.getResourceId(R.styleable.PluralsEndText_pluralsMore, R.plurals.more_praise_topic)

        if (typedArray.hasValue(R.styleable.PluralsEndText_pluralsStringArray))
            mText = typedArray.getTextArray(R.styleable.PluralsEndText_pluralsStringArray).toList()

        // When set, this string becomes the tail and takes priority over the plurals resource.
        mMore = typedArray.getString(R.styleable.PluralsEndText_pluralsString)

        mPluralsPaint = TextPaint(getPaint())
        mPluralsPaint.typeface = Typeface.defaultFromStyle(typedArray.getInt(R.styleable.PluralsEndText_pluralsStyle, Typeface.NORMAL))
        mPluralsPaint.textSize = typedArray.getDimension(R.styleable.PluralsEndText_pluralsSize, textSize)
        mPluralsPaint.color = typedArray.getColor(R.styleable.PluralsEndText_pluralsColor, textColors.defaultColor)

        typedArray.recycle()
        // Runs before any layout, so mMaxWidth is still 0 and the tail is appended without
        // cutting.
        setTextArray()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Loger.d(TAG, "onLayout ${measuredWidth} $changed")
        if (changed) {
            // 布局改变
            mMaxWidth = measuredWidth - totalPaddingStart - totalPaddingEnd
            setTextArray()
        }
    }

    fun setTextSingle(text: CharSequence?, more: CharSequence? = mMore, truncateLine: Int = mTruncateLine) {
        if (TextUtils.isEmpty(text)) {
            this.visibility = View.GONE
            return
        }
        // The count then defaults to 1, the size of the single-element list.
        setTextArray(listOf(text), more = more, truncateLine = truncateLine)
    }


    /**
     * Every default reads a stored field, so calling with no arguments rebuilds the current text
     * with the current width.
     */
    fun setTextArray(texts: Collection<CharSequence?>? = mText,
                     count: Int = texts?.size ?: mCount,
                     split: CharSequence = mSplit,
                     plurals: Int = mPlurals,
                     more: CharSequence? = mMore,
                     truncateLine: Int = mTruncateLine) {
        if (texts.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }
        // An empty or null collection hides the view; any other call makes it visible again.
        this.visibility = View.VISIBLE

        this.mText = texts
        this.mCount = count
        this.mSplit = split
        this.mPlurals = plurals
        this.mMore = more
        this.mTruncateLine = truncateLine
        super.setText(compileTextArrayImpl(texts, split, getEndString(more, count, plurals), truncateLine))
    }

    private fun compileTextArrayImpl(texts: Collection<CharSequence?>,
                                     split: CharSequence, tail: CharSequence, truncateLine: Int): CharSequence {
        val text = SpannableStringBuilder()
        buildContent(texts, text, split)

        var contentText: CharSequence = text

        // Decided on the joined text alone, before the tail's width is known.
        val needAddTail = needAddTail(truncateLine, text)
        if (needAddTail) {
            val spanTail = SpannableString.valueOf(tail)
            if (mMaxWidth > 0) {
                val leftWidth = buildTail(spanTail)

                // The last allowed line (maxLines) must leave leftWidth free for the tail; the
                // result is the index where content should stop.
                val countLine = ellipsize(paint, text, maxLines, mMaxWidth, leftWidth)
                Loger.d(TAG, countLine.toString())
                if (countLine > 0 && countLine < text.length) {
                    // Keeps the characters before countLine - 1: for a 50-character text and an
                    // index of 30, the first 29 are kept. An index of -1, or one at or past the
                    // end, keeps the whole text.
                    contentText = text.subSequence(0, countLine - 1)
                }
            }
            val isEllipsis = contentText.length != text.length
            Loger.d(TAG, "compileTextArrayImpl $contentText $mMaxWidth $lineCount")
            // The ellipsis is added only when something was cut; a space always separates the
            // content from the styled tail.
            contentText = SpannableStringBuilder.valueOf(contentText)
                    .append((if (isEllipsis) "…" else "")).append(" ").append(spanTail)
        }
        return contentText
    }

    /**
     * Returns the index where text should end so that its maxLine-th line fits in ellipsizedWidth,
     * or -1 when the text wraps to fewer than maxLine lines at this width.
     */
    private fun ellipsize(paint: TextPaint, text: CharSequence, maxLine: Int, width: Int, ellipsizedWidth: Int): Int {
        val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            StaticLayout.Builder.obtain(text, 0, text.length, paint, width).setIncludePad(true).build()
        else
            StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)

        val line = layout.lineCount
        Loger.d(TAG, "ellipsize line $line")

        var countLine = -1
        if (line >= maxLine) {
            // Start of the last allowed line; only this line is shortened, and earlier lines stay
            // whole.
            countLine = layout.getLineStart(maxLine - 1)
            val arrays = intArrayOf(text.length - countLine)
            // The callback gives the ellipsis start relative to the substring; arrays[0] keeps the
            // substring length when nothing is ellipsized.
            TextUtils.ellipsize(text.subSequence(countLine, text.length), paint, ellipsizedWidth.toFloat(),
                    TextUtils.TruncateAt.END, false, object :TextUtils.EllipsizeCallback {
                override fun ellipsized(start: Int, end: Int) {
                    if (end > start) {
                        arrays[0] = start
                    }
                }
                })
            // Example: the last line starts at 20 and holds 25 characters. If only 12 fit, the
            // result is 32; if all fit, it is 45, the full length, which callers treat as no cut.
            countLine += arrays[0]
        }
        return countLine
    }

    /**
     * Otherwise the tail is added only when the text spans at least truncateLine lines at full
     * width and the returned index is above 0.
     */
    private fun needAddTail(truncateLine: Int, text: SpannableStringBuilder): Boolean {
        var needAddTail = true
        if (truncateLine > 0) {
            val countLine = ellipsize(paint, text, truncateLine, mMaxWidth, mMaxWidth)
            if (countLine <= 0) {
                needAddTail = false
            }
        }
        return needAddTail
    }

    private fun buildTail(spanTail: SpannableString): Int {
        var leftWidth = mMaxWidth
        val tailLength = spanTail.toString().length
        // The span carries the tail paint, so the tail is drawn and measured with the plurals
        // style rather than the view's paint.
        spanTail.setSpan(moreSpan, 0, tailLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val tailWidth = mPluralsPaint.measureText(spanTail, 0, spanTail.length).toInt()

        // Images in the tail also take room; only BitmapDrawables that have a bitmap are
        // subtracted.
        val imageSpans = spanTail.getSpans(0, spanTail.length, ImageSpan::class.java)
        for (span in imageSpans) {
            val drawable = span?.drawable

            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null) {
                    leftWidth -= bitmap.width
                }
            }
        }
        // Example: a width of 600, tail text of 120 and one 40-pixel bitmap leave 440 for the last
        // content line.
        leftWidth -= tailWidth
        return leftWidth
    }

    /**
     * The separator goes before every item after the first, even before empty items, so empty
     * items produce adjacent separators.
     */
    private fun buildContent(texts: Collection<CharSequence?>, builder: SpannableStringBuilder, split: CharSequence) {
        texts.forEachIndexed { index, item ->
            if (index > 0) {
                builder.append(split)
            }
            if (!TextUtils.isEmpty(item)) {
                builder.append(item)
            }
        }
    }

    /*******************************************************
     * onAttachToWindow && onDetachFromWindow
     *******************************************************/
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
        // Temporary attach and detach below are forwarded to the builders in the same way as
        // window attach and detach.
        mDraweeStringBuilders?.forEach { it.onAttachToView(this) }
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        mIsAttached = true
        mDraweeStringBuilders?.forEach { it.onAttachToView(this) }
    }

    override fun onDetachedFromWindow() {
        mIsAttached = false
        mDraweeStringBuilders?.forEach { it.onDetachFromView(this) }
        super.onDetachedFromWindow()
    }

    override fun onStartTemporaryDetach() {
        mIsAttached = false
        mDraweeStringBuilders?.forEach { it.onDetachFromView(this) }
        super.onStartTemporaryDetach()
    }

    /**
     *  register DraweeSpanStringBuilder
     */
    fun registerDraweeSpanStringBuilder(draweeSpanStringBuilder: DraweeSpanStringBuilder) {
        // The list is created on first registration; registering the same builder twice keeps it
        // twice.
        if (mDraweeStringBuilders == null) {
            mDraweeStringBuilders = arrayListOf(draweeSpanStringBuilder)
        } else {
            mDraweeStringBuilders?.add(draweeSpanStringBuilder)
        }
        if (mIsAttached) {
            draweeSpanStringBuilder.onAttachToView(this)
        }
    }

    /**
     * Detaches every builder and empties the list, which stays non-null for later registrations.
     */
    fun detachCurrentDraweeSpanStringBuilder() {
        mDraweeStringBuilders?.forEach { it.onDetachFromView(this) }
        mDraweeStringBuilders?.clear()
    }

    companion object {
        private val TAG = PluralsEndText::class.java.simpleName

        private fun getEndString(more: CharSequence?, count: Int, plurals: Int): CharSequence {
            // A non-null more string wins, even an empty one; otherwise the plurals tail is built.
            return more ?: getTextEnd(count, plurals)
        }

        private fun getTextEnd(count: Int, plurals: Int = 0): CharSequence {
            Loger.d(TAG, "getTextEnd $count $plurals")
            // Example: a count of 3 with a plurals id yields the quantity string for 3, formatted
            // with 3 as its argument; a count of 0 or no id yields an empty tail.
            return if (count == 0 || plurals == 0) {
                ""
            } else {
                CApplication.getRes().getQuantityString(plurals, count, count)
            }
        }
    }

    /**
     * Created on first use in buildTail; it reads mPluralsPaint each time it is applied.
     */
    private val moreSpan by lazy {
        object : MetricAffectingSpan() {
            override fun updateDrawState(ds: TextPaint?) {
                ds?.set(mPluralsPaint)
            }

            override fun updateMeasureState(tp: TextPaint) {
                tp.set(mPluralsPaint)
            }
        }
    }
}
