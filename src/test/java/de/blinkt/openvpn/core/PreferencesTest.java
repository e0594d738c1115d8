/*
 * Robolectric tests for Preferences, covering the per-uuid and default SharedPreferences stores, a
 * Gson JSON round trip of VpnProfile, and file helpers under an external-storage cache folder. The
 * file helpers tested are root-folder creation, per-day log appending and whole-file writes. All
 * tests use the one application context held in a field.
 */
package de.blinkt.openvpn.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import de.blinkt.openvpn.VpnProfile;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void perAppStoreIsKeptPerUuid() {
        Preferences.getSharedPreferencesMulti("uuid-a", context).edit().putString("k", "v").commit();
        assertEquals("v", Preferences.getSharedPreferencesMulti("uuid-a", context).getString("k", null));
        // A different uuid names a separate store, so the key written under uuid-a is not visible
        // there.
        assertNull(Preferences.getSharedPreferencesMulti("uuid-b", context).getString("k", null));
    }

    @Test
    public void defaultStoreIsAndroidsDefault() {
        Preferences.getDefaultSharedPreferences(context).edit().putString("k", "v").commit();
        // Reading through Android's PreferenceManager shows that both calls reach the same store.
        assertEquals("v", PreferenceManager.getDefaultSharedPreferences(context).getString("k", null));
    }

    @Test
    public void profileIsStoredAndLoaded() {
        VpnProfile profile = new VpnProfile();
        profile.name = "home";
        profile.server = "vpn.example.org";
        profile.port = 1194;
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(context);
        // setVpnProfile takes JSON text, and getVpnProfile parses it back into the three public
        // fields.
        Preferences.setVpnProfile(prefs, "profile", new Gson().toJson(profile));
        VpnProfile loaded = Preferences.getVpnProfile(prefs, "profile");
        assertEquals("home", loaded.name);
        assertEquals("vpn.example.org", loaded.server);
        assertEquals(1194, loaded.port);
    }

    @Test
    public void missingOrEmptyProfileIsNull() {
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(context);
        // Robolectric gives each test a fresh application, so the profile stored by the previous
        // test is absent here.
        assertNull(Preferences.getVpnProfile(prefs, "profile"));
        Preferences.setVpnProfile(prefs, "profile", "");
        // An empty stored string also yields null rather than an object.
        assertNull(Preferences.getVpnProfile(prefs, "profile"));
    }

    @Test
    public void rootFolderIsCreated() {
        String root = Preferences.getRootFolder();
        assertEquals(Environment.getExternalStorageDirectory()
                + "/Android/data/com.vpnsshkpn.freefirevpnserver/cache/", root);
        assertTrue(new File(root).isDirectory());
    }

    @Test
    public void dayLogAppendsEntries() throws Exception {
        Preferences.writeLogOnSD("first");
        Preferences.writeLogOnSD("second");
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        File log = new File(Preferences.getRootFolder(), "API-LOGS/" + day + ".txt");
        // Each entry must start with two digits, three capital letters, four digits and hh:mm
        // followed by a colon and a space. matches needs the whole file to fit, so both entries
        // must be there, each ending in a blank line.
        String time = "\\d\\d [A-Z]{3} \\d{4} \\d\\d:\\d\\d: ";
        assertTrue(new String(Files.readAllBytes(log.toPath()))
                .matches(time + "first\n\n" + time + "second\n\n"));
    }

    @Test
    public void writeReplacesContentOrFails() throws Exception {
        File file = new File(Preferences.getRootFolder(), "out.txt");
        assertTrue(Preferences.write(file.getPath(), "old text"));
        assertTrue(Preferences.write(file.getPath(), "new"));
        // The shorter second text fully replaces the longer first, leaving no tail of "old text".
        assertEquals("new", new String(Files.readAllBytes(file.toPath())));
        // The parent folder does not exist, so write reports false instead of throwing.
        assertFalse(Preferences.write(Preferences.getRootFolder() + "missing/out.txt", "x"));
    }
}
