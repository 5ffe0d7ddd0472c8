/*
 * Holds two pairs of double values, a float, two ints and a nullable Boolean, and parcels them so
 * an instance can travel inside GroupModel through writeParcelable and readParcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order with the same
 * types.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MoxItem implements Parcelable {

    private double time = 0.0;
    private double temp = 0.0;
    private double realtimeTime = 0.0;
    private double realtimeTemp = 0.0;
    private float batteryLevel = 0.0f;
    private int modeIndex = 0;
    /**
     * Starts at 1 rather than 0; the setter accepts any int.
     */
    private int status = 1;
    /**
     * Boxed so null can be stored; writeValue keeps a null through parceling, and unboxing a null
     * from getOn throws.
     */
    private Boolean on = true;

    public double getTime() {
        return time;
    }
    public void setTime(double value) { time = value; }

    public double getTemp() {
        return temp;
    }
    public void setTemp(double value) { temp = value; }

    public double getRealtimeTime() {
        return realtimeTime;
    }
    public void setRealtimeTime(double value) { realtimeTime = value; }

    public double getRealtimeTemp() {
        return realtimeTemp;
    }
    public void setRealtimeTemp(double value) { realtimeTemp = value; }

    public float getBatteryLevel() {
        return batteryLevel;
    }
    public void setBatteryLevel(float value) { batteryLevel = value; }

    public int getModeIndex() {
        return modeIndex;
    }
    public void setModeIndex(int value) { modeIndex = value; }

    public int getStatus() {
        return status;
    }
    public void setStatus(int value) { status = value; }

    public Boolean getOn() {
        return on;
    }
    public void setOn(Boolean value) {
        this.on = value;
    }

    public MoxItem() { }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout is four doubles, a float, two ints, then a tagged value; changing one side without
     * the other shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.time);
        dest.writeDouble(this.temp);
        dest.writeDouble(this.realtimeTime);
        dest.writeDouble(this.realtimeTemp);
        dest.writeFloat(this.batteryLevel);
        dest.writeInt(this.modeIndex);
        dest.writeInt(this.status);
        dest.writeValue(this.on);
    }

    /**
     * Reads in the write order; there is no readFromParcel here, so this constructor, reached
     * through CREATOR, is the only path from a Parcel.
     */
    protected MoxItem(Parcel in) {
        this.time = in.readDouble();
        this.temp = in.readDouble();
        this.realtimeTime = in.readDouble();
        this.realtimeTemp = in.readDouble();
        this.batteryLevel = in.readFloat();
        this.modeIndex = in.readInt();
        this.status = in.readInt();
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * GroupModel's readParcelable reaches this through the class loader, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<MoxItem> CREATOR = new Parcelable.Creator<MoxItem>() {
        @Override
        public MoxItem createFromParcel(Parcel source) {
            return new MoxItem(source);
        }

        @Override
        public MoxItem[] newArray(int size) {
            return new MoxItem[size];
        }
    };
}
