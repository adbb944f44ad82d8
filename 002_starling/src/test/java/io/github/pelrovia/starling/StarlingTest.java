/*
 * Robolectric tests for the launcher, the diagnostics screen and the report provider, all working
 * in the app's files directory. The launcher must finish at once. It then starts either the game
 * or, after a game activity that was created but never fully set up, the diagnostics screen in
 * recovery mode. Screen tests find buttons by label and the status line by its place in the view
 * tree, and click them. They then call settle, so the background export thread ends and its posted
 * updates run before anything is checked. Files made with write supply the log, crash reports and
 * earlier reports that the screen reads.
 */
package io.github.pelrovia.starling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StarlingTest {
    /**
     * Extra that puts the diagnostics screen in recovery mode; screen sets it, and the launch test
     * expects the launcher to set it to true.
     */
    private static final String RECOVERY = "io.github.pelrovia.starling.INTERRUPTED_START";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the launcher through setup, requires it to finish itself, and returns the intent it
     * started, taking it off Robolectric's queue of started activities.
     */
    private Intent launch() {
        StarlingActivity launcher = Robolectric.buildActivity(StarlingActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    private DiagnosticsActivity screen(boolean recovery) {
        Intent intent = new Intent(context, DiagnosticsActivity.class).putExtra(RECOVERY, recovery);
        return Robolectric.buildActivity(DiagnosticsActivity.class, intent).setup().get();
    }

    /**
     * Paths are relative to the files directory; missing parent folders are made first, and an
     * existing file is overwritten.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(context.getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Depth-first, root before children, so find returns the topmost match in tree order.
     */
    private static List<View> views(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), out);
        return out;
    }

    /** The first text view whose text holds the given text, or the button with that label. */
    private static TextView find(View root, String text, boolean button) {
        for (View view : views(root, new ArrayList<View>())) {
            // The button flag must match exactly: searching for text skips buttons, and searching
            // for a button skips plain text views, so "Share" with button false never returns the
            // Share button.
            if (!(view instanceof TextView) || button != view instanceof Button) continue;
            String shown = ((TextView) view).getText().toString();
            if (button ? shown.equals(text) : shown.contains(text)) return (TextView) view;
        }
        // Failing with AssertionError makes a missing label fail the test at the lookup rather
        // than later with a null.
        throw new AssertionError("no " + text);
    }

    private static void click(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), label, true).performClick();
    }

    /**
     * Index 1 is the line that first shows the explanation ("View the game's log, …" in layout)
     * and is replaced by status text such as "Working…".
     */
    private static String status(DiagnosticsActivity activity) {
        return ((TextView) card(activity).getChildAt(1)).getText().toString();
    }

    /**
     * Follows the first child three levels under the content view; any change to the screen's
     * wrapper views breaks this path and every test that uses it.
     */
    private static LinearLayout card(DiagnosticsActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (LinearLayout) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** Waits for makeReport's thread, then runs what it posted to the screen. */
    private static void settle() throws Exception {
        // Joining before idling matters: idling first would run nothing the export thread posts
        // afterwards; a thread that has already ended is not listed and needs no join.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if ("diagnostic-export".equals(thread.getName())) thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Also consumes the next started activity, so a second call sees only what was started after
     * it.
     */
    private static Uri shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        // The read grant lets the receiving app open the content URI it is sent.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void launchStartsGameOrRecoveryOnce() {
        // A game run through the full setup leaves no interrupted start, so the launcher opens the
        // game.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(GameActivity.class.getName(), launch().getComponent().getClassName());
        // Only create runs here, which the launcher then treats as an interrupted start.
        Robolectric.buildActivity(GameActivity.class).create();
        Intent recovery = launch();
        assertEquals(DiagnosticsActivity.class.getName(), recovery.getComponent().getClassName());
        assertTrue(recovery.getBooleanExtra(RECOVERY, false));
        // Setting up the recovery screen clears the interrupted state, so the next launch opens
        // the game again.
        Robolectric.buildActivity(DiagnosticsActivity.class, recovery).setup();
        assertEquals(GameActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void screenLaysOutBothModes() {
        // In normal mode Export carries the accent and Start shares a row with Share; in recovery
        // mode Start is alone on the first button row and accented.
        assertEquals("Diagnostics|View the game's log, or export a report and share it.|View log,Export*|Share,Start|Close",
                layout(screen(false)));
        assertEquals("Diagnostics|The game did not finish starting last time. View its log or export a report, then start"
                + " it again.|Start*|View log,Export|Share|Close", layout(screen(true)));
    }

    /** The card's lines; buttons of a row are joined by commas, and the accent button is starred. */
    private String layout(DiagnosticsActivity activity) {
        StringBuilder out = new StringBuilder();
        LinearLayout card = card(activity);
        for (int i = 0; i < card.getChildCount(); i++) {
            View child = card.getChildAt(i);
            if (i > 0) out.append('|');
            if (child instanceof TextView) out.append(((TextView) child).getText());
            for (int j = 0; child instanceof LinearLayout && j < ((LinearLayout) child).getChildCount(); j++) {
                Button button = (Button) ((LinearLayout) child).getChildAt(j);
                // The button background is taken as a ripple whose layer 0 is the gradient fill; a
                // different background type makes these casts throw.
                GradientDrawable fill = (GradientDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0);
                boolean accent = fill.getColor().getDefaultColor() == context.getColor(R.color.starling_accent);
                out.append(j > 0 ? "," : "").append(button.getText()).append(accent ? "*" : "");
            }
        }
        return out.toString();
    }

    @Test
    public void viewLogShowsLogWhileButtonsWait() throws Exception {
        // The emoji as a surrogate pair and the angle brackets check that the log is shown exactly
        // as written.
        write("logs/latest.log", "the game's log\n<Ana> gg \uD83C\uDF89 after");
        DiagnosticsActivity activity = screen(false);
        TextView share = find(activity.getWindow().getDecorView(), "Share", true);
        click(activity, "View log");
        // While the log is being read, the buttons stay disabled and the status line reads
        // "Working…".
        assertFalse(share.isEnabled());
        assertEquals("Working…", status(activity));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find with button false matches by substring, so this fails unless the dialog shows the
        // whole log text unchanged.
        find(dialog.getWindow().getDecorView(), "the game's log\n<Ana> gg \uD83C\uDF89 after", false);
        assertTrue(share.isEnabled());
        find(dialog.getWindow().getDecorView(), "Close", true).performClick();
        assertFalse(dialog.isShowing());
        // Close in the log dialog dismisses only the dialog; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exportWritesZipThatShareSends() throws Exception {
        write("logs/latest.log", "exported log");
        write("crash-reports/crash-1.txt", "a crash");
        DiagnosticsActivity activity = screen(false);
        click(activity, "Export");
        settle();
        assertEquals("Report exported. Share sends it.", status(activity));
        File[] reports = new File(context.getFilesDir(), "performance").listFiles();
        // One export makes exactly one file in the performance folder.
        assertEquals(1, reports.length);
        try (ZipFile zip = new ZipFile(reports[0])) {
            // Crash reports keep their path relative to the files directory inside the zip.
            assertEquals("a crash", new String(zip.getInputStream(zip.getEntry("crash-reports/crash-1.txt")).readAllBytes(),
                    StandardCharsets.UTF_8));
        }
        click(activity, "Share");
        // Share sends the file just exported, checked by its name as the URI's last segment.
        assertEquals(reports[0].getName(), shared(activity).getLastPathSegment());
    }

    @Test
    public void shareWithoutReportSaysSo() {
        DiagnosticsActivity activity = screen(false);
        click(activity, "Share");
        assertEquals("No report yet: export one first.", status(activity));
        // Without a report, nothing is started and only the status line changes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsNewestReportThroughProvider() throws Exception {
        write("performance/starling-diagnostics-1.zip", "older");
        // The test expects -2.zip to be chosen and the .txt file to be ignored, as it is not a
        // zip.
        write("performance/starling-diagnostics-2.zip", "newest");
        write("performance/starling-diagnostics-3.txt", "not a report");
        DiagnosticsActivity activity = screen(true);
        click(activity, "Share");
        Uri uri = shared(activity);
        // The provider serves reports under the diagnostics path of this authority, named by their
        // file name.
        assertEquals("content://io.github.pelrovia.starling.updates/diagnostics/starling-diagnostics-2.zip", uri.toString());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertEquals("newest", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (Cursor row = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("starling-diagnostics-2.zip", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 6 is the byte length of "newest", so the size column is the file's real size.
            assertEquals(6, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("application/zip", context.getContentResolver().getType(uri));
        try {
            // Paths outside diagnostics must be refused with FileNotFoundException.
            context.getContentResolver().openInputStream(Uri.parse("content://io.github.pelrovia.starling.updates/logs/latest.log"));
            throw new AssertionError("other paths are refused");
        } catch (FileNotFoundException expected) {
            // refused
        }
    }

    @Test
    public void startOpensGameInNewTask() {
        DiagnosticsActivity activity = screen(true);
        click(activity, "Start");
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game is started in a new task, and the diagnostics screen finishes.
        assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishes() {
        DiagnosticsActivity activity = screen(false);
        click(activity, "Close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingLogShowsFailure() throws Exception {
        DiagnosticsActivity activity = screen(false);
        click(activity, "Export");
        settle();
        // A missing log makes export fail with a message that names the expected log path and a
        // reason after it.
        assertTrue(status(activity), status(activity).matches("Diagnostics failed: no log at .*/logs/latest\\.log: .+"));
        // listFiles gives null for a folder that does not exist, so a failed export must not even
        // create the performance folder.
        assertNull(new File(context.getFilesDir(), "performance").listFiles());
    }
}
