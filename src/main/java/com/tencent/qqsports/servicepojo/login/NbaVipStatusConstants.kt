/*
 * Defines the string codes for VIP membership status: none, normal and senior.
 */
package com.tencent.qqsports.servicepojo.login

/**
 * VIP身份，
 * 0非会员，
 * 1普通会员，
 * 2高级会员
 */
class NbaVipStatusConstants {
    companion object {
        const val NONE = "0"
        const val NORMAL = "1"
        const val SENIOR = "2"
    }
}
