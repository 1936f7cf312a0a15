/*
 * Response for a watch-history delete; isSuccess is true only when code equals "0", so a null code
 * counts as failure.
 */
package com.tencent.qqsports.history.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * Description: 删除播放历史记录成功后返回的json实体类
 */
public class HistoryDeletePo extends BaseDataPojo {

	private static final long serialVersionUID = 3439069824605155948L;

	private String code;

	public boolean isSuccess() {
		return TextUtils.equals(code, "0");
	}
}
