// Stand-in for the light effect engine (org.light, outside code; a renderer): its tips listener.
package org.light.listener;

public interface TipsListener {
    void tipsNeedShow(String tips, String tipsIcon, int type, int duration);

    void tipsNeedHide(String tips, String tipsIcon, int type);
}
