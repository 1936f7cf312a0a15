// Stand-in for the light effect engine (org.light, outside code; a renderer): a loaded material. Loading is a
// no-op that succeeds and records the template's path; the material has no lut, mesh, makeup, abilities
// or bound trackers.
package org.light;

public class LightAsset {
    final String path;

    private LightAsset(String path) {
        this.path = path;
    }

    public static LightAsset Load(String path, int flags) {
        return new LightAsset(path);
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
