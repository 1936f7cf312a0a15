/*
 * Immutable result of a location request: a city name plus latitude and longitude.
 */
package com.tencent.falco.base.libapi.location;

public class LocationInfo {
    private final String city;
    private final double lat;
    private final double lng;

    public LocationInfo(String city, double lat, double lng) {
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    /**
     * Coordinates are stored as doubles and returned as text through String.valueOf, so 31.2 reads
     * "31.2" and 0 reads "0.0".
     */
    public String getLat() {
        return String.valueOf(lat);
    }

    public String getLng() {
        return String.valueOf(lng);
    }
}
