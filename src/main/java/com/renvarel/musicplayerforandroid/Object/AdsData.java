/*
 * Gson binding for an ads response. The top-level "status_code" and "msg" strings map to fields,
 * and the "info" array fills adsList with Info entries. Each Info entry holds one app's id, name,
 * package name, created, send and icon strings.
 */
package com.renvarel.musicplayerforandroid.Object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsData {
    @SerializedName("status_code")
    public String status_code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("info")
    public List<Info> adsList;



    public class Info {

        @SerializedName("app_id")
        public String app_id;

        @SerializedName("app_name")
        public String app_name;

        @SerializedName("app_package_name")
        public String app_package_name;

        @SerializedName("app_created")
        public String app_created;

        @SerializedName("app_send")
        public String app_send;

        @SerializedName("app_icon")
        public String app_icon;

    }

}
