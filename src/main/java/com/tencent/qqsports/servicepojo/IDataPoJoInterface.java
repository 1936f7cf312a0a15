package com.tencent.qqsports.servicepojo;

/**
 * 解析pojo类的接口
 */
public interface IDataPoJoInterface {
}
