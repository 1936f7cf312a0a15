// Stand-in for the light effect engine (org.light, outside code; a renderer): its detector results listener.
package org.light.listener;

import org.light.bean.BodyData;
import org.light.bean.FaceData;
import org.light.bean.HandData;

import java.util.List;

public interface AIDataListener {
    void onFaceDataUpdated(List<FaceData> list);

    void onHandDataUpdated(List<HandData> list);

    void onBodyDataUpdated(List<BodyData> list);
}
