/*
 * Holds the state of one group or device entry as plain fields plus four nested Parcelable item
 * objects, and flattens it into an Android Parcel so it can be passed between components.
 * writeToParcel emits every field in a fixed sequence, and both the Parcel constructor (used by
 * CREATOR) and readFromParcel consume that same sequence, so the three must change together. Each
 * nested item is written with writeParcelable and restored through its own class's CREATOR.
 * Getters hand out the stored references, so changes made to a returned item object show up in
 * this model.
 */
package com.rw.mbox.DUX_View_Home_CVT.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Field defaults give a new instance empty strings, groupedType GROUPED_TYPE_GROUP, deviceType
 * DEVICE_TYPE_CT, on and selected true, and a fresh instance of each nested item; id alone starts
 * as null.
 */
public class GroupModel implements Parcelable {

    /**
     * A string equal to the simple class name; nothing in this class reads it.
     */
    public static final String GROUP_MODEL = "GroupModel";

    /**
     * Boxed so it can be null until assigned; writeToParcel uses writeValue, which records a null
     * marker, so a null id comes back as null rather than zero.
     */
    private Long id;

    /**
     * Strings default to "" but the setters accept null, and writeString and readString carry null
     * through a round trip, so callers should not assume non-null after unparceling.
     */
    private String UUIDString = "";

    private String manufacturerId = "";

    private String groupId = "";

    private String groupName = "";

    private String deviceId = "";

    private String deviceName = "";

    private int currentItem = 0;

    private String json = "";

    private long timestamp = 0;

    private long timeInterval = 0;

    private long serialNumber = 0;

    private int segmentedIndex = 0;

    /**
     * Boxed Boolean written with writeValue, so a null survives parceling; unboxing a null from
     * getOn into a boolean throws NullPointerException.
     */
    private Boolean on = true;

    /**
     * Starts at 2, the value of GROUPED_TYPE_GROUP; the setter does not check that a value is one
     * of the GROUPED_TYPE constants.
     */
    private int groupedType = 2;

    public static final int GROUPED_TYPE_NONE = 0;
    public static final int GROUPED_TYPE_CONTROL = 1;
    public static final int GROUPED_TYPE_GROUP = 2;
    public static final int GROUPED_TYPE_ADD_GROUP = 3;

    /**
     * Starts at 1, the value of DEVICE_TYPE_CT; as with groupedType, any int is accepted and
     * parceled as is.
     */
    private int deviceType = 1;

    /**
     * The codes are not consecutive, so compare against these constants rather than assuming a
     * contiguous range.
     */
    public static final int DEVICE_TYPE_NONE = 0;
    public static final int DEVICE_TYPE_CT = 1;
    public static final int DEVICE_TYPE_RGB = 2;
    public static final int DEVICE_TYPE_RGB_W = 3;
    public static final int DEVICE_TYPE_RGB_CT = 4;
    public static final int DEVICE_TYPE_SMART_OUTLET = 7;
    public static final int DEVICE_TYPE_IR = 13;
    public static final int DEVICE_TYPE_RF433 = 15;
    public static final int DEVICE_TYPE_CT_AID = 17;
    public static final int DEVICE_TYPE_FIBER = 18;
    public static final int DEVICE_TYPE_FAN = 19;
    public static final int DEVICE_TYPE_MIX = 20;
    public static final int DEVICE_TYPE_MOX = 21;
    public static final int DEVICE_TYPE_SMART_CURTAIN = 22;
    public static final int DEVICE_TYPE_AURA = 23;
    public static final int DEVICE_TYPE_SMART_CAR_LOCK = 24;
    public static final int DEVICE_TYPE_MOX2 = 25;

    /**
     * Each item keeps a JSON string next to an object; the setters store them independently and
     * both are parceled, so keeping the pair consistent is up to the caller.
     */
    private String colorTempItemJson = "";

    private ColorTempItem colorTempItem = new ColorTempItem();

    private String rgbItemJson = "";

    private RgbItem rgbItem = new RgbItem();

    private String fanItemJson = "";

    private FanItem fanItem = new FanItem();

    private String moxItemJson = "";

    private MoxItem moxItem = new MoxItem();

    /**
     * Primitive boolean, so it is parceled as a single byte of 1 or 0; any nonzero byte reads back
     * as true.
     */
    private boolean selected = true;

    public GroupModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUIDString() {
        return this.UUIDString;
    }

    public void setUUIDString(String UUIDString) {
        this.UUIDString = UUIDString;
    }

    public String getManufacturerId() {
        return this.manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimeInterval() {
        return this.timeInterval;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public long getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSegmentedIndex() {
        return this.segmentedIndex;
    }

    public void setSegmentedIndex(int segmentedIndex) {
        this.segmentedIndex = segmentedIndex;
    }

    public Boolean getOn() {
        return this.on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public int getGroupedType() {
        return this.groupedType;
    }

    public void setGroupedType(int groupedType) {
        this.groupedType = groupedType;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getColorTempItemJson() {
        return this.colorTempItemJson;
    }

    public void setColorTempItemJson(String colorTempItemJson) {
        this.colorTempItemJson = colorTempItemJson;
    }

    /**
     * Returns the live nested object, not a copy.
     */
    public ColorTempItem getColorTempItem() {
        return this.colorTempItem;
    }

    /**
     * Accepts null; writeParcelable then writes a null marker and readParcelable returns null when
     * the model is rebuilt.
     */
    public void setColorTempItem(ColorTempItem colorTempItem) {
        this.colorTempItem = colorTempItem;
    }

    public String getRgbItemJson() {
        return this.rgbItemJson;
    }

    public void setRgbItemJson(String rgbItemJson) {
        this.rgbItemJson = rgbItemJson;
    }

    public RgbItem getRgbItem() {
        return this.rgbItem;
    }

    public void setRgbItem(RgbItem rgbItem) {
        this.rgbItem = rgbItem;
    }

    public String getFanItemJson() {
        return this.fanItemJson;
    }

    public void setFanItemJson(String fanItemJson) {
        this.fanItemJson = fanItemJson;
    }

    public FanItem getFanItem() {
        return this.fanItem;
    }

    public void setFanItem(FanItem fanItem) {
        this.fanItem = fanItem;
    }

    public String getMoxItemJson() {
        return this.moxItemJson;
    }

    public void setMoxItemJson(String moxItemJson) {
        this.moxItemJson = moxItemJson;
    }

    public MoxItem getMoxItem() {
        return this.moxItem;
    }

    public void setMoxItem(MoxItem moxItem) {
        this.moxItem = moxItem;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 0 means this object carries no file descriptors; the nested items also report 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: a Parcel has no field names, so the reader must
     * read the same types in the same order. Adding a field means inserting the matching read at
     * the same position in both readFromParcel and the constructor, otherwise every later field is
     * read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes a type tag, which lets a null Long round-trip where writeLong could
        // not.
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
        dest.writeValue(this.on);
        dest.writeInt(this.groupedType);
        dest.writeInt(this.deviceType);
        dest.writeString(this.colorTempItemJson);
        // writeParcelable records the item's concrete class name before its own fields;
        // readParcelable uses that name with the supplied class loader to find the item's CREATOR.
        dest.writeParcelable(this.colorTempItem, flags);
        dest.writeString(this.rgbItemJson);
        dest.writeParcelable(this.rgbItem, flags);
        dest.writeString(this.fanItemJson);
        dest.writeParcelable(this.fanItem, flags);
        dest.writeString(this.moxItemJson);
        dest.writeParcelable(this.moxItem, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this existing instance in place from a Parcel laid out by writeToParcel, duplicating
     * the Parcel constructor step for step. CREATOR does not call it, so it runs only when other
     * code invokes it directly.
     */
    public void readFromParcel(Parcel source) {
        // The class loader lets readValue resolve the type tag written by writeValue; the result
        // is cast back to Long and may be null.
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
        // Passing the item's class loader is what lets the nested class named in the parcel be
        // found; the result is null if null was written.
        this.colorTempItem = source.readParcelable(ColorTempItem.class.getClassLoader());
        this.rgbItemJson = source.readString();
        this.rgbItem = source.readParcelable(RgbItem.class.getClassLoader());
        this.fanItemJson = source.readString();
        this.fanItem = source.readParcelable(FanItem.class.getClassLoader());
        this.moxItemJson = source.readString();
        this.moxItem = source.readParcelable(MoxItem.class.getClassLoader());
        // Mirrors the 1 or 0 byte written for selected.
        this.selected = source.readByte() != 0;
    }

    /**
     * Protected so that parceled instances are normally built through CREATOR; it reads fields in
     * exactly the order writeToParcel wrote them.
     */
    protected GroupModel(Parcel in) {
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
     * The Android framework finds this public static field by its name to rebuild GroupModel
     * objects, so the name CREATOR must not change.
     */
    public static final Parcelable.Creator<GroupModel> CREATOR = new Parcelable.Creator<GroupModel>() {
        @Override
        public GroupModel createFromParcel(Parcel source) {
            return new GroupModel(source);
        }

        @Override
        public GroupModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when arrays of this type are
            // unparceled.
            return new GroupModel[size];
        }
    };
}
