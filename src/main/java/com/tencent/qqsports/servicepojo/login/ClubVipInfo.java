/*
 * Serializable club membership entry. It exposes the club's image, name, title, id and jump
 * target, and turns the membership flag string into a boolean. The club id doubles as the unique
 * id for CollectionUtils.
 */
package com.tencent.qqsports.servicepojo.login;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
* 俱乐部vip信息实体
*/
public class ClubVipInfo implements CollectionUtils.IElementInterface, Serializable {
    /**
     * 俱乐部logo
     */
    private String clubImg;

    /**
     * 俱乐部名
     */
    private String clubName;

    /**
     * 是否是俱乐部vip
     */
    private String isClubVip;

    /**
     * 展示短语
     */
    private String title;

    /**
     * 俱乐部id
     */
    private String clubId;

    private AppJumpParam jumpData;

    private static final long serialVersionUID = -7560331547349970806L;

    public String getClubImg() {
        return clubImg;
    }

    public String getClubName() {
        return clubName;
    }

    public boolean isClubVip() {
        // True only for the exact string "1". Null or any other value gives false.
        return TextUtils.equals("1", isClubVip);
    }

    public String getTitle() {
        return title;
    }

    public String getClubId() {
        return clubId;
    }

    @Override
    public String getItemUniqueId() {
        // The unique id is the club id itself, so entries that share a club id count as the same
        // item.
        return clubId;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }
}
