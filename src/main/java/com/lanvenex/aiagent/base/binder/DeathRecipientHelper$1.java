package com.lanvenex.aiagent.base.binder;

class DeathRecipientHelper$1 implements Runnable {
    @Override
    public void run() {
        // The recipient may be unset; skip it rather than throw.
        if(helper.deathRecipient != null) {
            helper.deathRecipient.binderDied();
        }
    }

    DeathRecipientHelper helper;
}
