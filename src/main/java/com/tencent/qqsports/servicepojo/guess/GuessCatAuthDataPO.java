/*
 * Holds the reply on whether the user may read a guess article's detail, along with its price and
 * its free flag as an int.
 */
package com.tencent.qqsports.servicepojo.guess;

import java.io.Serializable;

/**
 * 猜主页文章详情是否可读的结构
 */
public class GuessCatAuthDataPO implements Serializable {
    private static final long serialVersionUID = 3971167178132423508L;
    public int access;

    public String price;

    public int isFree;//文章收费标签

    /**
     * access and isFree are compared against these; any value other than 1 counts as no access or
     * as paid.
     */
    public static final int HAS_AUTHEN_WATCH_ARTICLE = 1;//权限内标志
    public static final int CANNOT_WATCH_ARTICLE = 0;//权限外标志

    public static final int FREE_ARTICLE = 1; //免费标签
    public static final int PAY_ARTICLE = 0; //付费标签

    public boolean canWatchArticle() {
        return access == HAS_AUTHEN_WATCH_ARTICLE;
    }

    /**
     * For example, isFree 0 or 2 both give false here.
     */
    public boolean isArticleFree() {
        return isFree == FREE_ARTICLE;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
