/*
 * Static helpers for logging under one tag, shutting down media players, JSON values and files,
 * and splitting the collection's level and answer text. JSON getters fall back to defaults and
 * writers log failures, while the file readers throw and leave handling to callers such as
 * Settings.load. The stream readers all go through lines, which reads the whole input as UTF-8 and
 * closes it.
 */
package app.game;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's static helpers: logging, the media player, JSON values and files, and the collection's
 * level text.
 */
public class Helpers {

    /**
     * Tag for every logError line, so one log filter shows this app's errors.
     */
    public static String logTag() {
        return "sokoban";
    }

    public static void logError(String message, Throwable e) {
        Log.e(logTag(), message, e);
    }

    /**
     * Stops and releases the player; a null player is left alone.
     */
    public static void releasePlayer(MediaPlayer player) {
        if (player == null) return;
        try {
            // stop throws IllegalStateException in some player states, such as before prepare;
            // swallowing it lets release still run so the player's resources are freed.
            player.stop();
        } catch (Exception ignore) {
        }
        player.release();
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            // A JSONException here is logged and dropped, so the object simply lacks the key and
            // callers get no signal.
            json.put(key, value);
        } catch (JSONException e) {
            logError("json put error", e);
        }
    }

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            logError("json put error", e);
        }
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    /**
     * The array under the key, or an empty one when there is none.
     */
    public static JSONArray getArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /**
     * Writes the object to the file; true on success.
     */
    public static boolean writeJson(String path, JSONObject json) {
        // FileOutputStream truncates an existing file, and any IOException, including one from a
        // missing directory, yields false after logging.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            writer.write(json.toString());
            return true;
        } catch (IOException e) {
            logError("write file error", e);
            return false;
        }
    }

    /**
     * Reads a JSON file; null when the file does not exist.
     */
    public static JSONObject readJson(String path) throws IOException, JSONException {
        File file = new File(path);
        // Absence is not an error here: callers get null, while unreadable or malformed files
        // throw.
        if (!file.exists()) return null;
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static JSONObject readJson(InputStream in) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        for (String line : lines(in)) sb.append(line).append('\n');
        return new JSONObject(sb.toString());
    }

    /**
     * The collection's levels, numbered from 0; a blank line ends a level.
     */
    public static Map<Integer, ArrayList<String>> readLevels(InputStream in) throws IOException {
        Map<Integer, ArrayList<String>> levels = new HashMap<>();
        ArrayList<String> level = new ArrayList<>();
        for (String line : lines(in)) {
            // Whitespace-only lines count as separators, and a run of them ends at most one level
            // because empty levels are never stored. For lines "#", "", "", "@" the map is {0:
            // [#], 1: [@]}.
            if (line.trim().isEmpty()) {
                // Using the current size as the key numbers levels 0, 1, 2 with no gaps.
                if (!level.isEmpty()) levels.put(levels.size(), level);
                level = new ArrayList<>();
            } else {
                level.add(line);
            }
        }
        // Stores the last level when the text does not end with a blank line.
        if (!level.isEmpty()) levels.put(levels.size(), level);
        return levels;
    }

    /**
     * The collection's answers, one a line in level order.
     */
    public static Map<Integer, String> readAnswers(InputStream in) throws IOException {
        Map<Integer, String> answers = new HashMap<>();
        // Unlike readLevels, blank lines are kept: each one takes a key holding an empty string,
        // so answer n stays aligned with line n.
        for (String line : lines(in)) answers.put(answers.size(), line.trim());
        return answers;
    }

    private static ArrayList<String> lines(InputStream in) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) lines.add(line);
        }
        return lines;
    }
}
