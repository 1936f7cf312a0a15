package com.tencent.ilivesdk.accompanywatchserviceinterface;

/**
 * Starts mixing a film into the anchor's stream: the canvas, where the film and the anchor's
 * picture go on it, the part of the anchor's picture kept (as fractions), and the film's volume.
 */
public class AccomStartRequest {
    public long roomId;
    public long anchorUid;
    public String url;
    public int volumeRatio;
    public int adjustVolumeSwitch;
    public int canvasWidth;
    public int canvasHeight;
    public String canvasColor;
    public int videoX;
    public int videoY;
    public int videoWidth;
    public int videoHeight;
    public int layoutX;
    public int layoutY;
    public int layoutWidth;
    public int layoutHeight;
    public double cropX;
    public double cropY;
    public double cropWidth;
    public double cropHeight;
}
