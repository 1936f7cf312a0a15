/*
 * Factory methods that build CustomizedDialog instances for common cases, all on the simple dialog
 * layout. Each factory inflates a fresh dialog through createDialogInternal, chains setters for
 * title, buttons and content, and returns the dialog unshown, so the caller still has to show it.
 * The message factories call setMsg when a title is given and setMsgWithoutTitle when the title is
 * empty, so the message lands in the view that matches whether a title is shown.
 */
package com.tencent.ilive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class DialogUtil {
    private static final String TAG = "DiaLog";

    /**
     * Every factory starts here, so each dialog begins from dialog_simple_layout with its title
     * and message views hidden.
     */
    private static CustomizedDialog createDialogInternal(Context context) {
        Log.i(TAG,"createDialogInternal");
        return CustomizedDialog.newInstance(context, R.layout.dialog_simple_layout);
    }

    /**
     * Builds the same configuration as the seven-argument createDialog, without its log call.
     */
    public static CustomizedDialog createFullScreenDialog(Context context, String title, String msg, String leftBtn, String rightBtn,
                                                          CustomizedDialog.OnDialogBtnClickListener leftListener, CustomizedDialog.OnDialogBtnClickListener
                                                                  rightListener) {
        CustomizedDialog dialog = createDialogInternal(context);
        // setCancelable returns void, so it has to end the chain; with false, back presses and
        // outside touches do not cancel the dialog, and only buttons or dismiss calls close it.
        dialog.setTitle(title).setLeftBtn(leftBtn, leftListener).setRightBtn(rightBtn,
                rightListener).setCancelable(false);
        // An empty or null title leaves the title view hidden, so the message goes to the view
        // laid out for dialogs without a title.
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }

    // 创建带title、带标题、左、右按钮的dialog
    public static CustomizedDialog createDialog(Context context, String title, String msg, String leftBtn, String rightBtn,
                                                CustomizedDialog.OnDialogBtnClickListener leftListener, CustomizedDialog.OnDialogBtnClickListener
                                                        rightListener) {
        Log.i(TAG,"createDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title).setLeftBtn(leftBtn, leftListener).setRightBtn(rightBtn,
                rightListener).setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }
    // 创建带title、带标题、左、右按钮的dialog
    public static CustomizedDialog createDialog(Context context, String title, String msg, String leftBtn, String rightBtn,
                                                CustomizedDialog.OnDialogBtnClickListener leftListener, CustomizedDialog.OnDialogBtnClickListener
                                                        rightListener, boolean isAutoDismiss) {
        // Same as the overload above plus setAutoDismiss; with false, button clicks only run their
        // listeners and the caller has to dismiss the dialog.
        Log.i(TAG,"createDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        dialog.setTitle(title).setLeftBtn(leftBtn, leftListener).setRightBtn(rightBtn,
                rightListener).setCancelable(false);
        //点击按钮后弹窗是否自动关闭
        dialog.setAutoDismiss(isAutoDismiss);
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }

    // 创建带title、左、中、右按钮的dialog: the listener answers the right button, the left one only
    // closes the dialog, and a null middle text leaves the middle button hidden
    public static CustomizedDialog createDialog(Context context, String title, String msg, String leftBtn, String rightBtn,
                                                String middleBtn, CustomizedDialog.OnDialogBtnClickListener rightListener) {
        // The null is cast so that the call resolves to the seven-argument overload with two
        // listeners; an uncast null would also fit this overload's String middle-button parameter
        // and make the call ambiguous.
        CustomizedDialog dialog = createDialog(context, title, msg, leftBtn, rightBtn,
                (CustomizedDialog.OnDialogBtnClickListener) null, rightListener);
        if (middleBtn != null) {
            // The middle button gets no listener, so a click on it only runs the auto-dismiss
            // step; setMiddleBtnVisible(true) shows it together with its divider.
            dialog.setMiddleBtn(middleBtn, null).setMiddleBtnVisible(true);
        }
        return dialog;
    }

    // 创建带title、带标题、一个按钮的dialog
    public static CustomizedDialog createOneBtnDialog(Context context, String title, String msg, String singleBtn, CustomizedDialog.OnDialogBtnClickListener listener) {
        Log.i(TAG,"createOneBtnDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // setOnlyOneBtn hides the left and middle buttons and their dividers, leaving the right
        // button as the only one, with auto-dismiss still on.
        dialog.setTitle(title).setOnlyOneBtn(singleBtn, listener).setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            dialog.setMsgWithoutTitle(msg);
        } else {
            dialog.setMsg(msg);
        }
        return dialog;
    }

    // 创建带title、带标题、一个按钮的dialog
    public static CustomizedDialog createOneBtnDialog(Context context, String title, String msg, String singleBtn, boolean dismissOnClick) {
        Log.i(TAG,"createOneBtnDialog,two");
        // When dismissOnClick is true the listener dismisses the underlying Dialog directly and
        // prints any exception; when false no listener is set, so a click runs only the fragment's
        // own auto-dismiss step.
        return createOneBtnDialog(context, title, msg, singleBtn, dismissOnClick ? new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } : null);
    }


    // 自定义内容的dialog
    public static CustomizedDialog createCustomizedDialog(Context context, int layoutRes, String title, String leftBtn, String rightBtn,
                                                          CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                          CustomizedDialog.OnDialogBtnClickListener rightListener) {
        Log.i(TAG,"createCustomizedDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // The custom view goes into the custom content area, and since no message setter is called
        // both message views stay hidden. A null title hides the title view, which is how the
        // no-title overloads work.
        dialog.setCustomizedViewResId(layoutRes).setTitle(title).setLeftBtn(leftBtn,
                leftListener).setRightBtn(rightBtn, rightListener).setCancelable(false);
        return dialog;
    }

    // 自定义内容的dialog, 无title
    public static CustomizedDialog createCustomizedDialog(Context context, int layoutRes, String leftBtn, String rightBtn,
                                                          CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                          CustomizedDialog.OnDialogBtnClickListener rightListener) {
        Log.i(TAG,"createCustomizedDialog,two");
        return createCustomizedDialog(context, layoutRes, null, leftBtn, rightBtn, leftListener, rightListener);
    }

    // 自定义内容的dialog
    public static CustomizedDialog createCustomizedDialog(Context context, View view, String title, String leftBtn, String rightBtn,
                                                          CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                          CustomizedDialog.OnDialogBtnClickListener rightListener) {
        Log.i(TAG,"createCustomizedDialog,three");
        CustomizedDialog dialog = createDialogInternal(context);
        // Same as the layout-resource variant but appends the caller's view instance.
        dialog.setCustomizedViewResId(view).setTitle(title).setLeftBtn(leftBtn,
                leftListener).setRightBtn(rightBtn, rightListener).setCancelable(false);
        return dialog;
    }

    // 自定义内容的dialog, 无title
    public static CustomizedDialog createCustomizedDialog(Context context, View view, String leftBtn, String rightBtn,
                                                          CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                          CustomizedDialog.OnDialogBtnClickListener rightListener) {
        Log.i(TAG,"createCustomizedDialog,four");
        return createCustomizedDialog(context, view, null, leftBtn, rightBtn, leftListener, rightListener);
    }

    // 自定义内容的dialog
    public static CustomizedDialog createCustomizedOneBtnDialog(Context context, int layoutRes, String title, String singleBtn,
                                                                CustomizedDialog.OnDialogBtnClickListener listener) {
        Log.i(TAG,"createCustomizedOneBtnDialog,one");
        CustomizedDialog dialog = createDialogInternal(context);
        // Unlike the two-button factories, the one-button custom variants do not call
        // setCancelable(false), so the DialogFragment default applies.
        dialog.setCustomizedViewResId(layoutRes).setTitle(title).setOnlyOneBtn(singleBtn,
                listener);
        return dialog;
    }

    // 自定义内容的dialog, 无title
    public static CustomizedDialog createCustomizedOneBtnDialog(Context context, int layoutRes, String singleBtn,
                                                                CustomizedDialog.OnDialogBtnClickListener listener) {
        Log.i(TAG,"createCustomizedOneBtnDialog,two");
        return createCustomizedOneBtnDialog(context, layoutRes, null, singleBtn, listener);
    }

    // 全自定义的dialog
    public static CustomizedDialog createFullyCustomizedDialog(Context context, int layoutRes) {
        Log.i(TAG,"createFullyCustomizedDialog");
        CustomizedDialog dialog = createDialogInternal(context);
        // Only the custom layout shows: the bottom button zone is hidden, no button listeners are
        // set, and the title and message views stay hidden.
        dialog.setFullyCustomized(layoutRes);
        return dialog;
    }
}
