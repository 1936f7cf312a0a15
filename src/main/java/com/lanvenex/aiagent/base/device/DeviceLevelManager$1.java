package com.lanvenex.aiagent.base.device;

class DeviceLevelManager$1 implements Runnable {
    @Override
    public void run() {
        // Fills the cached level so later getLevel calls return at once.
        manager.getLevel();
    }

    DeviceLevelManager manager;
}
