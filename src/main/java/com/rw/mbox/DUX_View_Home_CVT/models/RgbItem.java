/*
 * Holds an int rgb value, four float settings, three int indexes and two nullable Boolean flags,
 * and parcels them so an instance can travel inside GroupModel. Its segmentedIndex and on are
 * separate from GroupModel's fields of the same names, and nothing in either class copies between
 * them. writeToParcel and the Parcel constructor must agree on field order and types.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RgbItem implements Parcelable {

    /**
     * The whole value lives in one int and is parceled with writeInt, so how any parts are packed
     * into it is up to callers.
     */
    private int rgb = 0;
    private float angle = 0.0f;
    private float actualRadius = 0.0f;
    private float brightness = 0.0f;
    private float speed = 0.0f;
    private int index = 0;
    private int modeIndex = 0;
    private int segmentedIndex = 0;
    /**
     * on defaults to true and voiceOn to false; both are boxed, so either can be null, and
     * writeValue keeps that null through parceling.
     */
    private Boolean on = true;
    private Boolean voiceOn = false;

    public int getRgb() { return rgb; }
    public void setRgb(int value) {
        this.rgb = value;
    }

    public float getAngle() {return angle;}
    public void setAngle(float value) {
        this.angle = value;
    }

    public float getActualRadius() {return actualRadius;}
    public void setActualRadius(float value) {
        this.actualRadius = value;
    }

    public float getBrightness() {return brightness;}
    public void setBrightness(float value) {
        this.brightness = value;
    }

    public float getSpeed() {return speed;}
    public void setSpeed(float value) {
        this.speed = value;
    }

    public int getIndex() {return index;}
    public void setIndex(int value) {
        this.index = value;
    }

    public int getModeIndex() {return modeIndex;}
    public void setModeIndex(int value) {
        this.modeIndex = value;
    }

    public int getSegmentedIndex() {return segmentedIndex;}
    public void setSegmentedIndex(int value) {
        this.segmentedIndex = value;
    }

    public Boolean getOn() {
        return on;
    }
    public void setOn(Boolean value) {
        this.on = value;
    }

    public Boolean getVoiceOn() {
        return voiceOn;
    }
    /**
     * Accepts null; unboxing a null later from getVoiceOn throws NullPointerException.
     */
    public void setVoiceOn(Boolean value) {
        this.voiceOn = value;
    }

    public RgbItem() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The ten fields go out as an int, four floats, three ints, then two tagged values; the Parcel
     * constructor must read the same sequence or later fields are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rgb);
        dest.writeFloat(this.angle);
        dest.writeFloat(this.actualRadius);
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.speed);
        dest.writeInt(this.index);
        dest.writeInt(this.modeIndex);
        dest.writeInt(this.segmentedIndex);
        dest.writeValue(this.on);
        dest.writeValue(this.voiceOn);
    }

    /**
     * Reads back in the write order; with no readFromParcel in this class, CREATOR calling this
     * constructor is the only way to rebuild from a Parcel.
     */
    protected RgbItem(Parcel in) {
        this.rgb = in.readInt();
        this.angle = in.readFloat();
        this.actualRadius = in.readFloat();
        this.brightness = in.readFloat();
        this.speed = in.readFloat();
        this.index = in.readInt();
        this.modeIndex = in.readInt();
        this.segmentedIndex = in.readInt();
        // Each cast to Boolean relies on writeValue having tagged the value as a Boolean or null.
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.voiceOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Found by name when GroupModel calls readParcelable, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<RgbItem> CREATOR = new Parcelable.Creator<RgbItem>() {
        @Override
        public RgbItem createFromParcel(Parcel source) {
            return new RgbItem(source);
        }

        @Override
        public RgbItem[] newArray(int size) {
            return new RgbItem[size];
        }
    };
}
