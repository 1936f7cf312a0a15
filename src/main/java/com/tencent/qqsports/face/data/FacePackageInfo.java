/*
 * Serializable description of one sticker package: tab icons, group name and id, and its face
 * items.
 */
package com.tencent.qqsports.face.data;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 表情包基本信息
 */
public class FacePackageInfo implements Serializable {
	private static final long serialVersionUID = 7441020740508374501L;

	public String iconHit; //tab栏选中状态icon
	public String groupName; //表情组名字
	public String icon;  //表情图标的url
	public String groupId; // 分组ID
    public List<FaceItem> encoder;

    /**
     * Returns the encoder list object itself, so callers see and change the same list.
     */
    public List<FaceItem> getFaceNameList() {
        return encoder;
    }

}
