/*
 * Keeps a binder and a death recipient so the recipient can be unlinked from that binder, and lets
 * a nested runnable forward a binder-died notice to the helper's recipient when one is set.
 */
package com.lanvenex.aiagent.base.binder;

import android.os.IBinder;

import com.lanvenex.aiagent.base.log.ALog;

public class DeathRecipientHelper {
    IBinder.DeathRecipient deathRecipient;
    private IBinder binder;

    public DeathRecipientHelper() {
    }

    public void unlistenBinderDeath() {
        if(binder != null) {
            try {
                binder.unlinkToDeath(deathRecipient, 0);
                ALog.info("DeathRecipientHelper", "unlistenBinderDeath: " + binder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when unlinking threw, so a repeated call finds null and does nothing.
            binder = null;
        }
    }

    static class BinderDiedRunnable implements Runnable {
        @Override
        public void run() {
            if(helper.deathRecipient != null) {
                helper.deathRecipient.binderDied();
            }
        }

        DeathRecipientHelper helper;
    }
}
