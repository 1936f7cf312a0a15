package com.lanvenex.projection.wan.https.body.request;

import com.lanvenex.projection.common.entity.PhoneInfo;
import com.lanvenex.projection.common.entity.TvInfo;

//{
//        "version": integer,
//        "phone": json,
//        "tv": json,
//        "auth": json,// 鉴权json 结构
//}
public class BindReq extends BaseReq{
    /**
     * scene and type are sent alongside the fields sketched above.
     */
    public String scene;
    public String type;
    public PhoneInfo phone;
    public TvInfo tv;
}
