/*
 * Holds one scene row and lets it travel between Android components as a Parcel. The order in
 * which writeToParcel writes fields must match the order read back by both the Parcel constructor
 * and readFromParcel. id and on go through writeValue and readValue, so a null value survives the
 * round trip. The no-argument constructor queries the database through outputSceneId to give each
 * new scene a free two-digit hex id, which callers may then overwrite.
 */
package com.rw.mbox.DUX_View_Scene_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.rw.mbox.DUX_Core.db.DBScene;

public class SceneModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.sceneId);
        dest.writeString(this.sceneName);
        dest.writeString(this.json);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.timeInterval);
        dest.writeLong(this.serialNumber);
        dest.writeInt(this.index);
        dest.writeValue(this.on);
    }

    /**
     * Refills an existing instance in place, reading the same fields in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.sceneId = source.readString();
        this.sceneName = source.readString();
        this.json = source.readString();
        this.timestamp = source.readLong();
        this.timeInterval = source.readLong();
        this.serialNumber = source.readLong();
        this.index = source.readInt();
        this.on = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    protected SceneModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.sceneId = in.readString();
        this.sceneName = in.readString();
        this.json = in.readString();
        this.timestamp = in.readLong();
        this.timeInterval = in.readLong();
        this.serialNumber = in.readLong();
        this.index = in.readInt();
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor and allocate
     * typed arrays.
     */
    public static final Creator<SceneModel> CREATOR = new Creator<SceneModel>() {
        @Override
        public SceneModel createFromParcel(Parcel source) {
            return new SceneModel(source);
        }

        @Override
        public SceneModel[] newArray(int size) {
            return new SceneModel[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    /**
     * Each new instance may run up to 255 database lookups for its id. on defaults to true, and
     * the text fields default to empty strings rather than null.
     */
    public SceneModel() {
        this.sceneId = outputSceneId();
        this.sceneName = "";
        this.json = "";
        this.timestamp = 0;
        this.timeInterval = 0;
        this.serialNumber = 0;
        this.index = 0;
        this.on = true;
    }

    // Returns the first two-digit hex id not yet stored, or the last one tried
    public String outputSceneId() {
        String sceneId = "0";
        // The loop always runs, so the initial "0" is never returned. Casting to byte makes values
        // of 128 and above negative, but %02X prints a negative Byte as its unsigned value, so ids
        // run from 00 to FE. For example, with 00 to 0F already stored, the first free id is 10.
        for (int i = 0; i < 255; i++) {
            sceneId = String.format("%02X", (byte) (i & 0xFF));
            if (!DBScene.queryExistsSceneId(sceneId)) {
                break;
            }
        }
        return sceneId;
    }

    /**
     * id and on are boxed, so they can be null after setId(null), setOn(null) or reading a null
     * value from a Parcel.
     */
    private Long id;
    private String sceneId;
    private String sceneName;
    private String json;
    private long timestamp;
    private long timeInterval;
    private long serialNumber;
    private int index;
    private Boolean on;
}
