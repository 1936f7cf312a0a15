/*
 * Subject component: init with an adapter and take click and change listeners. It can open the
 * selection dialog, set the current SubjectBean, and be shown or hidden.
 */
package com.tencent.ilive.subjectcomponent_interface;

import com.tencent.ilive.subjectcomponent_interface.model.SubjectBean;
import com.tencent.ilive.uicomponent.UIOuter;

public interface SubjectComponent extends UIOuter {
    void init(SubjectComponentAdapter adapter);
    void setOnClickListener(OnClickViewListener clickListener);
    void setOnSubjectChangedListener(OnSubjectChangedListener onSubjectChangedListener);
    void showSubjectSelectDialog();
    void setSubject(SubjectBean subjectBean);
    void setVisibility(boolean visiblity);
}
