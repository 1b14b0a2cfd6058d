/*
 * A Gson model for the location response: the "locations" array fills the list, which stays null
 * when that key is absent.
 */
package com.jalbenia.proxy.ui.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationMain {

    @SerializedName("locations")
    @Expose
    List<LocationItem> data=null;

    public List<LocationItem> getData() {
        return data;
    }
}
