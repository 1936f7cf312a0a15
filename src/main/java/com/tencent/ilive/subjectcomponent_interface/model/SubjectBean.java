package com.tencent.ilive.subjectcomponent_interface.model;

/** The channel label the anchor picked ("none" or empty: no label). */
public class SubjectBean {
    public String subject;
}
