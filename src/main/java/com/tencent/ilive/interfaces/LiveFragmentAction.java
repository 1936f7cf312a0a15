package com.tencent.ilive.interfaces;

/** What a live fragment asks its activity to do. */
public enum LiveFragmentAction {
    CLOSE_ACTIVITY
}
