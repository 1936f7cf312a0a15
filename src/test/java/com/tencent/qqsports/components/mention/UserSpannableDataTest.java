/*
 * Builds mention text for a user named Tom and checks which spans wrap it.
 */
package com.tencent.qqsports.components.mention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.text.Spanned;

import com.tencent.qqsports.common.BaseTestSupport;
import com.tencent.qqsports.servicepojo.MentionedUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSpannableDataTest {

    @Test
    public void mentionHidesTheBracketsAndColoursTheName() {
        BaseTestSupport.startApp();
        Spanned text = (Spanned) new UserSpannableData("Tom", MentionedUserInfo.newInstance("7", "Tom")).spannedText();

        assertEquals("[@Tom]", text.toString());
        EmptySpan[] hidden = text.getSpans(0, text.length(), EmptySpan.class);
        assertEquals(2, hidden.length);
        CustomColorSpan[] coloured = text.getSpans(0, text.length(), CustomColorSpan.class);
        assertEquals(1, coloured.length);
        // In "[@Tom]", index 0 is '[' and 5 is ']', so a colour span from 1 to 5 covers exactly
        // "@Tom" and leaves the brackets outside it.
        assertEquals(1, text.getSpanStart(coloured[0]));
        assertEquals(5, text.getSpanEnd(coloured[0]));
    }

    @Test
    public void nameMissingFromTheTextLeavesItPlain() {
        BaseTestSupport.startApp();
        Spanned text = (Spanned) new UserSpannableData("Tom", MentionedUserInfo.newInstance("7", "Ann")).spannedText();

        // A user name that differs from the text gives a plain result with no spans of any kind;
        // Object.class matches every span.
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
        // Null text and a null user give null rather than empty text.
        assertNull(new UserSpannableData(null, null).spannedText());
    }
}
