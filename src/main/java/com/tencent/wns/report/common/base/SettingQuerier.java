/*
 * Reads integer settings through SDKBaseInfo under the key names below and forces each result into
 * a range the caller gives.
 */
package com.tencent.wns.report.common.base;

import com.tencent.wns.report.common.SDKBaseInfo;

public class SettingQuerier {

	public static final String K_apn_cache_num = "apn_cache_num";
	public static final String K_report_new_record_num = "report_new_record_num";
	public static final String K_report_clear_db_num = "report_clear_db_num";
	public static final String K_report_real_timer_interval = "report_real_timer_interval";
	public static final String K_report_timer_interval = "report_timer_interval";
	public static final String K_report_insert_new_record_num_limit = "report_insert_new_record_num_limit";

	public static final String K_linktrack_wns_busi_command_denominator = "linktrack_wns_busi_command_denominator";
	public static final String K_linktrack_wns_filter_command_denominator = "linktrack_wns_filter_command_denominator";
	public static final String K_linktrack_wns_hit_frequency_limit = "linktrack_wns_hit_frequency_limit";

	public static final String K_report_max_report_count = "report_max_report_count";
	public static final String K_report_interval_forbid_limit = "report_interval_forbid_limit";
	public static final String K_wns_default_judge_command_id = "unknown.commandid";
	public static final String K_report_all_events = "report_all_events";
	public static final String K_app_receive_pack_size = "app_receive_pack_size";

	public static final String K_report_wns_succ_prefix = "report_succ_";
	public static final String K_report_wns_fail_prefix = "report_fail_";
	public static final String K_report_wns_nonet_prefix = "report_nonet_";

	/**
	 * A lookup that throws, such as one made before SDKBaseInfo is initialized, falls back to def,
	 * which is then range-checked like any other value.
	 */
	public static int queryInt(String key, int min, int max, int def) {
		int _value = def;
		try {
			_value = SDKBaseInfo.queryInt(key, min, max, def);
		} catch (Throwable e) {
		}
		return LimitValue(_value, min, max, def);
	}

	/**
	 * An out-of-range value is replaced by def when def itself lies in range; otherwise it is
	 * clamped. With min 1 and max 10, a value of 20 gives 5 when def is 5 and gives 10 when def is
	 * 0, while 7 stays 7.
	 */
	private static int LimitValue(int value, int min, int max, int def) {
		if (value < min || value > max) {
			if (def >= min && def <= max)
				return def;
		}
		return LimitValue(value, min, max);
	}

	private static int LimitValue(int value, int min, int max) {
		// Clamps the value into [min, max]; if min exceeds max, max wins.
		return Math.min(Math.max(value, min), max);
	}
}
