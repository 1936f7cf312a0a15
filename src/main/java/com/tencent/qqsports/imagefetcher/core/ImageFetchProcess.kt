/*
 * Starts a load for an ImageView by first getting its size. A caller gets a builder from build(),
 * which resets the view's parameters and fills them in; the builder's load() then calls
 * executeLoad. executeLoad asks ViewMeasure to measure the view, and the shared mMeasureCallback
 * passes the measured size to ImageLoadExecute. The parameters live in the view's tag under
 * R.id.load_param. clearAllParam removes the measure listeners and resets those parameters.
 */
package com.tencent.qqsports.imagefetcher.core

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.tencent.qqsports.imagefetcher.R
import com.tencent.qqsports.logger.Loger

/**
 * Description: 图片加载的业务处理
 *
 */
object ImageFetchProcess {
    const val TAG = "ImageFetchProcess"

    /**
     * This builder has no view, so it gets a fresh unattached param. Its load() returns without
     * doing anything.
     */
    val EMPTY_INSTANCE = ImageFetchParamBuilder(null)

    /**
     * 触发图片加载任务, 先测量控件尺寸
     *
     * @param view 下载的图片控件
     */
    internal fun executeLoad(view: ImageView) {
        // While a measurement is pending for the view, a second call only logs. The pending
        // measurement ends in the same callback.
        if (!ViewMeasure.isMeasureInProcess(view)) {
            Loger.d(TAG, "loadImage(), start measure, param = " + getLoadParam(view)
                        + ", view = " + toString(view))
            ViewMeasure.measure(view, mMeasureCallback)
        } else {
            Loger.d(TAG, "loadImage(), wait measure, param = " + getLoadParam(view)
                        + ", view = " + toString(view))
        }
    }

    /**
     * One callback is shared by all views. It holds no per-view state, and the view arrives as an
     * argument.
     */
    private val mMeasureCallback: MeasureSizeCallback = object : MeasureSizeCallback {
        override fun onMeasureSizeDone(width: Int, height: Int, imageView: ImageView) {
            Loger.d(TAG, ("onMeasureSizeDone(), width = " + width + ", height = "
                    + height + ", view = " + ImageFetchProcess.toString(imageView)))
            // Listeners still tagged on the view after measuring are logged as an error, but the
            // load goes ahead anyway.
            val listener: ViewTreeObserver.OnPreDrawListener? = ViewMeasure.getTagPreDrawListener(imageView)
            val stateListener: View.OnAttachStateChangeListener? = ViewMeasure.getTagStateListener(imageView)
            if (listener != null || stateListener != null) {
                Loger.e(TAG, "onMeasureSizeDone(), listener not clear, predraw = "
                             + listener + ", attach = " + stateListener)
            }
            ImageLoadExecute.executeLoad(imageView, width, height)
        }

        // Attach and detach events are only logged here.
        override fun onAttach(imageView: ImageView) {
            Loger.d(TAG, "onAttach(), view = " + ImageFetchProcess.toString(imageView))
        }

        override fun onDetach(imageView: ImageView) {
            Loger.d(TAG, "onDetach(), view = " + ImageFetchProcess.toString(imageView))
        }
    }

    /**
     * 创建一个用于构造图片加载参数的Build对象
     */
    internal fun build(imageView: ImageView): ImageFetchParamBuilder {
        return ImageFetchParamBuilder(imageView)
    }

    private fun clearLoadParam(view: ImageView) {
        val param = getLoadParam(view)
        // If the view has no param, this does nothing. Otherwise the same object stays on the tag
        // and is only reset.
        param?.run {
            reset()
        }
    }

    /**
     * 清理控件上的测量监听和加载参数
     *
     * @param imageView 图片控件
     */
    internal fun clearAllParam(imageView: ImageView) {
        Loger.d(TAG, "clearAllParam, imageView = " + toString(imageView))
        // The measure listeners are removed first, then the load param is reset.
        ViewMeasure.removePreDrawListener(imageView)
        ViewMeasure.removeAttachListener(imageView)
        clearLoadParam(imageView)
    }

    /**
     * 查找该控件的参数对象
     *
     * @param imageView 图片控件
     * @return 此控件上的参数对象
     */
    fun getLoadParam(imageView: ImageView): ImageFetcherParam? {
        // The safe cast yields null when the tag is missing or holds another type, instead of
        // throwing.
        return imageView.getTag(R.id.load_param) as? ImageFetcherParam
    }

    fun toString(imageView: ImageView): String {
        // Log output identifies views by their hash code only.
        return "ImageView[" + imageView.hashCode() + "]"
    }
}
