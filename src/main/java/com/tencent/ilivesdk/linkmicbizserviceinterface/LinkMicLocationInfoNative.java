/*
 * Gives the size of a mixed picture and, for each user key, the rectangle that user's picture
 * takes in it, all as doubles with no unit fixed here. userLocations is a LinkedHashMap, so
 * iteration follows insertion order, and putting an existing key again replaces its rectangle
 * without moving it.
 */
package com.tencent.ilivesdk.linkmicbizserviceinterface;

import java.util.LinkedHashMap;
import java.util.Map;

/** Where each linked user's picture lies in the mixed picture (borderWidth by borderHeight). */
public class LinkMicLocationInfoNative {
    public static class LocationItem {
        public double x;
        public double y;
        public double width;
        public double height;

        public LocationItem() {
        }

        public LocationItem(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // For example, LocationItem(0, 0, 360, 640) prints as LocationItem{0.0,0.0
            // 360.0x640.0}.
            return "LocationItem{" + x + "," + y + " " + width + "x" + height + "}";
        }
    }

    public double borderWidth;
    public double borderHeight;
    public Map<Long, LocationItem> userLocations = new LinkedHashMap<>();

    @Override
    public String toString() {
        return "LinkMicLocationInfoNative{" + borderWidth + "x" + borderHeight + ", " + userLocations + "}";
    }
}
