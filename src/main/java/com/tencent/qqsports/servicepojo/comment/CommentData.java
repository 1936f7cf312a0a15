/*
 * Keeps a list of comments for a room, growing it at either end as more pages arrive and trimming
 * entries from its front. The list is created lazily, so null and empty both count as empty. Each
 * method that changes the list resets total to the current list size, and clear sets it to 0.
 */
package com.tencent.qqsports.servicepojo.comment;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentData extends BaseDataPojo {
    private static final long serialVersionUID = 1764360846935950756L;
    /**
     * Starts at -1 until the list is first changed.
     */
    private int total = -1;
    private ArrayList<CommentInfo> comment; //评论列表
    private String roomVid;

    public List<CommentInfo> getCommentList() {
        return comment;
    }

    public CommentInfo getCommentAt(int position) {
        // Returns null when position is at or past the end.
        return getSize() > position ? comment.get(position) : null;
    }

    public String getRoomVid() {
        return roomVid;
    }

    public boolean isEmpty() {
        return comment == null || comment.size() <= 0;
    }

    public int getSize() {
        return comment != null ? comment.size() : 0;
    }

    public void addItem(CommentInfo item) {
        int position = comment == null ? 0 : comment.size();
        addItem(position, item);
    }

    public boolean addItem(int position, CommentInfo item) {
        // Inserts only when position is at most the current size and item is non-null, creating
        // the list on first use; a position equal to size appends.
        if (getSize() >= position && item != null) {
            if (comment == null) {
                comment = new ArrayList<>();
            }
            comment.add(position, item);
            total = comment.size();
        }
        return false;
    }

    public boolean addAll(Collection<CommentInfo> dataList) {
        boolean rst = false;
        if (comment == null) {
            comment = new ArrayList<>();
        }
        // The list is created even for empty input, so total becomes 0 and the result stays false.
        if (dataList != null && dataList.size() > 0) {
            rst = comment.addAll(dataList);
        }
        total = comment.size();
        return rst;
    }

    public boolean prependMoreComments(CommentData commentData) {
        boolean res = false;
        if (commentData != null && commentData.getSize() > 0) {
            if (comment != null) {
                comment.addAll( 0, commentData.comment);
            } else {
                // With no list yet, the other object's list is adopted as is, so both objects then
                // share the same list.
                comment = commentData.comment;
            }
            total = comment.size();
            res = true;
        }
        return res;
    }

    public boolean appendMoreComments(CommentData commentData) {
        boolean res = false;
        if (commentData != null && commentData.getSize() > 0) {
            // An empty own list is replaced outright by the other's list, which is then shared, as
            // in prependMoreComments.
            if (comment != null && comment.size() > 0) {
                comment.addAll(commentData.comment);
            } else {
                comment = commentData.comment;
            }
            total = comment.size();
            res = true;
        }
        return res;
    }

    public String getLastCommentId() {
        String cid = null;
        int size = getSize();
        if (size > 0) {
            CommentInfo info = comment.get(size - 1);
            // Null when the list is empty or the last entry is null.
            cid = info != null ? info.id : null;
        }
        return cid;
    }

    public String getFirstCommentId() {
        String cid = null;
        if (getSize() > 0) {
            CommentInfo info = comment.get(0);
            cid = info != null ? info.id : null;
        }
        return cid;
    }

    public void clear() {
        if (comment != null) {
            comment.clear();
        }
        total = 0;
    }

    public boolean trimList(int maxLimit, int preservedCnt) {
        int size = getSize();
        boolean res = false;
        // Removes the first preservedCnt entries once size reaches maxLimit. For example, maxLimit
        // 100, preservedCnt 20 and size 100 drop indices 0 to 19, leaving 80; subList.clear
        // removes them from the backing list.
        if (preservedCnt > 0 && maxLimit > preservedCnt && size >= maxLimit) {
            List<CommentInfo> subList = comment.subList(0, preservedCnt);
            subList.clear();
            total = comment.size();
            res = true;
        }
        return res;
    }

    public String toString() {
        return "CommentData(size = " + getSize() + ")";
    }
}
