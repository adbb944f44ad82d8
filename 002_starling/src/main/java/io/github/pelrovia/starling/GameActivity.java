/*
 * Sets the startup mark in onCreate and clears it in onResume. A start that dies between the two
 * leaves the mark for StarlingActivity to find on the next launch.
 */
package io.github.pelrovia.starling;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The game's screen. The game engine is not part of this project, so this screen shows an empty
 * view in its place: it marks the start for StartupRecovery when created and clears the mark once
 * the screen has started.
 */
public final class GameActivity extends Activity {
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        StartupRecovery.starting(this, true);
        setContentView(new View(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        StartupRecovery.starting(this, false);
    }
}
