/*
 * Host callback that toggles the mirror status.
 */
package com.tencent.ilive.mirrorbuttoncomponent_interface;

public interface MirrorButtonComponentAdapter {
    void switchMirrorStatus();
}
