/*
 * Empty marker interface; implementing it only tags a type.
 */
package com.tencent.qqsports.servicepojo;

public interface IFeedHotMatchItem {
}
