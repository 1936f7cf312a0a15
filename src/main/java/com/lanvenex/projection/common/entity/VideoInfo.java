/*
 * Parcelable video description, with Gson key names from SerializedName and toString rendered as
 * JSON. The Parcel constructor and writeToParcel handle the same fields in the same order.
 * playright, result and playExtraInfo are not parcelled, so they come back null after a round
 * trip.
 */
package com.lanvenex.projection.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanvenex.aiagent.base.utils.JSON;

import java.util.ArrayList;

public class VideoInfo implements Parcelable {
    public String cid;
    @SerializedName("cid_title")
    public String cidTitle;
    public String lid;
    @SerializedName("lid_title")
    public String lidTitle;
    public String vid;
    @SerializedName("vid_title")
    public String vidTitle;
    public String pid;
    @SerializedName("pid_title")
    public String pidTitle;
    public ClarityInfo clarity;
    public ArrayList<ClarityInfo> clarityList;
    public long duration;
    public long offset;
    @SerializedName("is_skip_op")
    public boolean isSkipOp;  // 是否跳过片头
    @SerializedName("is_play_ad")
    public boolean isPlayAd;  // 剧集类型是否跳过片头视频
    @SerializedName("from_platform")
    public String fromPlatform; // 片源平台

    public ArrayList<Integer> playright; // 是否会员影片
    public int toushe = 0;
    public String status;
    public String result;
    public PlayExtraInfo playExtraInfo;

    public VideoInfo() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel; a new field has to be
     * added to both at the same place, or every later value is read from the wrong offset.
     */
    protected VideoInfo(Parcel in) {
        cid = in.readString();
        cidTitle = in.readString();
        lid = in.readString();
        lidTitle = in.readString();
        vid = in.readString();
        vidTitle = in.readString();
        pid = in.readString();
        pidTitle = in.readString();
        duration = in.readLong();
        offset = in.readLong();
        // A null clarity is written and read back as null by writeParcelable and readParcelable.
        clarity = in.readParcelable(ClarityInfo.class.getClassLoader());
        // writeTypedList writes a null list as -1, which createTypedArrayList turns back into
        // null, so a missing clarity list stays null rather than empty.
        clarityList = in.createTypedArrayList(ClarityInfo.CREATOR);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isSkipOp = in.readByte() != 0;
        isPlayAd = in.readByte() != 0;
        fromPlatform = in.readString();
        toushe = in.readInt();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cidTitle);
        dest.writeString(lid);
        dest.writeString(lidTitle);
        dest.writeString(vid);
        dest.writeString(vidTitle);
        dest.writeString(pid);
        dest.writeString(pidTitle);
        dest.writeLong(duration);
        dest.writeLong(offset);
        dest.writeParcelable(clarity, flags);
        dest.writeTypedList(clarityList);
        dest.writeByte((byte) (isSkipOp ? 1 : 0));
        dest.writeByte((byte) (isPlayAd ? 1 : 0));
        dest.writeString(fromPlatform);
        dest.writeInt(toushe);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public String toString() {
        return JSON.getInstance().toJson(this);
    }
}
