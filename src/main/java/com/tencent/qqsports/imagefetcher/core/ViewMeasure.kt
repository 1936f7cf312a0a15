/*
 * Reports an ImageView's usable size to a MeasureSizeCallback, either at once or after waiting for
 * attach and a pre-draw pass. An unattached view gets an attach listener, which installs a
 * pre-draw listener on attach. An attached view gets the pre-draw listener straight away. Each
 * kind of listener is recorded in a view tag, so at most one per view is active, and a fired
 * listener that no longer matches its tag unregisters itself.
 */
package com.tencent.qqsports.imagefetcher.core

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.tencent.qqsports.common.util.ViewUtils
import com.tencent.qqsports.imagefetcher.R
import com.tencent.qqsports.logger.Loger

object ViewMeasure {

    const val TAG = "ViewMeasure"

    /**
     * Example: a shown 300×200 view with no pending layout reports 300×200 immediately; with
     * isLayoutRequested true it waits for the next pre-draw.
     */
    fun measure(imgView: ImageView, callback: MeasureSizeCallback) {
        if (canImageViewDirectLoad(imgView)) {
            Loger.d(TAG, "measure(), direct load image = ${ImageFetchProcess.toString(imgView)}")
            callback.onMeasureSizeDone(getViewWidth(imgView), getViewHeight(imgView), imgView)
        } else if (!imgView.isAttachedToWindow) {
            addAttachListener(imgView, callback)
        } else {
            addPreDrawListener(imgView, callback)
        }
    }

    /**
     * True while either listener tag is set, meaning a size report is still pending.
     */
    fun isMeasureInProcess(imgView: ImageView): Boolean {
        return getTagPreDrawListener(imgView) != null || getTagStateListener(imgView) != null
    }

    private fun addAttachListener(imgView: ImageView, callback: MeasureSizeCallback) {
        // The tag check makes repeated measure() calls a no-op until the listener is cleared.
        if (getTagStateListener(imgView) == null) {
            Loger.d(TAG, "addAttachListener(), image = ${ImageFetchProcess.toString(imgView)}")
            val listener: View.OnAttachStateChangeListener? = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    // A listener that was replaced or cleared in the tag ignores the event and
                    // unregisters itself, so only the current one reaches the callback.
                    if (getTagStateListener(imgView) != this) {
                        Loger.e(TAG, "onViewAttachedToWindow(), listener not match....")
                        imgView.removeOnAttachStateChangeListener(this)
                        return
                    }
                    Loger.d(TAG, "onViewAttachedToWindow, imageView = $imgView")
                    callback.onAttach(imgView)
                    addPreDrawListener(imgView, callback)
                }

                // The listener stays registered after detach, so a later reattach runs onAttach
                // and the pre-draw setup again.
                override fun onViewDetachedFromWindow(v: View?) {
                    Loger.d(TAG, "onViewDetachedFromWindow, imageView = $imgView")
                    callback.onDetach(imgView)
                }
            }
            setTagStateListener(imgView, listener)
            imgView.addOnAttachStateChangeListener(listener)
        }
    }

    private fun addPreDrawListener(imgView: ImageView, callback: MeasureSizeCallback) {
        if (getTagPreDrawListener(imgView) == null) {
            Loger.d(TAG, "addPreDrawListener(), image = ${ImageFetchProcess.toString(imgView)}")
            val listener = object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // A stale listener removes itself from both the view's observer and the decor
                    // view's observer, covering either place it may be registered.
                    if (getTagPreDrawListener(imgView) != this) {
                        Loger.e(TAG, "onPreDraw(), listener not match....")
                        imgView.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
                        ViewUtils.getDecorView(imgView.context)?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
                        return true
                    }
                    val vto = imgView.viewTreeObserver
                    // A detached view drops its pre-draw listener and returns false, which cancels
                    // this draw pass. The attach listener stays, so measuring resumes on reattach.
                    if (!imgView.isAttachedToWindow) {
                        removePreDrawFromRoot(imgView)
                        return false
                    }
                    // An attached view that is not shown keeps the listener and is checked again
                    // on the next pre-draw. Both tags are cleared before the callback, so a
                    // measure() made inside it starts fresh.
                    if ((vto != null) && vto.isAlive && imgView.isAttachedToWindow && imgView.isShown) {
                        removeAttachListener(imgView)
                        removePreDrawListener(imgView)
                        callback.onMeasureSizeDone(getViewWidth(imgView), getViewHeight(imgView), imgView)
                    }
                    return true
                }
            }
            setTagPreDrawListener(imgView, listener)
            imgView.viewTreeObserver?.addOnPreDrawListener(listener)
        }
    }

    /**
     * Clears the tag even when no decor view is found.
     */
    private fun removePreDrawFromRoot(view: ImageView) {
        val listener = getTagPreDrawListener(view)
        val rootView = ViewUtils.getDecorView(view.context)
        rootView?.viewTreeObserver?.removeOnPreDrawListener(listener)
        setTagPreDrawListener(view, null)
    }

    private fun setTagStateListener(imageView: ImageView?, listener: View.OnAttachStateChangeListener?) {
        imageView?.setTag(R.id.attach_state_listener, listener)
    }

    fun getTagStateListener(imageView: ImageView?): View.OnAttachStateChangeListener? {
        return imageView?.getTag(R.id.attach_state_listener) as? View.OnAttachStateChangeListener
    }

    /**
     * Errors are logged and swallowed; if removal throws, the tag is left set.
     */
    fun removeAttachListener(imageView: ImageView?) {
        try {
            val listener = getTagStateListener(imageView)
            if (listener != null && imageView != null) {
                Loger.d(TAG, "removeAttachStateListener, ImageView(${imageView.hashCode()}")
                imageView.removeOnAttachStateChangeListener(listener)
                setTagStateListener(imageView, null)
            }
        } catch (e: Exception) {
            Loger.e(TAG, "removeAttachListener, error: $e")
        }
    }

    private fun setTagPreDrawListener(view: ImageView?, listener: ViewTreeObserver.OnPreDrawListener?) {
        view?.setTag(R.id.pre_draw_listener, listener)
    }

    fun removePreDrawListener(view: ImageView?) {
        try {
            val listener = getTagPreDrawListener(view)
            if (listener != null && view != null) {
                view.viewTreeObserver?.removeOnPreDrawListener(listener)
                setTagPreDrawListener(view, null)
            }
        } catch (e: Exception) {
            Loger.e(TAG, "removePreDrawListener - $e")
        }
    }

    fun getTagPreDrawListener(view: ImageView?): ViewTreeObserver.OnPreDrawListener? {
        return view?.getTag(R.id.pre_draw_listener) as? ViewTreeObserver.OnPreDrawListener
    }

    /**
     * A null view, a hidden one, one with zero width or height, or one awaiting layout cannot load
     * directly.
     */
    private fun canImageViewDirectLoad(image: ImageView?): Boolean {
        val ret = image?.let {
            image.isShown && image.width > 0 && image.height > 0 && !image.isLayoutRequested
        } ?: false
        return ret
    }

    /**
     * Falls back from the laid-out width to a positive layout-params width, then to 2048. For
     * example, width 0 with MATCH_PARENT (-1) gives 2048, and width 0 with 150 gives 150.
     */
    fun getViewWidth(view: View): Int {
        return if (view.width > 0) view.width else if (view.layoutParams.width > 0) view.layoutParams.width else 2048
    }

    fun getViewHeight(view: View): Int {
        return if (view.height > 0) view.height else if (view.layoutParams.height > 0) view.layoutParams.height else 2048
    }
}
