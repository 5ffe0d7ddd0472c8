/*
 * Holds one set of colour-temperature settings (three floats, three int indexes and an on flag)
 * and flattens them into an Android Parcel so they can be passed between components or nested
 * inside another Parcelable. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order, because a Parcel carries no field names. CREATOR is the static entry
 * point Android uses to rebuild instances.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorTempItem implements Parcelable {
    private float colorTemp = 0;
    private float brightness =0;
    private float var = 0;
    private int index = 0;
    private int modeIndex = 0;
    private int segmentedIndex = 0;
    /**
     * Boxed Boolean rather than boolean, so setOn can store null; writeValue and readValue below
     * carry that null through a Parcel, which writeByte could not.
     */
    private Boolean on = true;

    /**
     * Leaves every field at its declared default: all numbers 0 and on = true.
     */
    public ColorTempItem() {
    }

    public float getColorTemp() {
        return colorTemp;
    }

    public void setColorTemp(float colorTemp) {
        this.colorTemp = colorTemp;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getVar() {
        return var;
    }

    public void setVar(float var) {
        this.var = var;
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

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: float, float, float, int, int, int, then a tagged
        // value. Changing it here without changing the constructor below makes every later field
        // read garbage.
        dest.writeFloat(this.colorTemp);
        dest.writeFloat(this.brightness);
        dest.writeFloat(this.var);
        dest.writeInt(this.index);
        dest.writeInt(this.modeIndex);
        dest.writeInt(this.segmentedIndex);
        dest.writeValue(this.on);
    }

    protected ColorTempItem(Parcel in) {
        this.colorTemp = in.readFloat();
        this.brightness = in.readFloat();
        this.var = in.readFloat();
        this.index = in.readInt();
        this.modeIndex = in.readInt();
        this.segmentedIndex = in.readInt();
        // readValue reads the type tag that writeValue stored and returns an Object, so the result
        // is cast back; a null written for on comes back as null.
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ColorTempItem> CREATOR = new Parcelable.Creator<ColorTempItem>() {
        @Override
        public ColorTempItem createFromParcel(Parcel source) {
            return new ColorTempItem(source);
        }

        @Override
        public ColorTempItem[] newArray(int size) {
            return new ColorTempItem[size];
        }
    };
}
