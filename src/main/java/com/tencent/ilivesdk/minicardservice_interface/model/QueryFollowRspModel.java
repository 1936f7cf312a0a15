/*
 * Answer to queryFollowStatus as the single flag isFans, which toString also prints.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class QueryFollowRspModel {
    public boolean isFans;

    @Override
    public String toString() {
        return "QueryFollowRspModel{isFans=" + isFans + "}";
    }
}
