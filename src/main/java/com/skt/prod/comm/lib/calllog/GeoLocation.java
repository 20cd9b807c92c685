/*
 * Immutable record of one location fix: coordinates, accuracy, timestamp and source, plus an
 * optional id and place name, with the name's last word worked out at construction.
 * LocationTracker builds one for each incoming fix and hands out copies made with the copy
 * constructor.
 */
package com.skt.prod.comm.lib.calllog;

import com.skt.prod.comm.lib.utils.TextUtils2;

public final class GeoLocation {
    
    private long id = 0;
    private double latitude = 0D;
    private double longitude = 0D;
    private String locationName = null;
    private String lastLocationName = null;
    private long time = 0L;
    private LocationSource type = null;
    private float accuracy = 0f;
    
    /**
     * Used for live fixes: the id is 0 and there is no place name, so both name getters return
     * null.
     */
    public GeoLocation(double latitude, double longitude, float accuracy, long time, LocationSource type) {
        this.id = 0;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.locationName = null;
        this.time = time;
        this.type = type;
    }
    /**
     * Accuracy stays 0 here. lastLocationName is the last whitespace-separated token, so "A B C"
     * gives "C"; split drops trailing empty tokens, so "A B " gives "B".
     */
    public GeoLocation(long id, double latitude, double longitude, String locationName, long time, LocationSource type) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.time = time;
        this.type = type;
        if(TextUtils2.isTrimEmpty(locationName)) lastLocationName = null;
        else {
            String[] locationParsedArray = locationName.split("\\s");
            // An empty array, which split returns when every character is a separator, keeps the
            // whole name.
            if(locationParsedArray==null || locationParsedArray.length==0){
                lastLocationName = locationName;
            } else {
                lastLocationName = locationParsedArray[locationParsedArray.length-1];
            }
        }
    }
    
    /**
     * Copy constructor of GeoLocation
     */
    public GeoLocation(GeoLocation loc) {
        // Copies every field, including lastLocationName, so the name is not split again; loc must
        // be non-null.
        this.id = loc.id;
        this.latitude = loc.latitude;
        this.longitude = loc.longitude;
        this.accuracy = loc.accuracy;
        this.locationName = loc.locationName;
        this.lastLocationName = loc.lastLocationName;
        this.time = loc.time;
        this.type = loc.type;
    }
    
    public GeoLocation(double latitude, double longitude, long time, LocationSource type) {
        // Delegates with id 0 and no name, which leaves both name fields null and accuracy 0.
        this(0L, latitude, longitude, null, time, type);
    }
    
    public final long getId() {
        return id;
    }
    
    public final double getLatitude() {
        return latitude;
    }
    
    public final double getLongitude() {
        return longitude;
    }
    
    public final String getLocationName() {
        return locationName;
    }
    
    public final String getLastLocationName(){
        return lastLocationName;
    }
    
    public final long getTime() {
        return time;
    }
    
    public final LocationSource getType() {
        return type;
    }
    
    public final float getAccuracy() {
        return accuracy;
    }
    
    @Override
    public final String toString() {
        // Returns "" rather than null when no name was given.
        return (locationName != null) ? locationName : "";
    }

}
