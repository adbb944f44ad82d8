/*
 * Chooses where a launch goes from StartupRecovery.interrupted. A leftover mark sends the user to
 * DiagnosticsActivity with the INTERRUPTED_START extra set; otherwise the user goes to
 * GameActivity. It also holds the shared-folder preference lookup that GameDocumentsProvider uses.
 */
package io.github.pelrovia.starling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It starts the game, or the diagnostics screen in recovery mode when the last game
 * start never finished, and then finishes.
 */
public final class StarlingActivity extends Activity {
    /**
     * The shared game folder the user selected, kept in the app's preferences under
     * "shared_folder", or null when there is none.
     */
    static String sharedFolder(Context context) {
        return context.getSharedPreferences("starling", Context.MODE_PRIVATE).getString("shared_folder", null);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (StartupRecovery.interrupted(this)) {
            startActivity(new Intent(this, DiagnosticsActivity.class)
                    .putExtra("io.github.pelrovia.starling.INTERRUPTED_START", true));
        } else {
            startActivity(new Intent(this, GameActivity.class));
        }
        finish();
    }
}
