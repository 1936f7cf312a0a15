/*
 * Draws a horizontal strip for a game trend chart. The top and bottom halves get separate
 * background colours, a scale line runs along the middle, and each event (first blood, kill,
 * tower, dragon) is marked by an icon whose x position is its time's share of the total time.
 * setData copies the events and the total time and requests a redraw. onDraw then paints the
 * backgrounds, the middle line and the icons in that order, so the icons sit above the
 * backgrounds. Events of the "left" team hang above the line and all others hang below it, each
 * joined to the line by a short guide line.
 */
package com.tencent.qqsports.player.business.gamesports.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.tencent.qqsports.common.CApplication
import com.tencent.qqsports.common.util.BitmapUtil
import com.tencent.qqsports.common.util.CollectionUtils
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.common.util.SystemUtil
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.player.business.gamesports.pojo.GameSportsTrendCommonEvent
import com.tencent.qqsports.video.R

/**
 *
 * Description: 游戏竞技页面下，走势图action（死龙，一血，塔等）展示条
 *
 */

class GSActionResourceBar: View {
    companion object {
        const val TAG = "GSActionResourceBar"
        const val ICON_SIZE_DP = 14
        const val DEFAULT_SCALE_LINE_HEIGHT = 6
    }
    private val iconSize = SystemUtil.dpToPx(ICON_SIZE_DP)
    private var mVerScaleLineHeight: Int? = null // 时间和资源icon的引导线长度
    /**
     * Icon bitmap size in pixels, 14dp square by default. It is also the decode target size and is
     * used to centre each icon on its x position.
     */
    private var mBitmapResWidth : Int = iconSize
    private var mBitmapResHeight: Int = iconSize
    /**
     * Game time in seconds that the full strip width represents; while it is zero or less, nothing
     * is drawn.
     */
    private var mTotalTime = 0f
    /**
     * These start as colour resource ids, but initView overwrites them with resolved colour values
     * read from the attributes or their resource defaults.
     */
    private var mScaleLineColor: Int?  = R.color.player_game_sports_chat_action_res_scale_line_color
    private var mTopBgColor: Int? = R.color.player_game_sports_chat_action_res_bg_blue // 上半部背景色
    private var mBottomBgColor: Int? = R.color.player_game_sports_chat_action_res_bg_red // 下半部背景色
    private var mScaleLinePaint = Paint()
    private var mActionResDrawablePaint = Paint() // 绘制icon和背景图的paint
    /**
     * Events to draw. The list is replaced only when setData gets a non-empty list, so a null or
     * empty list keeps the previous events.
     */
    private val mActions = ArrayList<GameSportsTrendCommonEvent>()

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // Each attribute falls back to a default: 6dp for the guide line, the 14dp icon size for
        // the bitmap, and the colour resources for the colours.
        val ta: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.GSActionResourceBar)
        mVerScaleLineHeight = ta?.getDimensionPixelOffset(R.styleable.GSActionResourceBar_verScaleLineHeight, SystemUtil.dpToPx(DEFAULT_SCALE_LINE_HEIGHT))
        mBitmapResWidth = ta?.getDimensionPixelOffset(R.styleable.GSActionResourceBar_resBitmapWidth, mBitmapResWidth) ?: mBitmapResWidth
        mBitmapResHeight = ta?.getDimensionPixelOffset(R.styleable.GSActionResourceBar_resBitmapHeight, mBitmapResHeight) ?: mBitmapResHeight
        mScaleLineColor = ta?.getColor(R.styleable.GSActionResourceBar_scaleLineColor, CApplication.getColorFromRes(R.color.player_game_sports_chat_action_res_scale_line_color))
        mTopBgColor = ta?.getColor(R.styleable.GSActionResourceBar_topBgColor, CApplication.getColorFromRes(R.color.player_game_sports_chat_action_res_bg_blue))
        mBottomBgColor = ta?.getColor(R.styleable.GSActionResourceBar_bottomBgColor, CApplication.getColorFromRes(R.color.player_game_sports_chat_action_res_bg_red))
        ta?.recycle()
        mScaleLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mScaleLinePaint.color = mScaleLineColor!!
        mActionResDrawablePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mActionResDrawablePaint.color = mTopBgColor!!
    }

    /**
     * The events are copied with toList before they are stored, so later changes to the caller's
     * list do not affect drawing. The total time is updated and a redraw is requested even when
     * the events are empty.
     */
    fun setData(totalTime: Float, events: List<GameSportsTrendCommonEvent>?) {
        if (!CollectionUtils.isEmpty(events)) {
            events?.toList()?.let {
                if (!CollectionUtils.isEmpty(it)) {
                    mActions.clear()
                    mActions.addAll(it)
                }
            }
        } else {
            Loger.d(TAG, "resource actions is null!!")
        }
        mTotalTime = totalTime
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawScale(canvas)
    }

    private fun drawScale(canvas: Canvas?) {
        if (canvas == null || mTotalTime <= 0) {
            Loger.d(TAG, "mActions size ${mActions.size}, mTotalTime: ${mTotalTime}")
            return
        }
        // The middle line sits at half the view height; for a 40px view it lies at y=20 and splits
        // the two background halves.
        val height = height / 2
        val width = width
        val heightF = height.toFloat()
        drawRect(canvas, heightF, width.toFloat())
        // 绘制水平线
        canvas.drawLine(0f, heightF, width.toFloat(), heightF, mScaleLinePaint)

        // 绘制资源位置
        drawResources(canvas, heightF, width.toFloat())
    }

    private fun drawRect(canvas: Canvas, verYPos: Float, width: Float) {
        // One paint is reused for both halves, so its colour is set before each rect. Afterwards
        // it keeps the bottom colour, and this same paint is passed when the icons are drawn.
        mActionResDrawablePaint.color = mTopBgColor ?: 0
        // 绘制上半部背景
        val topRect = Rect(0, 0, width.toInt(), verYPos.toInt())
        canvas.drawRect(topRect, mActionResDrawablePaint)
        mActionResDrawablePaint.color = mBottomBgColor ?: 0
        // 绘制下半部背景
        val bottomRect = Rect(0, verYPos.toInt(), width.toInt(), height)
        canvas.drawRect(bottomRect, mActionResDrawablePaint)
    }

    private fun drawResources(canvas: Canvas, verYPos: Float, width: Float) {
        // For example, a 300px strip over 1500s gives 0.2px per second, so an event at 600s lands
        // at x=120.
        val pixelsPer = width / mTotalTime // 每秒的像素
        val scaleLineHeight = getVerScaleLineHeight()
        mActions.forEach {
            Loger.d(TAG, "drawScale event : ${it.time}")
            // Event times are read as whole seconds with optInt. Events at or past the total time
            // are skipped because they would land at or beyond the right edge.
            val offsetTime = CommonUtil.optInt(it.time).toFloat()
            if (offsetTime >= mTotalTime) {
                return@forEach
            }
            val isLeft = isLeftTeam(it.team)
            val xScale = pixelsPer * offsetTime
            // For a left-team event, the icon top is the icon height plus the guide height above
            // the middle line; for any other event, it is the guide height below the line. For
            // example, with middle 20, guide 6 and icon 14, a left icon's top is at y=0 and any
            // other icon's top is at y=26.
            val tempTopPadding = verYPos - mBitmapResHeight - scaleLineHeight
            val tempBottomPadding = verYPos + scaleLineHeight
            val yPadding = if (isLeft) tempTopPadding else tempBottomPadding
            // When there is no bitmap, the event gets neither a guide line nor an icon.
            val bitmap = getBitmapWithEvent(it)
            bitmap?.let {
                // 绘制引导线
                canvas.drawLine(xScale, verYPos, xScale, getEventStopYWithTeam(verYPos, scaleLineHeight, isLeft), mScaleLinePaint)
                // 绘制事件icon
                canvas.drawBitmap(it, xScale - mBitmapResWidth / 2, yPadding, mActionResDrawablePaint)
            }
        }
    }

    /**
     * Returns null unless both type and team are set and getDrawableRes yields a positive id.
     * Otherwise it decodes that resource sampled to the icon size.
     */
    private fun getBitmapWithEvent(it: GameSportsTrendCommonEvent?): Bitmap? {
        var bitmap: Bitmap? = null
        val type = it?.type
        val team = it?.team
        if (type != null && team != null) {
            val res = getDrawableRes(team, type, it.dragonType)
            if (res > 0) {
                bitmap = BitmapUtil.decodeSampledBitmapFromResource(resources, res, mBitmapResWidth, mBitmapResHeight)
            }
        }
        return bitmap
    }

    /**
     * Guide line end point: the guide height above the middle line for the left team, below it
     * otherwise.
     */
    private fun getEventStopYWithTeam(toClacY: Float, toClacHeight: Int, isLeft: Boolean): Float {
        return if (isLeft) (toClacY - toClacHeight) else (toClacY + toClacHeight)
    }

    /**
     * firstBlood and killPlayer share the blood icon. Unknown actions return -1, which
     * getBitmapWithEvent treats as having no icon.
     */
    private fun getDrawableRes(team: String?, action: String?, dragonType: String?): Int{
        val isLeft = isLeftTeam(team)
        return when(action) {
            "firstBlood", "killPlayer" -> getKillFirstBloodDrawable(isLeft)
            "killTower" -> getKillTowerDrawable(isLeft)
            "killDragon" -> getKillDragonDrawable(dragonType, isLeft)
            else -> -1
        }
    }

    private fun getKillFirstBloodDrawable(isLeft: Boolean): Int {
        return if (isLeft) R.drawable.dj_more_ic_blood_blue1 else R.drawable.dj_more_ic_blood_red1
    }

    private fun getKillTowerDrawable(isLeft: Boolean): Int {
        return if (isLeft) R.drawable.dj_more_ic_tower_blue1 else R.drawable.dj_more_ic_tower_red1
    }

    /**
     * Only the exact value "big" gets the big-dragon icon; any other value, including null, gets
     * the small-dragon one.
     */
    private fun getKillDragonDrawable(dragonType: String?, isLeft: Boolean): Int {
        return if ("big" == dragonType) {
            if (isLeft) R.drawable.dj_more_ic_bigdragon_blue1 else R.drawable.dj_more_ic_bigdragon_red1
        } else {
            if (isLeft) R.drawable.dj_more_ic_ltdragon_blue1 else R.drawable.dj_more_ic_ltdragon_red1
        }
    }

    /**
     * Only the exact string "left" counts as left; null or any other value is drawn on the bottom
     * side.
     */
    private fun isLeftTeam(team: String?) = "left" == team

    private fun getVerScaleLineHeight() : Int {
        return mVerScaleLineHeight ?: 0
    }
}
