/*
 * Callback for a comment reply: success, or failure with an error id and a message.
 */
package com.tencent.qqsports.modules.interfaces.comment;

public interface ICommentReplyListener
{
    void onSuccess();

    void onFail(int errorId, String message);
}
