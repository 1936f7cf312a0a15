/*
 * Serializable bean for a topic plugin holding a title, description and jump parameters; every
 * field is public and may be null.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * Description: 话题插件，主话题有的<br/>
 */
public class BbsTopicPluginPO implements Serializable {
    private static final long serialVersionUID = 4388399198705490608L;
    /**
     * 标题
     */
    public String title;

    /**
     * 描述
     */
    public String desc;

    /**
     * 跳转参数
     */
    public AppJumpParam jumpData;
}
