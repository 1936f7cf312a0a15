package com.tencent.ilive.beautyfilter;

/**
 * One item of the older beauty and filter panels: its type (-1 is "none"), name, icon, the filter
 * file for filters, the key its strength is saved under, whether it is chosen, and its strength.
 */
public class PTFilterItemInfo {
    public int type;
    public String name;
    public int resId;
    public String filterPath;
    public String saveKey;
    public boolean isSelected;
    public int progress;
    public int defProgress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDefProgress() {
        return defProgress;
    }

    /** Puts the strength back to its default and returns it. */
    public int resetProgress() {
        progress = defProgress;
        return progress;
    }

    /** Takes the item out of the selection. */
    public void resetSelected() {
        isSelected = false;
    }
}
