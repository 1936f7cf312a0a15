/*
 * Shows the chosen subject (channel) label in a view inflated from a ViewStub, and opens a web
 * dialog to pick a new one when that label is tapped. The picked label goes back through
 * setSubject, which restyles the text and tells the registered listener when the value differs
 * from the stored one. onCreate must run before setOnClickListener or setSubject, because both use
 * the text view it finds. init must supply the adapter before the dialog opens, because the dialog
 * URL comes from it. The view's context must be a FragmentActivity, since the dialog code casts it
 * both to Activity and to FragmentActivity.
 */
package com.tencent.ilive.subjectcomponent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.subjectcomponent.dialog.LabelDialog;
import com.tencent.ilive.subjectcomponent_interface.OnClickViewListener;
import com.tencent.ilive.subjectcomponent_interface.OnSubjectChangedListener;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponent;
import com.tencent.ilive.subjectcomponent_interface.SubjectComponentAdapter;
import com.tencent.ilive.subjectcomponent_interface.model.SubjectBean;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class SubjectComponentImpl extends UIBaseComponent implements SubjectComponent {

    private static final String TAG = "SubjectComponentImpl";

    private TextView mSubjectTv;
    private LinearLayout mSubjectLayout;
    private SubjectComponentAdapter mAdapter;

    private SubjectBean mSubjectBean = new SubjectBean();
    private OnSubjectChangedListener mOnSubjectChangedListener;

    private Context mContext;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        mContext = view.getContext();
        // The view handed in must be a ViewStub, or this cast fails; the inflated subject layout
        // takes its place.
        ViewStub commentRootVs = (ViewStub) view;
        commentRootVs.setLayoutResource(R.layout.subject_layout);
        mSubjectLayout = (LinearLayout) commentRootVs.inflate();

        mSubjectTv = (TextView) mSubjectLayout.findViewById(R.id.tv_subject);
    }


    @Override
    public void init(SubjectComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setOnClickListener(final OnClickViewListener clickListener) {
        // Only the log line depends on the adapter; mSubjectTv is used regardless, so onCreate
        // must already have run.
        if (mAdapter != null) {
            mAdapter.getLogger().i(TAG, "click select subject");
        }
        mSubjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external listener is told first; a null listener still lets the dialog open.
                if (clickListener != null) {
                    clickListener.onClickView();
                }
                showSubjectSelectDialog();
            }
        });
    }

    @Override
    public void setOnSubjectChangedListener(OnSubjectChangedListener onSubjectChangedListener) {
        mOnSubjectChangedListener = onSubjectChangedListener;
    }

    @Override
    public void showSubjectSelectDialog() {
        KeyboardUtil.hideKeyboard((Activity) mContext);

        LabelDialog labelDialog = new LabelDialog();
        labelDialog.setOnSelectLabelListener(new LabelDialog.OnSelectLabelListener() {
            @Override
            public void onSelect(String label) {
                SubjectBean subjectBean = new SubjectBean();
                // An empty or "none" label becomes "" so that setSubject shows the placeholder and
                // compares against an empty subject.
                if (TextUtils.isEmpty(label) || "none".equals(label)) {
                    subjectBean.subject = "";
                } else {
                    subjectBean.subject =  label;
                }
                setSubject(subjectBean);
            }
        });
        Bundle bundle = new Bundle();
        // The current subject is passed as a query parameter: subject "abc" gives getSubjectUrl()
        // + "?label=abc", and a missing subject gives "?label=".
        String label = StringUtil.isEmpty(mSubjectBean.subject) ? "" : mSubjectBean.subject;
        bundle.putString("url", mAdapter.getSubjectUrl()
                + "?label=" + label);
        // Portrait gets a bottom sheet at full width and 255dp high; landscape gets a side panel
        // 375dp wide at full height.
        bundle.putBoolean("isLandscape", !UIUtil.isScreenPortrait(mContext));
        if (UIUtil.isScreenPortrait(mContext)) {
            bundle.putInt("width", ViewGroup.LayoutParams.MATCH_PARENT);
            bundle.putInt("height", UIUtil.dp2px(mContext, 255));
        } else {
            bundle.putInt("width", UIUtil.dp2px(mContext, 375));
            bundle.putInt("height", ViewGroup.LayoutParams.MATCH_PARENT);
        }
        labelDialog.setArguments(bundle);

        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
        labelDialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    @Override
    public void setSubject(SubjectBean subjectBean) {
        // A null bean or null subject is ignored entirely: no restyling and no notification.
        if (subjectBean == null || subjectBean.subject == null) {
            return;
        }
        // A real label is shown in blue with the ic_subject icon; "" or "none" shows the "选择频道"
        // placeholder in white with the white icon.
        if (!TextUtils.isEmpty(subjectBean.subject) && !"none".equals(subjectBean.subject)) {
            mSubjectTv.setText(subjectBean.subject);
            mSubjectTv.setTextColor(0xFF2980FF);
            mSubjectTv.setCompoundDrawablesWithIntrinsicBounds(mSubjectTv.getResources().getDrawable(R.drawable.ic_subject), null, null, null);
        } else {
            mSubjectTv.setText("选择频道");
            mSubjectTv.setTextColor(0xFFFFFFFF);
            mSubjectTv.setCompoundDrawablesWithIntrinsicBounds(mSubjectTv.getResources().getDrawable(R.drawable.ic_subject_white), null, null, null);
        }

        // The listener fires only when the subject differs from the stored one; for example,
        // stored "" and new "" gives no callback. The stored value is updated only inside this
        // branch, so while no listener is set it keeps its initial value.
        if (mOnSubjectChangedListener != null && !subjectBean.subject.equals(mSubjectBean.subject)) {
            mOnSubjectChangedListener.OnSubjectChanged(subjectBean);
            mSubjectBean.subject = subjectBean.subject;
        }
    }

    @Override
    public void setVisibility(boolean visiblity) {
        // The layout is null before onCreate, so calling this earlier does nothing.
        if (mSubjectLayout != null) {
            mSubjectLayout.setVisibility(visiblity ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public UIView getView() {
        // This component returns null for both its view and its view model.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

}
