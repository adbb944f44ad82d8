/*
 * Keeps one marker file, game-starting, in the no-backup files directory. GameActivity creates it
 * in onCreate and deletes it in onResume. StarlingActivity reads it through interrupted, and
 * offered deletes it so recovery is routed only once.
 */
package io.github.pelrovia.starling;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Remembers a game start in progress as a file in the app's private storage. A mark left from an
 * earlier run means that start never finished; recovery is offered for it once.
 */
final class StartupRecovery {
    private StartupRecovery() {}

    private static File mark(Context context) { return new File(context.getNoBackupFilesDir(), "game-starting"); }

    /**
     * Sets the mark when a game start begins and clears it once the game has started.
     */
    static void starting(Context context, boolean on) {
        File mark = mark(context);
        try {
            // createNewFile leaves an existing mark in place, and the result of delete is not
            // checked.
            if (on) mark.createNewFile();
            else mark.delete();
        } catch (IOException ignored) {
            // Without the mark an interrupted start is simply not seen.
        }
    }

    static boolean interrupted(Context context) { return mark(context).exists(); }

    /**
     * Clears the mark, so that the next launch goes to the game again.
     */
    static void offered(Activity activity) { starting(activity, false); }
}
