/*
 * Serializable group of three CardConfig slots named un, left and right. Each slot has a plain
 * getter and setter with no validation, so any slot may be null.
 */
package com.tencent.qqsports.servicepojo.clockin;

import java.io.Serializable;

public class CardConfigGroup implements Serializable {
    private static final long serialVersionUID = -3949976640230096310L;
    /**
     * The field names un, left and right equal the ClockInCardInfo constants MIDDLE, LEFT and
     * RIGHT.
     */
    private CardConfig un;

    public CardConfig getUn() {
        return un;
    }

    public void setUn(CardConfig un) {
        this.un = un;
    }

    public CardConfig getLeft() {
        return left;
    }

    public void setLeft(CardConfig left) {
        this.left = left;
    }

    public CardConfig getRight() {
        return right;
    }

    public void setRight(CardConfig right) {
        this.right = right;
    }

    private CardConfig left;
    private CardConfig right;

}
