/*
 * Adds a notice for a change of the more show type to the more-style callback.
 */
package com.tencent.qqsports.player.module.tag;

import com.tencent.qqsports.codec.biz.MoreStyleController;

public interface IPlayerMoreStyleCallback extends MoreStyleController.IMoreStyleCallback {

    void onMoreShowTypeChange(int type);
}
