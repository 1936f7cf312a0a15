/*
 * Bottom sheet listing report reasons, built from data handed in before it is shown.
 * setReasonListData and setReportReasonCallback only store fields, and initViews passes them to a
 * ReasonListAdapter when the view is created, so calls made after that do not reach the list.
 * Reason taps go through the adapter to the callback. The cancel label and the area around the
 * content both report onCancelClicked, and the dialog leaves any dismissing to the callback.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent.adapter.ReasonListAdapter;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardComponent;

import java.util.List;

public class ReportReasonDialog extends BaseDialogFragment{

    /**
     * Shown on the cancel button and also passed to onCancelClicked as the chosen text.
     */
    private final static String CANCEL_TEXT = "取消";
    private TextView mReportTitleTV;
    private TextView mCancelTv;
    private FrameLayout flRootContent;
    private ListView lvReasonList;
    private List<String> reasonList;
    private String reasonOtherText;
    private boolean isReportAnchor;
    private MiniCardComponent.ReportReasonCallback mReportReasonCallback;

    public static ReportReasonDialog getInstance() {
        return new ReportReasonDialog();
    }


    @Override
    protected String getNameTag() {
        return "ReportDialog";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report_reason_layout;
    }

    @Override
    public void initParams() {
        // Cancelable is set even when no dialog exists yet; the window changes below need both a
        // dialog and a window.
        setCancelable(true);
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and bottom gravity make the window sit along the bottom edge of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void initViews() {
        flRootContent = mRootView.findViewById(R.id.flRootContent);
        mReportTitleTV = mRootView.findViewById(R.id.tv_report_title);
        mCancelTv = mRootView.findViewById(R.id.cancel);
        mCancelTv.setText(CANCEL_TEXT);
        lvReasonList = mRootView.findViewById(R.id.lvReasonList);
        // The fields are read once, here, and the adapter may append the 'other' text to the given
        // list.
        lvReasonList.setAdapter(new ReasonListAdapter(requireContext(), isReportAnchor, reasonList, reasonOtherText, mReportReasonCallback));
    }

    @Override
    protected void initListener() {
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReportReasonCallback != null) {
                    mReportReasonCallback.onCancelClicked(isReportAnchor, CANCEL_TEXT);
                }
            }
        };
        mReportTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 吞掉标题的点击，避免触发根布局的取消
            }
        });
        // Taps on the root area count as cancel, the same as taps on the cancel label.
        flRootContent.setOnClickListener(dismissListener);
        mCancelTv.setOnClickListener(dismissListener);

    }

    public void setReasonListData(boolean isReportAnchor, List<String> reasonList, String otherReasonText) {
        this.isReportAnchor = isReportAnchor;
        this.reasonList = reasonList;
        this.reasonOtherText = otherReasonText;
    }

    public void setReportReasonCallback(MiniCardComponent.ReportReasonCallback callback) {
        this.mReportReasonCallback = callback;
    }
}
