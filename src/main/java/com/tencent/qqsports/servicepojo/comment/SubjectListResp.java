package com.tencent.qqsports.servicepojo.comment;

import java.io.Serializable;
import java.util.List;

/**
 * A page of subjects; lastID is the cursor of the next page, empty on the last one.
 */
public class SubjectListResp implements Serializable {
    private static final long serialVersionUID = -1101335306713546447L;

    private String lastID;
    private List<Subject> list;

    public String getLastID() {
        return lastID;
    }

    public List<Subject> getList() {
        return list;
    }
}
