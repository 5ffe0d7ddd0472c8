/*
 * Describes one device or group entry: identifiers and names, an on state, two type codes, timing
 * and serial values, a selection flag, a raw JSON string and four nested setting objects
 * (ColorTempItem, RgbItem, FanItem, MoxItem), each paired with its own JSON string field. The
 * no-argument constructor fills every string with an empty string and every nested object with a
 * fresh default instance, so a new model has no null field except id. writeToParcel flattens an
 * instance into an Android Parcel. CREATOR with the protected constructor restores it into a new
 * object, and readFromParcel restores it into an existing one. All three must follow one field
 * order.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceModel implements Parcelable {
    public static final String DEVICE_MODEL = "DeviceModel";

    private String UUIDString;
    private String manufacturerId;
    private String groupId;
    private String groupName;
    private String deviceId;
    private String deviceName;
    /**
     * Boxed so it may be null; it is parcelled with writeValue, which keeps a null.
     */
    private Boolean on;

    private int currentItem;
    private int groupedType;
    private int deviceType;

    private long timestamp;
    private long timeInterval;
    private long serialNumber;
    private int segmentedIndex;
    private boolean selected;
    private String json;
    private String colorTempItemJson;
    /**
     * Each JSON string and its matching object are stored and parcelled separately. Nothing in
     * this class keeps them in step, so a caller that changes one must update the other itself.
     */
    private ColorTempItem colorTempItem;
    private String rgbItemJson;
    private RgbItem rgbItem;
    private String fanItemJson;
    private FanItem fanItem;
    private String moxItemJson;
    private MoxItem moxItem;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A boxed Long that stays null until setId is called. It is written first, with writeValue, so
     * a null id survives a Parcel round trip.
     */
    private Long id;

    public DeviceModel() {
        UUIDString = "";
        manufacturerId = "";
        groupId = "";
        groupName = "";
        deviceId = "";
        deviceName = "";
        currentItem = 0;
        json = "";
        timestamp = 0;
        timeInterval = 0;
        serialNumber = 0;
        segmentedIndex = 0;
        on = true;
        // Not every default is zero: a new model starts with groupedType 2, deviceType 1, on =
        // true and selected = true, so parcelling an untouched instance sends these values.
        groupedType = 2;
        deviceType = 1;

        colorTempItemJson = "";
        // The nested items are created up front so their getters on a new model never return null.
        // The setters can still replace them with null, which writeParcelable and readParcelable
        // carry as null.
        colorTempItem = new ColorTempItem();
        rgbItemJson = "";
        rgbItem = new RgbItem();
        fanItemJson = "";
        fanItem = new FanItem();
        moxItemJson = "";
        moxItem = new MoxItem();
        selected = true;
    }

    public String getUUIDString() {
        return UUIDString;
    }

    public void setUUIDString(String UUIDString) {
        this.UUIDString = UUIDString;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerID) {
        this.manufacturerId = manufacturerID;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupID) {
        this.groupId = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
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

    public int getGroupedType() {
        return groupedType;
    }

    public void setGroupedType(int groupedType) {
        this.groupedType = groupedType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getColorTempItemJson() {
        return colorTempItemJson;
    }

    public void setColorTempItemJson(String colorTempItemJson) {
        this.colorTempItemJson = colorTempItemJson;
    }

    public ColorTempItem getColorTempItem() {
        return colorTempItem;
    }

    /**
     * Stores the caller's object itself, not a copy, so later changes the caller makes to it show
     * through this model.
     */
    public void setColorTempItem(ColorTempItem colorTempItem) {
        this.colorTempItem = colorTempItem;
    }

    public String getRgbItemJson() {
        return rgbItemJson;
    }

    public void setRgbItemJson(String rgbItemJson) {
        this.rgbItemJson = rgbItemJson;
    }

    public RgbItem getRgbItem() {
        return rgbItem;
    }

    public void setRgbItem(RgbItem rgbItem) {
        this.rgbItem = rgbItem;
    }

    public String getFanItemJson() {
        return fanItemJson;
    }

    public void setFanItemJson(String fanItemJson) {
        this.fanItemJson = fanItemJson;
    }

    public FanItem getFanItem() {
        return fanItem;
    }

    public void setFanItem(FanItem fanItem) {
        this.fanItem = fanItem;
    }

    public String getMoxItemJson() {
        return moxItemJson;
    }

    public void setMoxItemJson(String moxItemJson) {
        this.moxItemJson = moxItemJson;
    }

    public MoxItem getMoxItem() {
        return moxItem;
    }

    public void setMoxItem(MoxItem moxItem) {
        this.moxItem = moxItem;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Zero because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout that readFromParcel and the Parcel constructor replay
        // exactly. For example, if a field were added before UUIDString here alone, the readers
        // would take it as UUIDString and shift every later field by one.
        dest.writeValue(this.id);
        dest.writeString(this.UUIDString);
        dest.writeString(this.manufacturerId);
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeInt(this.currentItem);
        dest.writeString(this.json);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.timeInterval);
        dest.writeLong(this.serialNumber);
        dest.writeInt(this.segmentedIndex);
        // on uses writeValue (a type tag plus the value) rather than writeByte so that a null
        // Boolean can be written.
        dest.writeValue(this.on);
        dest.writeInt(this.groupedType);
        dest.writeInt(this.deviceType);
        dest.writeString(this.colorTempItemJson);
        // writeParcelable stores the nested object's class name followed by its own writeToParcel
        // output, passing the same flags down.
        dest.writeParcelable(this.colorTempItem, flags);
        dest.writeString(this.rgbItemJson);
        dest.writeParcelable(this.rgbItem, flags);
        dest.writeString(this.fanItemJson);
        dest.writeParcelable(this.fanItem, flags);
        dest.writeString(this.moxItemJson);
        dest.writeParcelable(this.moxItem, flags);
        // The primitive selected flag is packed into one byte: 1 for true, 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing instance from a Parcel, in the same order as the
     * protected constructor. Because it reuses this object rather than making a new one, code
     * already holding a reference to it sees the new values.
     */
    public void readFromParcel(Parcel source) {
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.UUIDString = source.readString();
        this.manufacturerId = source.readString();
        this.groupId = source.readString();
        this.groupName = source.readString();
        this.deviceId = source.readString();
        this.deviceName = source.readString();
        this.currentItem = source.readInt();
        this.json = source.readString();
        this.timestamp = source.readLong();
        this.timeInterval = source.readLong();
        this.serialNumber = source.readLong();
        this.segmentedIndex = source.readInt();
        this.on = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.groupedType = source.readInt();
        this.deviceType = source.readInt();
        this.colorTempItemJson = source.readString();
        // readParcelable uses the given class loader to resolve the class name stored by
        // writeParcelable, then that class's CREATOR builds the nested item.
        this.colorTempItem = source.readParcelable(ColorTempItem.class.getClassLoader());
        this.rgbItemJson = source.readString();
        this.rgbItem = source.readParcelable(RgbItem.class.getClassLoader());
        this.fanItemJson = source.readString();
        this.fanItem = source.readParcelable(FanItem.class.getClassLoader());
        this.moxItemJson = source.readString();
        this.moxItem = source.readParcelable(MoxItem.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written above.
        this.selected = source.readByte() != 0;
    }

    /**
     * Called by CREATOR. It does not run the no-argument constructor, so every field, including
     * the nested items, takes its value from the Parcel rather than from the defaults.
     */
    protected DeviceModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.UUIDString = in.readString();
        this.manufacturerId = in.readString();
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.currentItem = in.readInt();
        this.json = in.readString();
        this.timestamp = in.readLong();
        this.timeInterval = in.readLong();
        this.serialNumber = in.readLong();
        this.segmentedIndex = in.readInt();
        this.on = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.groupedType = in.readInt();
        this.deviceType = in.readInt();
        this.colorTempItemJson = in.readString();
        this.colorTempItem = in.readParcelable(ColorTempItem.class.getClassLoader());
        this.rgbItemJson = in.readString();
        this.rgbItem = in.readParcelable(RgbItem.class.getClassLoader());
        this.fanItemJson = in.readString();
        this.fanItem = in.readParcelable(FanItem.class.getClassLoader());
        this.moxItemJson = in.readString();
        this.moxItem = in.readParcelable(MoxItem.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild DeviceModel instances and arrays,
     * including when a DeviceModel is nested in another Parcel.
     */
    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel source) {
            return new DeviceModel(source);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };
}
