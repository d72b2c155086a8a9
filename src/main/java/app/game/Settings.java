/*
 * Holds the player's five on/off preferences in one process-wide instance and saves them as a JSON
 * object in the app's private files directory. load only overwrites fields whose keys are present,
 * so defaults survive missing keys and a missing file.
 */
package app.game;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public class Settings {
    /**
     * Play.freshApp resets this to null between tests; getInstance then builds a fresh object with
     * the defaults below.
     */
    public static Settings instance;

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public boolean musicEnabled = true;
    public boolean soundOn = true;
    public boolean dpadEnabled = true;
    public boolean helpShown = false;
    public boolean titlePinned = false;

    public static String fileName(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "collection_settings.json";
    }

    /**
     * Returns false when the file cannot be read or parsed, and the settings then keep their
     * earlier values.
     */
    public boolean load(Context context) {
        try {
            JSONObject jso = Helpers.readJson(fileName(context));
            // readJson gives null for a missing file, which falls through to false without
            // logging; a malformed file throws and is logged instead.
            if (null != jso) {
                musicEnabled = jso.optBoolean("musicEnabled", musicEnabled);
                soundOn = jso.optBoolean("soundOn", soundOn);
                dpadEnabled = jso.optBoolean("dpadEnabled", dpadEnabled);
                helpShown = jso.optBoolean("helpShown", helpShown);
                titlePinned = jso.optBoolean("titlePinned", titlePinned);
                return true;
            }
        } catch (Exception e) {
            Helpers.logError("load settings error", e);
        }
        return false;
    }

    public boolean save(Context context) {
        try {
            JSONObject jso = new JSONObject();
            jso.put("musicEnabled", musicEnabled);
            jso.put("soundOn", soundOn);
            jso.put("dpadEnabled", dpadEnabled);
            jso.put("helpShown", helpShown);
            jso.put("titlePinned", titlePinned);
            // Writes all five keys each time, replacing the previous file contents.
            return Helpers.writeJson(fileName(context), jso);
        } catch (Exception e) {
            Helpers.logError("save settings error", e);
        }
        return false;
    }
}
