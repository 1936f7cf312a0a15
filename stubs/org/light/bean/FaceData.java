// Stand-in for the light effect engine (org.light, outside code; a renderer): what a detector found in a frame.
package org.light.bean;

public class FaceData {
}
