/*
 * Lets a list page supply the style it wants for its comment rows.
 */
package com.tencent.qqsports.recycler.wrapper;

/**
 * Description:
 * List页面，如果有自定义的评论列表，可以定制style
 */
public interface ICommentWrapperStyleListener {
    public CommentStyle getCommentWrapperStyle();
}
