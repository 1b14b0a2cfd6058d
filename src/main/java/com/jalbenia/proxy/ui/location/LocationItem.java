package com.jalbenia.proxy.ui.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of LocationMain's "locations" array. The image paths are appended to the base URL.
 */
public class LocationItem {

    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("imageUrl")
    @Expose
    String imageUrl;

    @SerializedName("rangeImg")
    @Expose
    String rangeImg;

    @SerializedName("location")
    @Expose
    String location;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRangeImg() {
        return rangeImg;
    }

    public String getLocation() {
        return location;
    }
}
