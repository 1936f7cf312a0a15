/*
 * Exposes the one shared ObjectChangeMgr for Subject objects as INSTANCE; the private constructor
 * stops other instances being made.
 */
package com.tencent.qqsports.components.subject;

import com.tencent.qqsports.common.manager.ObjectChangeMgr;
import com.tencent.qqsports.servicepojo.comment.Subject;

/**
 * 话题阅读管理类
 */
public final class SubjectReadMgr extends ObjectChangeMgr<Subject> {

    public static final SubjectReadMgr INSTANCE = new SubjectReadMgr();

    private SubjectReadMgr() {}
}
