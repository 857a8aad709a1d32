/*
 * Reads and writes string and int values in the default SharedPreferences, always obtained through
 * the application context. A missing string reads as "" and a missing int as 0, so callers cannot
 * tell an absent key from a stored empty string or zero. Saves use apply, which updates the
 * in-memory values at once and writes them to disk in the background.
 */
package utiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPreferences(String key, Context context) {
        // "" is the default, so a check such as Login's equals("LOGGED") simply fails when the key
        // was never saved.
        return preferences(context).getString(key, "");
    }

    public static void savePreferences(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getPreferencesInt(String key, Context context) {
        // getInt throws ClassCastException if the key was saved as a string through
        // savePreferences.
        return preferences(context).getInt(key, 0);
    }

    public static void savePreferencesInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
