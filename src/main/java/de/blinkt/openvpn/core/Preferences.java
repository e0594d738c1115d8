/*
 * Reads and writes app preferences, keeps a VpnProfile as a Gson JSON string under a preference
 * key, and writes text to files under a fixed cache folder on external storage. writeLogOnSD gets
 * its base directory from getRootFolder, which creates that folder if it is missing, and then
 * appends timestamped entries to one log file per day.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Preferences {

    /**
     * Opens the preference file named by appUuid, private to the app, in multi-process mode so
     * that changes made by another process are reloaded.
     */
    static SharedPreferences getSharedPreferencesMulti(String appUuid, Context context) {
        return context.getSharedPreferences(appUuid, Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
    }

    /**
     * Provide required/most used preferences
     * <p/>
     * Caller is responsible to call commit.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        String prefix = context.getPackageName() + "_preferences";
        return context.getSharedPreferences(prefix, Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
    }

    /**
     * commit() writes synchronously, so the value is on disk before this returns; its success
     * result is ignored.
     */
    public static void setVpnProfile(SharedPreferences shared, String key, String value) {
        shared.edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as the empty default, so both a missing and an empty stored value give
     * null, not a profile.
     */
    public static VpnProfile getVpnProfile(SharedPreferences shared,String key) {
        Gson gson = new Gson();
        String json = shared.getString(key, "");
        if (!json.equalsIgnoreCase(""))
            return gson.fromJson(json, VpnProfile.class);
        else {
            return null;
        }

    }
    /**
     * The returned path ends with a slash, so callers may add a file name directly; the result of
     * mkdirs is not checked.
     */
    public static String getRootFolder() {
        File folder =  new File(Environment.getExternalStorageDirectory().toString()+"/Android/data/com.vpnsshkpn.freefirevpnserver/cache/");
        if(!folder.exists()){
            folder.mkdirs();
        }
        return Environment.getExternalStorageDirectory().toString()+"/Android/data/com.vpnsshkpn.freefirevpnserver/cache/";

    }
    public static void writeLogOnSD(String data) {
        // The day format names the log file, so all entries from one calendar day go to the same
        // file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);

        String day = sdf.format(new Date()).toUpperCase();
        try {
            File rootPath = new File(Preferences.getRootFolder(), "API-LOGS");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            File logFile = new File(rootPath, day + ".txt");
            write(rootPath.getPath(), data);
            FileWriter logWriter = new FileWriter(logFile, true);
            // Each entry is the minute-level timestamp and the data, followed by a blank line; the
            // writer was opened in append mode.
            logWriter.append(timeFormat.format(new Date()).toUpperCase() + ": " + data + "\n\n");
            logWriter.flush();
            logWriter.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Boolean write(String fname, String fcontent){
        try {
            File file = new File(fname);

            if (!file.exists()) {
                file.createNewFile();
            }
            // Without an append flag, this replaces any earlier content of the file.
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(fcontent);
            bw.close();
            Log.d("Suceess","Sucess");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
