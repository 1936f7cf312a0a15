/*
 * Argument guard that throws NullPointerException with the tag in brackets when the value is null.
 */
package com.lanvenex.aiagent.base.utils;

public class Checker {

    public static void checkNotNull(Object o, String tag) {
        if(o == null){
            throw new NullPointerException("[" + tag + "] argument should not be null!");
        }
    }

}
