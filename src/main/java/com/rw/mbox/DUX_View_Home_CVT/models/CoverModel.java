package com.rw.mbox.DUX_View_Home_CVT.models;

import java.util.List;

/**
 * One entry of res/raw/covers.json, parsed by fastjson: the banner covers of a device type or of a
 * manufacturer. The last entry of the file is the fallback.
 */
public class CoverModel {
    private int deviceType;
    private String manufacturerId;
    private List<CoverItem> items;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public List<CoverItem> getItems() {
        return items;
    }

    public void setItems(List<CoverItem> items) {
        this.items = items;
    }

    /**
     * One banner page: the drawable name and the link it opens; an empty url is not clickable.
     */
    public static class CoverItem {
        private String imageName;
        private String url;

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
