/*
 * Receives the newly set subject as a SubjectBean.
 */
package com.tencent.ilive.subjectcomponent_interface;

import com.tencent.ilive.subjectcomponent_interface.model.SubjectBean;

public interface OnSubjectChangedListener {
    void OnSubjectChanged(SubjectBean subjectBean);
}
