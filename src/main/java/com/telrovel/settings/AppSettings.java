/*
 * Static getters and setters over one private SharedPreferences file named appSettings. It holds
 * the parking mark, its coordinates, the photo path, whether photos are kept, the photo size and
 * the ad flag. Every write is its own edit committed synchronously. Marking or clearing a parking
 * spot also sets the ad flag to true.
 */
package com.telrovel.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

/**
 * Configurations
 */
public class AppSettings {

    private static String PREFS_NAME           = "appSettings";
    private static String PARKING_POSITION_X   = "ParkingPositionX";
    private static String PARKING_POSITION_Y   = "ParkingPositionY";
    private static String PARKING_PHOTO_PATH   = "ParkingPhotoPath";
    private static String HAS_MARK             = "HasMark";
    private static String SAVE_PHOTO_IN_LOCAL  = "SavePhotoInLocal";
    private static String PHOTO_SIZE           = "PhotoSize";
    private static String SHOW_AD              = "ShowAD";

    public static boolean hasMark(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean hasMark = settings.getBoolean(HAS_MARK, false);
        return hasMark;
    }

    public static void saveParkingPosition(Context context, double longitude, double latitude) {
        // Four separate commits, not one transaction; the coordinates are narrowed to float.
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        shared.edit().putBoolean(HAS_MARK, true).commit();
        shared.edit().putFloat(PARKING_POSITION_X, (float) longitude).commit();
        shared.edit().putFloat(PARKING_POSITION_Y, (float) latitude).commit();
        shared.edit().putBoolean(SHOW_AD, true).commit();
    }

    public static void clearParking(Context context) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        shared.edit().putBoolean(HAS_MARK, false).commit();
        // isSavePhotoInLocal defaults to true, so by default photos are kept; the file is deleted
        // only when that setting is off.
        if (!isSavePhotoInLocal(context)) {
            File file = new File(AppSettings.getParkingPhotoPath(context));
            if (file != null && file.exists()) {
                Log.wtf("@@@@", "-------------");
                file.delete();
            }
        }
        // The path is cleared whether or not the file was deleted.
        shared.edit().putString(PARKING_PHOTO_PATH, "").commit();
        shared.edit().putBoolean(SHOW_AD, true).commit();
    }

    public static boolean isSavePhotoInLocal(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SAVE_PHOTO_IN_LOCAL, true);
    }

    public static double[] getParkingPosition(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both default to 0 when nothing was saved, so callers check hasMark first. Values come
        // back with float precision, about seven significant digits, and index 0 is the longitude.
        float x = settings.getFloat(PARKING_POSITION_X, 0F);
        float y = settings.getFloat(PARKING_POSITION_Y, 0F);
        return new double[] { x, y };
    }

    public static String getParkingPhotoPath(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(PARKING_PHOTO_PATH, "");
    }

    public static void setParkingPhotoPath(Context context, String path) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Act_ImageSelector writes an empty path when there is no photo.
        shared.edit().putString(PARKING_PHOTO_PATH, path).commit();
    }

    public static void setSavePhotoInLocal(Context context, boolean need) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        shared.edit().putBoolean(SAVE_PHOTO_IN_LOCAL, need).commit();
    }

    public static void setShowAd(Context context, boolean needShow) {
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        shared.edit().putBoolean(SHOW_AD, needShow).commit();
    }

    public static boolean isShowAd(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SHOW_AD, true);
    }
    
    public static int getPhotoSize(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 1; Act_ImageSelector skips ImageSaveTask only when this is 0.
        return settings.getInt(PHOTO_SIZE, 1);
    }
    public static void setPhotoSize(Context context, int photoSize){
        SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        shared.edit().putInt(PHOTO_SIZE, photoSize).commit();
    }
}
