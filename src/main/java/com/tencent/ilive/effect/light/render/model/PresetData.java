package com.tencent.ilive.effect.light.render.model;

import org.light.CameraController;
import org.light.LightAsset;

import java.util.ArrayList;
import java.util.List;

/** What a loaded material needs: the detector abilities it uses and the music it plays with. */
public class PresetData {
    private final MusicPresetData mMusicPresetData = new MusicPresetData();
    private final List<String> mAbilities = new ArrayList<>();

    public PresetData() {
    }

    public PresetData(LightAsset lightAsset, CameraController cameraController) {
        buildAbilityPresetData(lightAsset);
    }

    /** Takes the abilities (detector names) that the asset needs; none for no asset. */
    public PresetData buildAbilityPresetData(LightAsset lightAsset) {
        mAbilities.clear();
        if (lightAsset != null) {
            for (String ability : lightAsset.getAbilities()) {
                mAbilities.add(ability);
            }
        }
        return this;
    }

    public List<String> getAbilities() {
        return mAbilities;
    }

    public MusicPresetData getMusicPresetData() {
        return mMusicPresetData;
    }

    /** The music that goes with a magic material. */
    public static class MusicPresetData {
        private String mCombineMagicMusicIDS;

        public String getCombineMagicMusicIDS() {
            return mCombineMagicMusicIDS;
        }

        public void setCombineMagicMusicIDS(String combineMagicMusicIDS) {
            mCombineMagicMusicIDS = combineMagicMusicIDS;
        }
    }
}
