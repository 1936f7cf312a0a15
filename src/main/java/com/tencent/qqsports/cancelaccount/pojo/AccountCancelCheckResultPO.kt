/*
 * Holds the parsed result of the cancellation pre-check: a status string, two notice texts and an
 * optional detail block, with a success test and a factory for a ready-made success result.
 */
package com.tencent.qqsports.cancelaccount.pojo

import com.tencent.qqsports.servicepojo.BaseDataPojo

/**
 * Description: 应用内存储的预检数据
 *
 */
class AccountCancelCheckResultPO(val status: String?, //0-无问题；404-需补充信息；其它-提示用户的异常状态码；
                                      val noticeAfterCheck: String?,//用于提示用户的文案，一般用弹窗提示，status非0时才需要，status=0时为空；
                                      val noticeBeforeSubmit: String?, //用于提示用户的文案，一般用弹窗提示，status非0且非404时才需要

                                      /**
                                      "detail":{
                                         "copyWritingTips":"如需注销帐户，请将以下信息提供给 QQ 体育客服进行判断，点击复制后，请进入企业微信「QQsports 客服」频道进行投诉，原文件将予以处理，在您已添加的「QQsports 客服助手」微信会话框内回复 “1” 可在 3 分钟内接收到内容。",
                                         "copyWriting":"以下信息并非必须收集，如涉及对其使用，我司将严格遵照 《QQ 体育隐私政策》 帮助信息",
                                         "tuserinfo":"<token>",
                                         "tip":"用户还需要完成手机号与城市信息补充，请引导用户进入二次验证页面"
                                         },
                                       如果detail为空, 则表示可以直接提交去注销, 否则需要进去验证页面

                                      */
                                      val detail:AccountCancelDetailPO?) : BaseDataPojo() {
    /**
     * Success means an exact string match on "0"; a null status, or values such as "404" or " 0",
     * count as not successful.
     */
    val isStatusSuccess: Boolean get() = (status == "0")

    companion object {
        // Builds a result with status "0", both notices null and a detail that carries only the
        // two copy texts, its third field null. The detail is never null here, so code that tests
        // detail for null will not take the direct-submit branch for this instance.
        @JvmStatic
        fun newSuccessInstance(copyWritingTips: String?, copyWriting: String?): AccountCancelCheckResultPO {
            return AccountCancelCheckResultPO(status = "0", null, null, AccountCancelDetailPO(copyWritingTips, copyWriting, null))
        }
    }
}
