// Stand-in for the light effect engine (org.light, outside code; a renderer): a loaded material. Loading is a
// no-op that succeeds; the material has no lut, mesh, makeup, abilities or bound trackers.
package org.light;

public class LightAsset {
    private LightAsset() {
    }

    public static LightAsset Load(String path, int flags) {
        return new LightAsset();
    }

    public boolean hasLut() {
        return false;
    }

    public boolean hasMesh() {
        return false;
    }

    public boolean hasMakeup() {
        return false;
    }

    public String[] getAbilities() {
        return new String[0];
    }

    public String[] getBoundsTrackerPlaceHolders() {
        return new String[0];
    }

    public void nativeFinalize() {
    }
}
