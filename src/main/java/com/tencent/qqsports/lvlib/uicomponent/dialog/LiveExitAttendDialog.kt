/*
 * Shows a confirm dialog with one message and cancel and confirm buttons. The message comes from
 * the arguments. Before showing, the caller may set a request code and a click listener. Either
 * button reports BUTTON_NEGATIVE or BUTTON_POSITIVE together with the request code, then dismisses
 * the dialog. The class and fillData are open, so a subclass can change how the content is bound.
 */
package com.tencent.qqsports.lvlib.uicomponent.dialog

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
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.tencent.qqsports.common.util.BAWHelper
import com.tencent.qqsports.dialog.MDDialogFragment
import com.tencent.qqsports.dialog.MDDialogInterface
import com.tencent.qqsports.lvlib.R

open class LiveExitAttendDialog : MDDialogFragment() {
    private var mMessage: CharSequence? = null
    private var mOnDialogClickListener: MDDialogInterface.OnDialogClickListener? = null
    private var mRequestCode = 0


    override fun onCreate(@Nullable bundle: Bundle?) {
        super.onCreate(bundle)
        // The message falls back to "" when the key is missing; newInstance leaves it out for null
        // or empty text.
        if (arguments != null) {
            mMessage = arguments?.getCharSequence(EXTRA_DIALOG_MESSAGE_KEY, "")
        }
    }

    @Nullable
    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_exit_attend_layout, container)
    }

    override fun onViewCreated(@NonNull contentView: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        adjustDialogStyle()
        fillData(contentView)
    }

    override fun onStart() {
        val dialog = dialog
        if (dialog != null) {
            // The dialog goes to BAWHelper.checkBAW before the superclass's onStart runs.
            BAWHelper.checkBAW(dialog)
        }
        super.onStart()
    }

    /**
     * Each view is looked up by id and skipped if the layout lacks it, so subclass layouts may
     * leave out any of the three views.
     */
    open fun fillData(contentView: View) {
        var tv : TextView? = contentView.findViewById(R.id.custom_dialog_title)
        if(tv != null){
            tv?.text = mMessage
        }
        tv = contentView.findViewById(R.id.custom_dialog_bottom_cancel)
        if (tv != null) {
            tv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener?.onDialogClick(this@LiveExitAttendDialog, DialogInterface.BUTTON_NEGATIVE, mRequestCode)
                    }
                    // Dismisses even when no listener is set. State loss is allowed, so a tap
                    // after the state is saved does not throw.
                    dismissAllowingStateLoss()
                }
            })
        }
        tv = contentView.findViewById(R.id.custom_dialog_bottom_confirm)
        if (tv != null) {
            tv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener?.onDialogClick(this@LiveExitAttendDialog, DialogInterface.BUTTON_POSITIVE, mRequestCode)
                    }
                    // Same as cancel, but reports the positive button.
                    dismissAllowingStateLoss()
                }
            })
        }
    }


    private fun adjustDialogStyle() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Dims the screen behind the dialog to DIM_AMOUNT (0.4).
        dialog?.window?.setDimAmount(DIM_AMOUNT)
    }

    /**
     * Sent back unchanged in every button callback so the caller can tell its dialogs apart.
     */
    open fun setRequestCode(requestCode: Int) {
        mRequestCode = requestCode
    }

    open fun setOnDialogClickListener(listener: MDDialogInterface.OnDialogClickListener) {
        mOnDialogClickListener = listener
    }

    companion object {
        private const val EXTRA_DIALOG_MESSAGE_KEY = "EXTRA_DIALOG_MESSAGE_KEY"
        const val DIM_AMOUNT = 0.4f

        @JvmStatic
        fun newInstance(message: CharSequence?): LiveExitAttendDialog {
            val dialog = LiveExitAttendDialog()
            dialog.arguments = getDialogFragBundle(message)
            return dialog
        }

        protected fun getDialogFragBundle(message: CharSequence?): Bundle {
            val args = Bundle()
            if (!TextUtils.isEmpty(message)) {
                args.putCharSequence(EXTRA_DIALOG_MESSAGE_KEY, message)
            }
            return args
        }
    }

}
