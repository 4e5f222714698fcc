/*
 * Describes a JSON response for Gson: each @SerializedName key names the JSON field that fills it,
 * the "info" array becomes adsList of Info entries, and status_code and msg stay strings.
 */
package com.renvarel.musicplayerpro.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsData {

    @SerializedName("msg")
    public String msg;

    @SerializedName("info")
    public List<Info> adsList;

    @SerializedName("status_code")
    public String status_code;

    public class Info {
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("app_name")
        public String app_name;
        @SerializedName("app_created")
        public String app_created;
        @SerializedName("app_icon")
        public String app_icon;
        @SerializedName("app_send")
        public String app_send;
        @SerializedName("app_package_name")
        public String app_package_name;
    }
}
