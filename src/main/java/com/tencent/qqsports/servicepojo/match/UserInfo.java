/*
 * Holds one user's profile as parsed from JSON, and as passed between Android components through a
 * Parcel. Gson fills the fields, and for name and avatar it also accepts alternate keys. The
 * Parcel constructor and writeToParcel carry only part of the fields, in one shared order after
 * the base class's data; desc, the level fields, unRead, inLive, live, liveJumpData and identities
 * are not written, so a parcelled copy comes back without them. The getters build display values
 * by falling back: a direct field first, then the first entry of identities or the live status.
 * Flags such as isOwner and vipType are kept as strings, with "1" meaning yes.
 */
package com.tencent.qqsports.servicepojo.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.LiveStatus;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpParam;

import java.util.List;

/**
 * 用户信息 pojo
 */
public class UserInfo extends BaseDataPojo implements Parcelable {
    private static final long serialVersionUID = 709475418870494313L;

    /**
     * Gson reads this from the "name" key, or from "nick" when the JSON uses that key instead.
     */
    @SerializedName(value = "name", alternate = {"nick"})
    public String name;

    public String id;
    /**
     * Filled from "avatar", or from "head" as the alternate key.
     */
    @SerializedName(value = "avatar", alternate = {"head"})
    public String avatar;
    /**
     * Stays -1 when neither the JSON nor a caller sets it.
     */
    public int type = -1;
    public String vipType;
    public String qq;
    public String gender;

    public String instruction;
    private String desc;
    private String level;
    private String levelIcon;
    private String levelIconAspect;
    private AppJumpParam levelJumpData;
    private String levelName;

    public String verifyDesc;
    public String isOwner; // "1" 表示是自己，"0" 表示不是
    private int standSelf;
    public long updateTime;

    public AppJumpParam jumpData;
    public String followed; // 1, 已关注, 0未关注
    public boolean showUnFollowedAnimator = false;
    public String fansNum;      // 粉丝数量
    private String identifyName;    // 作者身份描述
    private String identifyIcon;    // 作者身份图标
    public String signature;

    // 标记是否为未读
    private boolean unRead;

    private boolean inLive; // 在直播状态

    private LiveStatus live;

    private AppJumpParam liveJumpData; // 在直播状态的跳转参数

    public List<UserIdentity> identities; // 用户身份标识列表

    /**
     * Transient, so Java serialization skips it; getIdentity fills it lazily from identities.
     */
    private transient UserIdentity identity; // 当前用户身份标识，取 identities 的第一个

    public UserInfo() {
    }

    public UserInfo(final String userName, String userAvatar) {
        name = userName;
        avatar = userAvatar;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later read.
     */
    protected UserInfo(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        type = in.readInt();
        vipType = in.readString();
        qq = in.readString();
        gender = in.readString();
        verifyDesc = in.readString();
        isOwner = in.readString();
        standSelf = in.readInt();
        updateTime = in.readLong();
        jumpData = in.readParcelable(AppJumpParam.class.getClassLoader());
        followed = in.readString();
        // The boolean travels as one byte, where 1 means true.
        showUnFollowedAnimator = in.readByte() != 0;
        fansNum = in.readString();
        identifyName = in.readString();
        identifyIcon = in.readString();
        signature = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(type);
        dest.writeString(vipType);
        dest.writeString(qq);
        dest.writeString(gender);
        dest.writeString(verifyDesc);
        dest.writeString(isOwner);
        dest.writeInt(standSelf);
        dest.writeLong(updateTime);
        dest.writeParcelable(jumpData, flags);
        dest.writeString(followed);
        dest.writeByte((byte) (showUnFollowedAnimator ? 1 : 0));
        dest.writeString(fansNum);
        dest.writeString(identifyName);
        dest.writeString(identifyIcon);
        dest.writeString(signature);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * vipState is stored as its decimal string, so 1 becomes "1", which isVipStatus then treats as
     * VIP; isOwner is set to "1".
     */
    public static UserInfo createMySelfUserInfo(String qqNick, String qqIcon, int vipState) {
        UserInfo mySelfInfo = new UserInfo(qqNick, qqIcon);
        mySelfInfo.vipType = vipState + "";
        mySelfInfo.setIsMySelf(true);
        return mySelfInfo;
    }

    public int getVipStatus() {
        return CommonUtil.optInt(vipType);
    }

    public boolean isVipStatus() {
        return TextUtils.equals("1", vipType);
    }

    public boolean isMySelf() {
        // True only when isOwner is exactly "1"; null, "" and "0" all give false.
        return  !TextUtils.isEmpty(isOwner) && TextUtils.equals("1", isOwner);
    }

    private void setIsMySelf(boolean isMyself) {
        isOwner = isMyself ? "1" : "0";
    }

    /**
     * Equal by reference, or by id, avatar, vipType and name together, so the same id with a
     * changed avatar counts as a different user; user must be non-null unless it is this object.
     */
    public boolean isSameUserInfo(UserInfo user) {
        return user == this || (TextUtils.equals(user.id, id) && TextUtils.equals(user.avatar, avatar)
                && TextUtils.equals(user.vipType, vipType) && TextUtils.equals(user.name, name));
    }

    /**
     * A non-empty identifyIcon wins; otherwise the first identity's icon is used, or null when
     * there is no identity.
     */
    public String getIdentityIcon() {
        return !TextUtils.isEmpty(identifyIcon) ? identifyIcon : (getIdentity() == null ? null : getIdentity().icon);
    }

    public String getIdentityInfo() {
        return !TextUtils.isEmpty(identifyName) ? identifyName : (getIdentity() == null ? null : getIdentity().info);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The first element is cached once found. A null result is not cached, so later calls check
     * again; once an identity is cached, later changes to identities are not seen.
     */
    public UserIdentity getIdentity() {
        if (identity == null) {
            identity = (identities == null || identities.size() < 1) ? null : identities.get(0);
        }
        return identity;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public boolean isInLive() {
        // Having a live object counts as live whatever inLive holds.
        return live != null || inLive;
    }

    public void setInLive(boolean inLive) {
        this.inLive = inLive;
    }

    public AppJumpParam getLiveJumpData() {
        // Jump data from the live object takes precedence over the value given to setLiveJumpData.
        return live != null ? live.getJumpData() : liveJumpData;
    }

    public void setLiveJumpData(AppJumpParam liveJumpData) {
        this.liveJumpData = liveJumpData;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", vipType='" + vipType + '\'' +
                ", qq='" + qq + '\'' +
                ", jumpData=" + jumpData +
                ", gender='" + gender + '\'' +
                ", isOwner='" + isOwner + '\'' +
                ", standSelf=" + standSelf +
                ", followed=" + followed +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public String getExposureId() {
        // Falls back to the user id when the base class gives an empty exposure id.
        return TextUtils.isEmpty(super.getExposureId()) ? id : super.getExposureId();
    }

    public String getCpAuthorDesc() {
        // Unlike getIdentityInfo, this does not consult identities: identifyName, else signature.
        return !TextUtils.isEmpty(identifyName) ? identifyName : signature;
    }

    public String getDesc() {
        // Identity info (identifyName, or the first identity's info) wins; desc is returned only
        // when that is empty.
        String identityInfo = getIdentityInfo();
        return TextUtils.isEmpty(identityInfo) ? desc : identityInfo;
    }

    public String getLevel() {
        return level;
    }

    public String getRoomId() {
        // Follows the live jump data to its param and then its room id; returns null if either is
        // missing.
        AppJumpParam jumpData = getLiveJumpData();
        JumpParam param = jumpData != null ? jumpData.getParam() : null;
        return param != null ? param.getRoomId() : null;
    }
}
