/*
 * Reply to a follow request, holding only the server's return code ret.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class FollowUserRspModel {
    public int ret;
}
