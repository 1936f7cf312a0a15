/*
 * Wraps one video definition (quality level) as an IDefinitionInfo, built from player DefnInfo,
 * projection ClarityInfo or ClarityMap data, each mapped onto the same key, name, VIP, audio-only
 * and DRM fields. The static parse methods turn a list of any of these sources into a list sorted
 * from highest to lowest, where height is the number before a P in the display name.
 * getDefnAliasName strips that number to give a shorter label, and equality uses key and name
 * together.
 */
package com.tencent.qqsports.player.pojos;

import android.text.TextUtils;

import com.lanvenex.projection.common.entity.ClarityInfo;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.tvproj.projection.sdk.jce.ClarityMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalDefinitionInfo implements IDefinitionInfo {
    public static final String TAG = LocalDefinitionInfo.class.getSimpleName();

	public static final String DEFINITION_AUTO = ""; //自适应 auto

    public static final String DEFINITION_SHD = "shd"; //超清

	public static final String DEFINITION_HD = "hd"; //高清

	public static final String DEFINITION_FHD = "fhd";

    private static final Pattern DEFINITION_NAME_PATTERN = Pattern.compile("(\\d+)[P,p]");

    public static final String DEFINITION_AUDIO = "audio";
	public static final String DEFINITION_HDR = "hdr10";

	private String mDefinitionKey = null;// TVKNetVideoInfo.DefnInfo.getDefn();
	private String mDefinitionName = null; // TVKNetVideoInfo.DefnInfo.getDefnName()
	private boolean isVipOnly;
	private boolean isAudioOnly;
	private int drmType = 0;
	/**
	 * Shared instances returned by getDefaultDefinition and getDefaultDlnaDefn; every caller gets
	 * the same object.
	 */
	private static final LocalDefinitionInfo sDefaultDefinition = new LocalDefinitionInfo("sd", "标清", false);
	private static final LocalDefinitionInfo DLNA_DEFAULT_DEFN = new LocalDefinitionInfo(DEFINITION_SHD, "超清", false);

	/**
	 * Negates the ascending height comparison so taller definitions sort first: names "720P" and
	 * "1080P" give 720 - 1080 = -360, negated to 360, placing 1080P ahead. A null entry compares
	 * as equal to anything.
	 */
	private static final Comparator<IDefinitionInfo> descComparator = (lhs, rhs) -> {
        if (lhs == null || rhs == null) {
            return 0;
        }
        int descResult = compareDefinitionAccordingName(lhs.getDefinitionName(), rhs.getDefinitionName()) * -1;
        Loger.d(TAG, " descResult=" + descResult);
        return descResult;
    };

    public LocalDefinitionInfo(ClarityInfo clarityInfo) {
        update(clarityInfo);
    }

	public LocalDefinitionInfo(TVKNetVideoInfo.DefnInfo defnInfo) {
		update(defnInfo);
	}

    /**
     * A null ClarityMap leaves key and name null, which makes equals false and the comparator
     * treat the entry as equal to every other.
     */
    private LocalDefinitionInfo(ClarityMap info) {
	    if (info != null) {
            mDefinitionKey = info.clarityvalue;
            mDefinitionName = info.clarityname;
            isVipOnly = false;
        }
    }

	private LocalDefinitionInfo(String defKey, String defName, boolean isVip) {
		this.mDefinitionKey = defKey;
		this.mDefinitionName = defName;
		this.isVipOnly = isVip;
	}

	@Override
	public void update(Object definitionData) {
		if (definitionData instanceof TVKNetVideoInfo.DefnInfo) {
			update((TVKNetVideoInfo.DefnInfo) definitionData);
		}
	}

	public void update(TVKNetVideoInfo.DefnInfo defnInfo) {
		if (defnInfo != null) {
			this.mDefinitionKey = defnInfo.getDefn();
			this.mDefinitionName = defnInfo.getDefnName();
			// isVip() returns an int here, and only the value 1 marks the definition as VIP-only.
			this.isVipOnly = defnInfo.isVip() == 1;
			this.isAudioOnly = defnInfo.isAudioOnly();
			this.drmType = defnInfo.getDrm();
		}
	}

    public void update(ClarityInfo clarityInfo) {
        // Projection data carries no VIP, audio or DRM flags, so these reset to false and 0,
        // overwriting what an earlier update set.
        if (clarityInfo != null) {
            this.mDefinitionKey = clarityInfo.value;
            this.mDefinitionName = clarityInfo.name;
            this.isVipOnly = false;
            this.isAudioOnly = false;
            this.drmType = 0;
        }
    }

	@Override
	public boolean isVipOnly() {
		return isVipOnly;
	}

	@Override
	public boolean isAudioOnly() {
		return isAudioOnly;
	}

	@Override
	public String getDefinitionKey() {
		return mDefinitionKey;
	}

	@Override
	public String getDefinitionName() {
		return mDefinitionName;
	}

	@Override
	public String getDefnAliasName() {
		// Returns the part of the name before the first run of digits followed by P, so "High
		// 720P" yields "High". A name with no such number is returned whole, and a null name gives
		// null.
		String defnName = null;
		if (mDefinitionName != null) {
			String numberPart = null;
			Matcher matcher = DEFINITION_NAME_PATTERN.matcher(mDefinitionName);
			if (matcher.find()) {
				numberPart = matcher.group(1);
			}

			if (!TextUtils.isEmpty(numberPart)) {
				defnName = mDefinitionName.substring(0, mDefinitionName.indexOf(numberPart)).trim();
			} else {
				defnName = mDefinitionName;
			}
			// 去掉数字部分后为空时，仍使用原名称
			if (defnName.length() == 0) {
				defnName = mDefinitionName;
			}
		}
		return defnName;
	}

	/**
	 * 利用清晰度列表生成LocalDefinitionInfo数组（并倒序排了序）
	 */
	public static ArrayList<IDefinitionInfo> parseList(List<TVKNetVideoInfo.DefnInfo> infoList) {
		ArrayList<IDefinitionInfo> list = null;
		if (infoList != null && infoList.size() > 0) {
			list = new ArrayList<>(infoList.size());
			for (TVKNetVideoInfo.DefnInfo defMap : infoList) {
				// Audio-only entries are dropped, so a non-empty input can still yield an empty
				// list; null or empty input returns null.
				if (!defMap.isAudioOnly()) { // 过滤掉仅音频的
					list.add(new LocalDefinitionInfo(defMap));
				}
			}
			resortDefinitionListDesc(list);
		}
		return list;
	}

	public static ArrayList<IDefinitionInfo> parseClarityList(List<ClarityInfo> infoList) {
        ArrayList<IDefinitionInfo> list = null;
        if (infoList != null && infoList.size() > 0) {
            list = new ArrayList<>(infoList.size());
            for (ClarityInfo clarityInfo : infoList) {
                list.add(new LocalDefinitionInfo(clarityInfo));
            }
            resortDefinitionListDesc(list);
        }
        return list;
    }

	/**
	 * 由高到低排序
	 */
	private static void resortDefinitionListDesc(ArrayList<IDefinitionInfo> list) {
		if (list != null && list.size() > 0) {
			// Collections.sort is stable, so entries with equal height, or with no number in their
			// name, keep their input order.
			Collections.sort(list, descComparator);
		}
	}

    private static int compareDefinitionAccordingName(String lhsDef, String rhsDef) {
	    if (TextUtils.isEmpty(lhsDef) || TextUtils.isEmpty(rhsDef)) {
	        return 0;
        }
        Matcher lhsMatcher = DEFINITION_NAME_PATTERN.matcher(lhsDef);
        Matcher rhsMatcher = DEFINITION_NAME_PATTERN.matcher(rhsDef);
        int lhsHeight = 0;
        int rhsHeight = 0;
        // A name without a match counts as height 0, so it sorts after any name that carries a
        // number.
        String lhsString = lhsMatcher.find() ? lhsMatcher.group(1) : "0";
        String rhsString = rhsMatcher.find() ? rhsMatcher.group(1) : "0";
        try {
            lhsHeight = Integer.parseInt(lhsString);
            rhsHeight = Integer.parseInt(rhsString);
        } catch (NumberFormatException e) {
            Loger.e(TAG, "exception: " + e);
        }
        // The subtraction cannot overflow because both heights are non-negative ints.
        return lhsHeight - rhsHeight;
    }

    /**
     * 投屏清晰度列表生成LocalDefinitionInfo数组（并倒序排了序）
     */
    public static ArrayList<IDefinitionInfo> parseTVProjectList(List<ClarityMap> infoList) {
        ArrayList<IDefinitionInfo> list = null;
        if (infoList != null && infoList.size() > 0) {
            list = new ArrayList<>(infoList.size());
            for (ClarityMap defMap : infoList) {
                list.add(new LocalDefinitionInfo(defMap));
            }
            resortDefinitionListDesc(list);
        }
        return list;
    }

	@Override
	public int getDrmType() {
		return drmType;
	}

	@Override
	public boolean equals(Object obj) {
		IDefinitionInfo definitionInfo = null;
		// Any IDefinitionInfo implementation may compare equal, not just this class.
		if (obj instanceof IDefinitionInfo) {
			definitionInfo = (IDefinitionInfo) obj;
		} else {
			return false;
		}
		// Apart from identity, equality needs a non-null key and a non-null name on this object,
		// both equal to the other's, so two objects with null keys are unequal.
		return this == definitionInfo || (this.getDefinitionKey() != null && this.getDefinitionKey().equals(definitionInfo.getDefinitionKey())
				&& this.getDefinitionName() != null) && this.getDefinitionName().equals(definitionInfo.getDefinitionName());
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal objects hash alike.
		int result = mDefinitionKey != null ? mDefinitionKey.hashCode() : 0;
		result = 31 * result + (mDefinitionName != null ? mDefinitionName.hashCode() : 0);
		return result;
	}

	public static LocalDefinitionInfo getDefaultDefinition() {
		return sDefaultDefinition;
	}

	public static LocalDefinitionInfo getDefaultDlnaDefn() {
		return DLNA_DEFAULT_DEFN;
	}

	@Override
	public String toString() {
		return "LocalDefinitionInfo{" +
				"mDefinitionKey='" + mDefinitionKey + '\'' +
				", mDefinitionName='" + mDefinitionName + '\'' +
				", isVipOnly='" + isVipOnly + '\'' +
                ", isAudioOnly='" + isAudioOnly + '\'' +
				", drmType='" + drmType + '\'' +
				'}';
	}
}
