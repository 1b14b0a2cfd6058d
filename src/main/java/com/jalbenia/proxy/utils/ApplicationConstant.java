/*
 * Holds app-wide static values: a shared list of LocationItem, profile strings, and two URL parts
 * that join by plain concatenation, since the path starts with a slash.
 */
package com.jalbenia.proxy.utils;

import com.jalbenia.proxy.ui.location.LocationItem;

import java.util.ArrayList;
import java.util.List;

public class ApplicationConstant {
    public static String VPN_NAME = "VPN";
    /**
     * Starts empty, and no field here is final, so any class can reassign or mutate them; the
     * three profile strings stay null until assigned.
     */
    public static List<LocationItem> locationSets = new ArrayList<LocationItem>();
    public static String PROFILE_USERNAME;
    public static String PROFILE_PASSWORD;
    public static String TURBO_PROFILE;
    public static String DOMAIN_URL = "vpn-domain.example";
    public static String BASIC_CALL_GIT = "https://raw.githubusercontent.com";
    public static String BASIC_CALL = "/sampleowner/techSupport/master/configdata/hindustanlocation.json";

}
