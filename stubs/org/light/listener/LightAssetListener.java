// Stand-in for the light effect engine (org.light, outside code; a renderer): its material loading listener.
package org.light.listener;

import java.util.HashMap;

public interface LightAssetListener {
    void OnAssetProcessing(HashMap<String, String> hashMap);

    void OnLoadAssetError(int state);
}
