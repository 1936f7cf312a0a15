/*
 * Host side of the subject component: a logger and the subject URL.
 */
package com.tencent.ilive.subjectcomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface SubjectComponentAdapter {
    LogInterface getLogger();
    String getSubjectUrl();
}
