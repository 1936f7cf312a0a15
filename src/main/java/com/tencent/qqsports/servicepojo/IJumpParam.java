/*
 * The single method returns another IJumpParam; each implementation decides what the copy holds.
 */
package com.tencent.qqsports.servicepojo;

/**
 * 用于实现跳转后可在右上角有DLNA按钮的资讯文章详情页Activity的跳转参数
 */
public interface IJumpParam {

    IJumpParam cloneDlnaCopy();
}
