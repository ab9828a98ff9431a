/*
 * Copies the fields of an AgentEntity into public fields once, in the constructor, so later reads
 * need no entity; getId returns the copied ID boxed as a Long, and type returns the class's simple
 * name.
 */
package com.torbetix.lyve.content;

import android.util.Log;

import com.torbetix.agentlib.AgentEntity;

/**
 * 
 *  Wrapper for an Agent entity.
 *  
 */
public class AgentItem implements Item {

    /**
     * The same string serves as the log tag and as the value type() reports for every agent item.
     */
    public static final String TAG = AgentItem.class.getSimpleName();

    public long id;
    public String identity;
    public String name;
    public long birthday;
    public long capacity;
    public long available;
    public long used;
    public String deviceType;
    public String deviceClass;
    public String devicePlatform;
    public boolean isReplicationTarget; // whether this agent should get replicated data
    public double longitude;
    public double latitude;
    public long countImages;
    public long countVideos;

    public AgentItem(AgentEntity entity) {
        this.id = entity.getId();
        this.identity = entity.getIdentity();
        this.birthday = entity.getBirthdayTimestamp();
        this.name = entity.getDisplayName();
        // Logged after the ID and display name are copied, so the line shows both.
        Log.d(TAG, "#" + this.id + ": " + this.name);
        this.deviceType = entity.getDeviceType();
        this.deviceClass = entity.getDeviceClass();
        this.devicePlatform = entity.getDevicePlatform();
        // The entity reports the flag as a number, and any nonzero value counts as true, so 1, 2
        // or -1 all mark the agent as a replication target.
        this.isReplicationTarget = (entity.getIsReplicationTarget() != 0);
        this.capacity = entity.getStorageCapacity();
        this.available = entity.getStorageAvailable();
        this.used = entity.getStorageUsed();
        this.longitude = entity.getLongitude();
        this.latitude = entity.getLatitude();
        this.countImages = entity.getCountImage();
        this.countVideos = entity.getCountVideo();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String type() {
        return TAG;
    }
}
