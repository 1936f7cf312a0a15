/*
 * Names the ObjectChangeMgr change listener type for PostRefresh objects.
 */
package com.tencent.qqsports.common.manager;

public interface PostRefreshListener extends ObjectChangeMgr.IChangeListener<PostRefresh> {
}
