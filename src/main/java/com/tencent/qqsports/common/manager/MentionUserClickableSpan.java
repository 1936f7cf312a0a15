package com.tencent.qqsports.common.manager;

import android.text.style.ClickableSpan;

/**
 * 提及某人的ClickableSpan
 */
abstract class MentionUserClickableSpan extends ClickableSpan {
}
