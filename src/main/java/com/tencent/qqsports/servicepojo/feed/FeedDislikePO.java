/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.tencent.qqsports.servicepojo.feed;

public class FeedDislikePO {

}
