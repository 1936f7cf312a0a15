// Stand-in for the light effect engine (org.light, outside code; a renderer): a material's sound, which it does not play.
package org.light;

public class AudioOutput {
    public void release() {
    }
}
