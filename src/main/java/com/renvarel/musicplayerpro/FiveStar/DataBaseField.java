/*
 * String constants used as field keys for app entries (icon, name, package, review, download,
 * share, description).
 */
package com.renvarel.musicplayerpro.FiveStar;

public class DataBaseField {
    /**
     * ID and Id hold the same value, so either spelling names the same key.
     */
    public  static  final String ID="id";
    public static final String Id="id";
    public static final String Appicon="appicon";
    public static final String Appname="appname";
    public static final String Packageid="packageid";
    public static final  String Packagename="packagename";
    public  static final String Review="review";
    public static final  String Download="download";
    public  static  final  String Share="share";
    public static final  String icon="icon";
    public static final  String desc="desc";
}
