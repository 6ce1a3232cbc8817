// Stand-in for Fabric's preference store: one named SharedPreferences file.
package io.fabric.sdk.android.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and saves one private preferences file.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences get() {
        return preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Writes the edits at once.
     */
    public boolean save(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
