/*
 * Holds one process-wide logger that starts as a default SimpleLogInterface; setLogger replaces it
 * only with a non-null argument, so getLogger never returns null.
 */
package com.tencent.ilive.opensdk.utils;

import com.tencent.ilive.opensdk.loginterface.SimpleLogInterface;

public class LogUtils {
    private static SimpleLogInterface simpleLogInterface = new SimpleLogInterface();

    public static void setLogger(SimpleLogInterface logger){
        if(logger != null){
            simpleLogInterface = logger;
        }
    }

    public static SimpleLogInterface getLogger(){
        return simpleLogInterface;
    }

}
