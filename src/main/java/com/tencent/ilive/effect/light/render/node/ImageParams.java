package com.tencent.ilive.effect.light.render.node;

import com.tencent.tavkit.ciimage.CIImage;

import java.util.ArrayList;
import java.util.List;

/** The images a frame carries through the chain; each filter reads and replaces channel 0. */
public class ImageParams {
    public List<ImageTrackPair> videoChannelImages = new ArrayList<>();

    /** An image and the track it came from (null for the camera). */
    public static class ImageTrackPair {
        private CIImage mImage;
        private final Object mTrack;

        public ImageTrackPair(CIImage image, Object track) {
            mImage = image;
            mTrack = track;
        }

        public CIImage getImage() {
            return mImage;
        }

        public void setImage(CIImage image) {
            mImage = image;
        }

        public Object getTrack() {
            return mTrack;
        }
    }
}
