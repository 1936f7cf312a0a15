/*
 * Shows a two-button confirm dialog whose message and button labels travel in the fragment
 * arguments built by newInstance. onCreate reads them back into fields, then onViewCreated styles
 * the window and binds the text, optional colors and click handlers. The listener, request code
 * and colors live only in fields set by chaining setters, not in the arguments Bundle. Either
 * button calls the listener with BUTTON_NEGATIVE or BUTTON_POSITIVE plus the request code, then
 * dismisses.
 */
package com.tencent.qqsports.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.tencent.qqsports.common.util.BAWHelper
import com.tencent.qqsports.widgets.R

open class CustomAlertDialogFragment : MDDialogFragment() {
    companion object {
        private const val EXTRA_DIALOG_MESSAGE_KEY = "EXTRA_DIALOG_MESSAGE_KEY"
        private const val EXTRA_DIALOG_NEGATIVE_TEXT_KEY = "EXTRA_DIALOG_NEGATIVE_TEXT_KEY"
        private const val EXTRA_DIALOG_POSITIVE_TEXT_KEY = "EXTRA_DIALOG_POSITIVE_TEXT_KEY"
        const val DIM_AMOUNT = 0.4f

        @JvmStatic
        fun newInstance(message: CharSequence?, positiveText: CharSequence?, negativeText: CharSequence?): CustomAlertDialogFragment {
            val fragment = CustomAlertDialogFragment()
            val args: Bundle? = getDialogFragBundle(message, positiveText, negativeText)
            fragment.arguments = args
            return fragment
        }

        /**
         * A null or empty value leaves its key out of the Bundle, so onCreate falls back to an
         * empty string for it.
         */
        protected fun getDialogFragBundle(message: CharSequence?, positiveText: CharSequence?, negativeText: CharSequence?): Bundle {
            val args = Bundle()

            if (!TextUtils.isEmpty(message)) {
                args.putCharSequence(EXTRA_DIALOG_MESSAGE_KEY, message)
            }

            if (!TextUtils.isEmpty(positiveText)) {
                args.putCharSequence(EXTRA_DIALOG_POSITIVE_TEXT_KEY, positiveText)
            }

            if (!TextUtils.isEmpty(negativeText)) {
                args.putCharSequence(EXTRA_DIALOG_NEGATIVE_TEXT_KEY, negativeText)
            }

            return args
        }
    }

    private var mMessage: CharSequence? = null
    private var mPositiveText: CharSequence? = null
    private var mNegativeText: CharSequence? = null

    private var mOnDialogClickListener: MDDialogInterface.OnDialogClickListener? = null
    /**
     * Echoed back unchanged in every click callback so one listener can tell several dialogs
     * apart; it defaults to 0.
     */
    private var mRequestCode = 0
    /**
     * A value of 0 means no override, so the layout's own color is kept. As a result, a fully
     * transparent color (0) can never be applied.
     */
    private var mPositiveColor = 0
    private var mNegativeColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // A missing key yields "" rather than null, so the views show empty text.
            mMessage = args.getCharSequence(EXTRA_DIALOG_MESSAGE_KEY, "")
            mPositiveText = args.getCharSequence(EXTRA_DIALOG_POSITIVE_TEXT_KEY, "")
            mNegativeText = args.getCharSequence(EXTRA_DIALOG_NEGATIVE_TEXT_KEY, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.custom_alert_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is styled before the views are bound; both run each time the view is created.
        adjustDialogStyle()
        fillData(view)

    }

    override fun onStart() {
        // The check runs on the dialog before super.onStart, which is where DialogFragment shows
        // the dialog.
        dialog?.let { BAWHelper.checkBAW(it) }
        super.onStart()
    }

    /**
     * Open so subclasses can bind extra views. An id missing from the layout is skipped through
     * the nullable lookups rather than failing.
     */
    open fun fillData(contentView: View) {
        val tvMessage: TextView? = contentView.findViewById(R.id.custom_dialog_title)
        tvMessage?.let {
            it.text = mMessage
        }

        val tvCancel: TextView? = contentView.findViewById(R.id.custom_dialog_bottom_cancel)
        tvCancel?.text = mNegativeText
        if (mNegativeColor != 0) {
            tvCancel?.setTextColor(mNegativeColor)
        }

        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The listener is optional; the dismiss below runs whether or not one is set, and
                // always after the listener returns.
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener?.onDialogClick(this@CustomAlertDialogFragment, DialogInterface.BUTTON_NEGATIVE, mRequestCode)
                }
                // dismissAllowingStateLoss lets a click close the dialog even after the host's
                // state has been saved.
                this@CustomAlertDialogFragment.dismissAllowingStateLoss()
            }
        })

        val tvConfirm: TextView? = contentView.findViewById(R.id.custom_dialog_bottom_confirm)
        tvConfirm?.text = mPositiveText
        if (mPositiveColor != 0) {
            tvConfirm?.setTextColor(mPositiveColor)
        }

        tvConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener?.onDialogClick(this@CustomAlertDialogFragment, DialogInterface.BUTTON_POSITIVE, mRequestCode)
                }

                this@CustomAlertDialogFragment.dismissAllowingStateLoss()
            }
        }
        )
    }

    private fun adjustDialogStyle() {
        val dialog = dialog
        // Removes the title bar so only the inflated custom layout shows.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(DIM_AMOUNT)
    }

    /**
     * Returns this so calls can be chained after newInstance, before the dialog is shown.
     */
    fun setRequestCode(requestCode: Int): CustomAlertDialogFragment {
        mRequestCode = requestCode
        return this
    }

    fun setOnDialogClickListener(listener: MDDialogInterface.OnDialogClickListener): CustomAlertDialogFragment {
        mOnDialogClickListener = listener
        return this
    }

    fun setButtonColor(positiveColor: Int, negativeColor: Int): CustomAlertDialogFragment {
        mPositiveColor = positiveColor
        mNegativeColor = negativeColor
        return this
    }
}
