/*
 * Reports exposure and click tracking events for the news feedback cells through cell() from
 * BaseExpClickTrack. Each method passes a cell name and fills parameters with add(it, ...) inside
 * the lambda. Exposure methods pass "exp" as the fourth argument, while click methods omit it.
 * Only the methods with a reasonId pass the feedback constant as the third argument.
 */
package com.tencent.qqsports.common.track

import android.content.Context
import com.tencent.qqsports.common.BaseExpClickTrack

object FeedbackTrack : BaseExpClickTrack() {
    /**
     * This constant is the third cell() argument for cellFeedbackExp, cellFeedbackClick and the
     * four-parameter cellFeedbackSubmitClick.
     */
    private const val feedback = "feedback"

    @JvmStatic
    fun cellFeedbackTopExp(context: Context?, newsId : String?) {
        // An explicit null fills the third position so that "exp" can be passed fourth.
        cell(context, "cell_feedback_top", null, "exp") {
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFeedbackTopClick(context: Context?, newsId : String?) {
        cell(context, "cell_feedback_top") {
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFeedbackBottomExp(context: Context?, newsId : String?) {
        cell(context, "cell_feedback_bottom", null, "exp") {
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFeedbackBottomClick(context: Context?, newsId : String?) {
        cell(context, "cell_feedback_bottom") {
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFeedbackExp(context: Context?, reasonId : String?, newsId : String?) {
        cell(context, "cell_feedback", feedback, "exp") {
            add(it, "reasonId", reasonId)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFeedbackClick(context: Context?, reasonId : String?, newsId : String?, pv: String?) {
        cell(context, "cell_feedback", feedback) {
            add(it, "reasonId", reasonId)
            add(it, "newsId", newsId)
            // The pv argument is reported under the parameter name "PagesName".
            add(it, "PagesName", pv)
        }
    }

    @JvmStatic
    fun cellFeedbackSubmitClick(context: Context?, reasonId : String?, newsId : String?, pv: String?) {
        cell(context, "cell_feedback_submit", feedback) {
            add(it, "reasonId", reasonId)
            add(it, "newsId", newsId)
            add(it, "PagesName", pv)
        }
    }


    /**
     * This overload is chosen by argument count. It sends only newsId and skips the feedback
     * constant.
     */
    @JvmStatic
    fun cellFeedbackSubmitClick(context: Context?, newsId : String?) {
        cell(context, "cell_feedback_submit") {
            add(it, "newsId", newsId)
        }
    }
}
