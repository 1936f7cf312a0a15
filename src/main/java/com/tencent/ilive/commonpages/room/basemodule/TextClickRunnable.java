/*
 * Runnable that calls onTextClick on its owner DemoModule.
 */
package com.tencent.ilive.commonpages.room.basemodule;

class TextClickRunnable implements Runnable {
    DemoModule owner;
    @Override
    public void run(){
        owner.onTextClick();
    }
}
