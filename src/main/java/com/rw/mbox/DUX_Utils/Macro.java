/*
 * Global mutable screen metrics, each -1 until other code assigns it, plus the fixed download
 * address of the update package.
 */
package com.rw.mbox.DUX_Utils;

public class Macro {
    public static int SCREEN_WIDTH = -1;                    //屏幕宽度
    public static int SCREEN_HEIGHT = -1;                   //屏幕高度
    public static int VIEW_HEIGHT = -1;                     //view高度
    public static int DIMEN_DPI = -1;                       //设备DPI
    public static float DIMEN_RATE = -1.0F;                 //设备像素比例
    public static String APK_URL = "https://www.app-vendor.example/AppDownLoad/APK/mBox.apk";   //更新包服务器下载地址
}
