/*
 * Builds sample CodecTagInfo dots for exercising the player's tag display. Each private builder
 * fills one CodecTagInfo, stamping it with the shared livePid and debugEnv and a videoTimestamp
 * derived from the base time it is given. Each testX selector returns a one-element list from a
 * builder only when debugCount equals one of its step values, and null otherwise. init resets
 * debugCount to 0 and, when debuggerEnabled is set, replaces livePid, so it should run before
 * selectors are consulted for a new stream. All state lives in this singleton object, so every
 * caller shares the counter and the pid.
 */
package com.tencent.qqsports.player.module.tag

import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo
import com.tencent.qqsports.servicepojo.codec.CodecTagJumpInfo
import com.tencent.qqsports.servicepojo.codec.CodecTagSelectedArea

/**
 * 🐞🐞打点debug用的工具类
 */
object CodecTagDebugger {
    /**
     * Gate for init: while false, any pid passed to init is ignored and livePid keeps its current
     * value.
     */
    var debuggerEnabled = false //为true时，init会使用传入的pid
    private const val TAG = "CodecTagDebugger"

    /**
     * Step number the selectors compare against. Each selector fires only at its own values (1, 2,
     * 4, 6, 13, 14, 18), and no two selectors share a value, so at most one of them returns a
     * non-null list for a given count.
     */
    private var debugCount: Int = 0 //帮助分步添加tag用的计数器
    /**
     * Copied into every built tag's livePid, and changed only through init.
     */
    private var livePid: String = "17025" //测试用的pid
    /**
     * Copied into every built tag's appEnv.
     */
    private var debugEnv = "0" //测试用的

    fun init(pid: String?) {
        // Resetting the count makes the step sequence start again from zero on each init call.
        debugCount = 0
        // A null or empty pid leaves livePid untouched: with debugging enabled, init("A") followed
        // by init(null) still stamps tags with "A".
        if (debuggerEnabled && !pid.isNullOrEmpty()) {
            livePid = pid
        }
    }

    /**==================测试用代码 示范打点数据==========================*/
    //添加自定义tag
    private fun getCustomTag(baseTimeStamp: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "baseTimeStamp"
        // The timestamp sits one thousand below the base, so base 50000 gives "49000". actionType
        // "5" and the extMsg JSON string set this tag apart from the other builders.
        codecTagInfo.videoTimestamp = "${baseTimeStamp - 1000}"
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        codecTagInfo.actionType = "5"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "1"
        codecTagInfo.actionParams!!["hahaha_key"] = "hehehe"

        codecTagInfo.closeLeftTime = "20000"
        codecTagInfo.extMsg = "{\"chatAdsEntrance\":{\"desc\":\"fibaChinago\",\"imgUrl\":\"https://mat1.static.example/sports/sportapp/2019fiba/ChinaBanner.png\",\"jumpData\":{\"type\":\"0\",\"params\":{\"url\":\"https://www.portal.example\"}}}}\n"
        return codecTagInfo
    }

    /**弹h5*/
    private fun getShowH5Tag(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_show_h5"
        // Uses the base time unchanged. It attaches a jumpInfo with jumpType "1" and a page URL,
        // and sets fullScreenStyle "2", unlike the notify tag.
        codecTagInfo.videoTimestamp = "$baseTimeStampe"
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        codecTagInfo.actionType = "2"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "2"

        codecTagInfo.jumpInfo = CodecTagJumpInfo()
        codecTagInfo.jumpInfo?.jumpType = "1"
        codecTagInfo.jumpInfo?.jumpUrl = "https://portal.example/mkbsapp/quiz.htm?multiGid=642&singleGid=1618&columnId=100702"

        return codecTagInfo
    }

    /**h5通知tag*/
    private fun getH5NotifyTag(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_show_h5_notify"
        codecTagInfo.videoTimestamp = "$baseTimeStampe"
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        // Same shape as the custom tag but with actionType "1", no jumpInfo and no closeLeftTime.
        // testOpenH5 returns it at step 13, after the show-H5 tag at step 6.
        codecTagInfo.actionType = "1"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "1"
        codecTagInfo.actionParams!!["hahaha_key"] = "hehehe"

        return codecTagInfo
    }

    /**添加测试用的延时消失tag*/
    private fun getAlreadyEffectTag(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "dotid_5"
        // Placed ten thousand before the base, so base 50000 gives "40000" and the dot's time is
        // already behind the time it is built for.
        codecTagInfo.videoTimestamp = "${baseTimeStampe - 10000}"
        Loger.d(TAG, "showTime = ${codecTagInfo.videoTimestamp}")
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        codecTagInfo.actionType = "3"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["bootstrapStyle"] = "1"
        codecTagInfo.actionParams!!["fullScreenStyle"] = "1"
        codecTagInfo.actionParams!!["imgUrl"] = "https://img1.static.example/sports/pics/hv1/179/223/2312/150394844.png"
        codecTagInfo.actionParams!!["outsideImgUrl"] = "https://mat1.static.example/sports/lol/team/271.png"

        // Largest closeLeftTime among these builders. It is paired with a selectedArea and with a
        // jumpInfo that also carries an rnParams JSON string.
        codecTagInfo.closeLeftTime = "200000"

        codecTagInfo.jumpInfo = CodecTagJumpInfo()
        codecTagInfo.jumpInfo?.jumpType = "1"
        codecTagInfo.jumpInfo?.jumpUrl = "https://portal.example/mkbsapp/quiz.htm?multiGid=642&singleGid=1618&columnId=100702"
        codecTagInfo.jumpInfo?.rnParams = " {\"moduleName\":\"mall\",\"name\":\"mall\",\"pageName\":\"Hot\",\"pageParams\":\"mid\\u003d100000:15\",\"url\":\"https://mall.portal.example/mobile/index.html#/tabs/index/hotSaleProductList?mid\\u003d100000:15\\u0027\"}"
        codecTagInfo.selectedArea = CodecTagSelectedArea()
        codecTagInfo.selectedArea!!.x = "0.4"
        codecTagInfo.selectedArea!!.y = "0.4"
        codecTagInfo.selectedArea!!.w = "0.2"
        codecTagInfo.selectedArea!!.h = "0.2"

        return codecTagInfo
    }

    /**优先级测试的第一个tag*/
    private fun getExtraEntranceTagPriority1(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_priority_1"
        codecTagInfo.videoTimestamp = "$baseTimeStampe"
        Loger.d(TAG, "showTime = ${codecTagInfo.videoTimestamp}")
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        // Priority "2" here against "0" in getExtraEntranceTagPriority2. Both tags share the
        // timestamp rule, closeLeftTime, jumpUrl and selectedArea, so only priority,
        // bootstrapStyle and the image URLs differ between them.
        codecTagInfo.priority = "2"

        codecTagInfo.actionType = "3"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "1"
        codecTagInfo.actionParams!!["imgUrl"] = "https://mat1.static.example/sports/nba/logo/1602/15.png"
        codecTagInfo.actionParams!!["outsideImgUrl"] = "http://img3.imgtn.bdimg.com/it/u=3558283667,998185742&fm=26&gp=0.jpg"
        codecTagInfo.actionParams!!["bootstrapStyle"] = "1"
        codecTagInfo.closeLeftTime = "30000"

        codecTagInfo.jumpInfo = CodecTagJumpInfo()
        codecTagInfo.jumpInfo?.jumpType = "1"
        codecTagInfo.jumpInfo?.jumpUrl = "https://kbs.portal.example"
        codecTagInfo.selectedArea = CodecTagSelectedArea()
        codecTagInfo.selectedArea!!.x = "0.8"
        codecTagInfo.selectedArea!!.y = "0.7"
        codecTagInfo.selectedArea!!.w = "0.1"
        codecTagInfo.selectedArea!!.h = "0.1"

        return codecTagInfo
    }

    /**优先级测试的第二个tag*/
    private fun getExtraEntranceTagPriority2(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_priority_2"
        codecTagInfo.videoTimestamp = "$baseTimeStampe"
        Loger.d(TAG, "showTime = ${codecTagInfo.videoTimestamp}")
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"

        codecTagInfo.actionType = "3"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "1"
        codecTagInfo.actionParams!!["imgUrl"] = "https://img1.static.example/sports/pics/hv1/179/223/2312/150394844.png"
        codecTagInfo.actionParams!!["outsideImgUrl"] = "http://img4.imgtn.bdimg.com/it/u=1224572931,393283561&fm=26&gp=0.jpg"
        codecTagInfo.actionParams!!["bootstrapStyle"] = "0"
        codecTagInfo.closeLeftTime = "30000"

        codecTagInfo.jumpInfo = CodecTagJumpInfo()
        codecTagInfo.jumpInfo?.jumpType = "1"
        codecTagInfo.jumpInfo?.jumpUrl = "https://kbs.portal.example"
        codecTagInfo.selectedArea = CodecTagSelectedArea()
        codecTagInfo.selectedArea!!.x = "0.8"
        codecTagInfo.selectedArea!!.y = "0.7"
        codecTagInfo.selectedArea!!.w = "0.1"
        codecTagInfo.selectedArea!!.h = "0.1"

        return codecTagInfo
    }

    /**成对测试中先显示的tag*/
    private fun getCoupleShowDot(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_couple_dots_show"
        // Ten thousand before the base, while the hide tag uses the base itself, so when both are
        // built from one base the show tag's time comes first.
        codecTagInfo.videoTimestamp = "${baseTimeStampe - 10000}"
        Loger.d(TAG, "showTime = ${codecTagInfo.videoTimestamp}")
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        codecTagInfo.actionType = "3"
        codecTagInfo.actionParams = HashMap()
        codecTagInfo.actionParams!!["fullScreenStyle"] = "2"
        codecTagInfo.actionParams!!["imgUrl"] = "https://img1.static.example/sports/pics/hv1/179/223/2312/150394844.png"

        codecTagInfo.jumpInfo = CodecTagJumpInfo()
        codecTagInfo.jumpInfo?.jumpType = "1"
        codecTagInfo.jumpInfo?.jumpUrl = "https://kbs.portal.example"
        codecTagInfo.selectedArea = CodecTagSelectedArea()
        codecTagInfo.selectedArea!!.x = "0.4"
        codecTagInfo.selectedArea!!.y = "0.4"
        codecTagInfo.selectedArea!!.w = "0.2"
        codecTagInfo.selectedArea!!.h = "0.2"

        return codecTagInfo
    }

    /**用CloseDotId来让前面的tag消失*/
    private fun getCoupleHideDot(baseTimeStampe: Long): CodecTagInfo {
        val codecTagInfo = CodecTagInfo()
        codecTagInfo.dotId = "test_couple_dots_hide"
        codecTagInfo.videoTimestamp = "$baseTimeStampe"
        Loger.d(TAG, "hideTime = ${codecTagInfo.videoTimestamp}")
        codecTagInfo.livePid = livePid
        codecTagInfo.appEnv = debugEnv
        codecTagInfo.priority = "0"
        codecTagInfo.actionType = "4"
        codecTagInfo.actionParams = HashMap()

        // Must equal getCoupleShowDot's dotId ("test_couple_dots_show"); renaming either side
        // breaks the link between the pair.
        codecTagInfo.actionParams!!["closeDotId"] = "test_couple_dots_show"

        return codecTagInfo
    }

    /**添加带有关闭倒计时的tag*/
    private fun testCloseLeftTime(timeStamp: Long): List<CodecTagInfo>? {
        var dotList: MutableList<CodecTagInfo>? = null
        // Returns a list only at step 4; every other count yields null rather than an empty list.
        when (debugCount) {
            4 -> {
                Loger.d(TAG, "testCloseLeftTime")
                dotList = ArrayList()
                dotList.add(getAlreadyEffectTag(timeStamp))
            }
        }
        return dotList
    }

    /**测试两个不同优先级tag的效果*/
    private fun testPriority(timeStamp: Long): List<CodecTagInfo>? {
        var dotList: MutableList<CodecTagInfo>? = null
        // Step 14 yields the priority "2" tag and step 18 the priority "0" tag, each alone in its
        // own list.
        when (debugCount) {
            14 -> {
                Loger.d(TAG, "testPriority, first dot")
                dotList = ArrayList()
                dotList.add(getExtraEntranceTagPriority1(timeStamp))
            }

            18 -> {
                Loger.d(TAG, "testPriority, second dot")
                dotList = ArrayList()
                dotList.add(getExtraEntranceTagPriority2(timeStamp))
            }
        }
        return dotList
    }

    /**测试成对tag中显示的tag*/
    private fun testCoupleDots(timeStamp: Long): List<CodecTagInfo>? {
        var dotList: MutableList<CodecTagInfo>? = null
        // Only step 1 produces the show half of the pair, which is placed ten thousand before the
        // given time.
        when (debugCount) {
            1 -> {
                Loger.d(TAG, "testCoupleDots, first dot")
                dotList = ArrayList()
                dotList.add(getCoupleShowDot(timeStamp))
            }

        }
        return dotList
    }

    /**测试弹h5的效果*/
    private fun testOpenH5(timeStamp: Long): List<CodecTagInfo>? {
        var dotList: MutableList<CodecTagInfo>? = null
        // Step 6 yields the tag that carries jumpInfo, and step 13 the notify tag without it.
        when (debugCount) {
            6 -> {
                Loger.d(TAG, "testCoupleDots, first dot")
                dotList = ArrayList()
                dotList.add(getShowH5Tag(timeStamp))
            }

            13 -> {
                Loger.d(TAG, "testCoupleDots, second dot")
                dotList = ArrayList()
                dotList.add(getH5NotifyTag(timeStamp))
            }
        }
        return dotList
    }

    /**测试自定义tag的效果 */
    private fun testComeOnChina(timeStamp: Long): List<CodecTagInfo>? {
        var dotList: MutableList<CodecTagInfo>? = null
        // Step 2 yields the tag built by getCustomTag; every other count returns null.
        when (debugCount) {
            2 -> {
                Loger.d(TAG, "testCustomTag, first dot")
                dotList = ArrayList()
                dotList.add(getCustomTag(timeStamp))
            }
        }
        return dotList
    }

    //=============================分割线：测试公共接口===================================
    fun onTimeTick(timeStamp: Long): ArrayList<CodecTagInfo>? {
        // Returns null for every timestamp, so callers must handle a null list.
        return null
    }
    //===========================分割线：测试公共接口结束=================================
}
