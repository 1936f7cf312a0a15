/*
 * Builds the property animations for a set of RotateCardView cards: dealing cards back to their
 * laid-out places with staggered delays, a plain 180° flip, a 540° flip with a scale bounce, and a
 * flip that also moves a card to its parent's center. Every flip animates the card's "degree"
 * property, which ObjectAnimator reaches through the setter Kotlin generates for
 * RotateCardView.degree, and that setter redraws the card. Each builder reads the card's current
 * degree, translation or y when it is called, so an animator should be built just before it is
 * started. playAndNext starts any of them and runs a callback when it ends.
 */
package com.tencent.qqsports.widgets.card

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.util.Log
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.children

const val ANIM_FLIP_DURATION_UNCHECK = 500L  // 翻转动画时长（未选中）
const val ANIM_FLIP_MAX_DURATION = 700L // 最长动画时长
const val ANIM_FLUSH_DELAY = 400L
const val VALUE_DEFAULT= "0"
private const val TAG = "ANIMAL"
private const val INTERVAL = 40L // 动画间隔时长
private const val ANIM_TRANS_DURATION = 400L // 发牌动画时长
private const val ANIM_FLIP_DURATION_CHECK = 1000L // 翻转动画时长（选中）
private const val ANIM_FLIP_TRANS_DURATION = 400L    // 移动翻转动画时长
private const val DEGREE_FLIP = 180f
private const val FLIP_CARD_SCALE = 1.08f // 放大倍率
private const val DEGREE_SELECTED = 540f
private const val POINT = 0.7f
private const val OVER_VALUE = 0.037037037f

/**
 * 开始播放动画，并设置动画播放结束时的监听.
 *
 * @param action 监听动画播放结束的回调.
 */
inline fun Animator.playAndNext(crossinline action: (Animator) -> Unit = {}): Animator {
    // The listener is attached before start() so the end callback is in place before the animator
    // can start or finish; each call adds one more listener to the same animator.
    this.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            action(animation)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    })
    start()
    return this
}

/**
 * 牌局初始化动画.
 *
 * @param viewGroup 牌局对应的容器.
 */
fun cardInit(viewGroup: ViewGroup): Animator {
    return AnimatorSet().also { set ->
        val anims = viewGroup.children.flatMap {
            if (it is RotateCardView) sequenceOf<ValueAnimator>() else emptySequence()
        }.toList()
        set.playTogether(anims)
    }
}

/**
 * 创建发牌动画.
 *
 * @param viewGroup 存放牌的容器.
 */
fun cardDealAnimator(viewGroup: ViewGroup): Animator {

    // A shuffled permutation of child positions; each card's entry becomes its deal order, so the
    // cards land in random order rather than left to right.
    val random = (0 until viewGroup.childCount).shuffled()
    return AnimatorSet().also { set ->
        set.playTogether(viewGroup.children.mapIndexed { index, view ->
            if (view is RotateCardView) {
                sequenceOf(
                        translateReverse(
                                view,
                                (if (random.indices.contains(index)) {
                                    // The delay is the card's shuffled slot times INTERVAL, e.g.
                                    // slot 3 starts 3 × 40 = 120 ms in, so with n children the
                                    // last card starts at (n - 1) × 40 ms and finishes 400 ms
                                    // later.
                                    random[index]
                                } else {
                                    0
                                }).toLong() * INTERVAL
                        )
                )
            } else {
                // Children that are not RotateCardView contribute no animator and stay where they
                // are.
                emptySequence()
            }
        }.flatMap { it }.toList())
    }
}

/**
 * 翻牌、翻牌过程中变大变小动画.
 *
 * @param child 对应的卡牌 View.
 */
fun flipCardWithScaleAnimator(child: RotateCardView): Animator {
    return AnimatorSet().also {
        // Both parts run for ANIM_FLIP_DURATION_CHECK (1000 ms), so the scale bounce and the
        // 1.5-turn flip start and finish together.
        it.playTogether(flipCardWithInertiaAnimator(child), jumpAnimator(child))
    }
}

/**
 * 翻牌动画.
 *
 * @param view 对应的卡牌 View.
 */
fun flipCardAnimator(view: RotateCardView): ValueAnimator {
    val degree = view.degree
    // The end value may pass 360, but the degree setter wraps it, e.g. starting at 270 the card
    // ends at 450, stored as 90.
    return ObjectAnimator.ofFloat(view, "degree", degree, degree + DEGREE_FLIP).apply {
        duration = ANIM_FLIP_DURATION_UNCHECK
        interpolator = LinearInterpolator()
    }
}

/**
 * 属性动画，修改卡牌的大小
 *
 */
private fun jumpAnimator(view: RotateCardView): Animator {
    val scales =
            ValueAnimator.ofFloat(1f, FLIP_CARD_SCALE, 1f)
    // y is captured when the animator is built, not when it starts, so the card must not move
    // between building and starting.
    val y=view.y
    scales.run {
        duration = ANIM_FLIP_DURATION_CHECK
        interpolator = LinearInterpolator()
        addUpdateListener { va ->
            view.scaleX = va.animatedValue as Float
            view.scaleY = va.animatedValue as Float
            Log.d(TAG, "modify child Y $y")
            // Lifts the card by the height its scale adds, e.g. a 200 px card at the 1.08 peak
            // moves up 16 px; at the end scale is 1 again, so y returns to the captured value.
            view.y = y - view.height * (view.scaleY - 1)
        }
    }


    return scales
}

/**
 * 翻牌动画，通过 Interpolator 实现卡牌的惯性摇晃效果
 *
 * @param view 对应的卡牌 View.
 */
private fun flipCardWithInertiaAnimator(view: RotateCardView): Animator {
    val degree = view.degree
    // 540° is one and a half turns, so the card ends showing the opposite face from where it
    // started; the motion curve comes from OverInterpolator with OVER_VALUE and POINT.
    return ObjectAnimator.ofFloat(view, "degree", degree, degree + DEGREE_SELECTED).apply {
        duration = ANIM_FLIP_DURATION_CHECK
        interpolator = OverInterpolator(OVER_VALUE, POINT)
    }
}

/**
 * 组合动画，翻转和移动动画.
 * 移动到父View中间
 * @param child 对应的卡牌 View.
 * @param parentWidth  牌的父View宽.
 * @param parentHeight 牌的父View的高
 */
fun flipAndTranslate(child: RotateCardView, parentWidth: Int, parentHeight: Int): ValueAnimator {
    val degree = child.degree
    val flipAnim = PropertyValuesHolder.ofFloat("degree", degree, degree + DEGREE_FLIP)
    // Offset that centers the card in its parent, e.g. parent width 1000, card width 200 at x =
    // 100 gives dx = 400 - 100 = 300.
    val dx = (parentWidth - child.width) / 2f - child.x
    val dy = (parentHeight - child.height) / 2f - child.y
    // Translation is animated from 0 to the offset, so the computed move is exact only if the card
    // starts with no translation.
    val transX = PropertyValuesHolder.ofFloat("translationX", 0f, dx)
    val transY = PropertyValuesHolder.ofFloat("translationY", 0f, dy)
    // No interpolator is set, so ObjectAnimator's default easing applies to the flip and the move
    // alike.
    return ObjectAnimator.ofPropertyValuesHolder(child, flipAnim, transX, transY).apply {
        duration = ANIM_FLIP_TRANS_DURATION
    }
}

/**
 * 属性动画，卡牌逆向移动.
 *
 * @param view  移动的目标 View.
 * @param start 动画开始延迟.
 */
private fun translateReverse(view: RotateCardView, start: Long): ValueAnimator {
    val translationX = view.translationX
    // Animates from whatever offset the card currently has back to 0, so cards must be moved away
    // from their laid-out spot before this deal animation runs.
    val transX = PropertyValuesHolder.ofFloat(
            "translationX", translationX, 0f
    )
    val translationY = view.translationY
    val transY = PropertyValuesHolder.ofFloat(
            "translationY", translationY, 0f
    )
    return ObjectAnimator.ofPropertyValuesHolder(view, transX, transY).apply {
        duration = ANIM_TRANS_DURATION
        startDelay = start
    }
}
