package com.tencent.ilive.effect.light.render.utils;

import com.tencent.ilive.effect.light.render.model.PresetData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Picks the AI model files that a material's abilities need. */
public class AIUtils {
    /** A model file and the ability (agent) that loads it. */
    public static class AiModelInfo {
        public final String modelPath;
        public final String modelAgent;

        public AiModelInfo(String modelPath, String modelAgent) {
            this.modelPath = modelPath;
            this.modelAgent = modelAgent;
        }
    }

    /** One entry for each ability of the material whose model path is registered; the rest are skipped. */
    public static List<AiModelInfo> getALLModelPath(PresetData presetData, Map<String, String> modelPathMap) {
        List<AiModelInfo> result = new ArrayList<>();
        for (String ability : presetData.getAbilities()) {
            String path = modelPathMap.get(ability);
            if (path != null && !path.isEmpty()) {
                result.add(new AiModelInfo(path, ability));
            }
        }
        return result;
    }
}
