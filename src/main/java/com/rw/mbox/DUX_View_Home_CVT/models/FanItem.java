/*
 * Holds one set of fan settings (three int indexes, a float speed and two Boolean flags) and
 * parcels them so they can be nested inside DeviceModel or passed on their own. writeToParcel and
 * the Parcel constructor must keep the same sequence: int, int, int, float, value, value.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FanItem implements Parcelable {
    private int index = 0;
    private int modeIndex = 0;
    private int segmentedIndex = 0;
    /**
     * Unlike the other numeric fields, speed defaults to -1, not 0, and it is parcelled like any
     * other value.
     */
    private float speed = -1;
    private Boolean on = true;
    /**
     * on and buzzer are boxed so they may be null; writeValue and readValue carry a null through a
     * Parcel.
     */
    private Boolean buzzer = true;

    public FanItem() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getModeIndex() {
        return modeIndex;
    }

    public void setModeIndex(int modeIndex) {
        this.modeIndex = modeIndex;
    }

    public int getSegmentedIndex() {
        return segmentedIndex;
    }

    public void setSegmentedIndex(int segmentedIndex) {
        this.segmentedIndex = segmentedIndex;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Boolean getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(Boolean buzzer) {
        this.buzzer = buzzer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.modeIndex);
        dest.writeInt(this.segmentedIndex);
        dest.writeFloat(this.speed);
        // Both flags are written as tagged values of the same type, so the constructor must read
        // them back in this order, on then buzzer. Swapping the order would silently swap the two
        // settings.
        dest.writeValue(this.on);
        dest.writeValue(this.buzzer);
    }

    protected FanItem(Parcel in) {
        this.index = in.readInt();
        this.modeIndex = in.readInt();
        this.segmentedIndex = in.readInt();
        this.speed = in.readFloat();
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.buzzer = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild FanItem instances, for example when
     * DeviceModel calls readParcelable.
     */
    public static final Parcelable.Creator<FanItem> CREATOR = new Parcelable.Creator<FanItem>() {
        @Override
        public FanItem createFromParcel(Parcel source) {
            return new FanItem(source);
        }

        @Override
        public FanItem[] newArray(int size) {
            return new FanItem[size];
        }
    };
}
