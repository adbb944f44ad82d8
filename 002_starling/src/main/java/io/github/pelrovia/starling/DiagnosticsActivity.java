/*
 * Builds a diagnostics screen entirely in code: a centered card with a status line and rows of
 * buttons that show a log, export a report, share the newest export, start GameActivity or close.
 * An intent extra switches the screen into recovery mode, which changes the intro text, puts the
 * start button on its own first row and makes it the accented button. Viewing and exporting both
 * call the native makeReport on a worker thread and post the outcome back to the UI thread. An
 * export's result becomes latest, the file name that share sends, and while work runs busy
 * disables every button held in actions.
 */
package io.github.pelrovia.starling;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DiagnosticsActivity extends Activity {
    /**
     * Read once in onCreate from the INTERRUPTED_START extra; add also reads it to pick the
     * accented button, so it must be set before any button is made.
     */
    private boolean recovery;
    /**
     * String resource shown in status when the screen opens and put back once a log has been
     * shown.
     */
    private int intro;
    /**
     * File name, not a path, of the report that share sends; it stays null until onCreate finds a
     * matching zip or an export completes, and share refuses to send while it is null.
     */
    private String latest;
    private TextView status;
    private Typeface regular;
    private Typeface semibold;
    /**
     * Every button made by add, including the close button of an open log dialog, which is removed
     * again when that dialog is dismissed; busy walks this list.
     */
    private final ArrayList<Button> actions = new ArrayList<Button>();

    private int color(int id) { return getResources().getColor(id, getTheme()); }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest: 24 at density 2.75
     * gives 66.0 + 0.5, which truncates to 66.
     */
    private int dp(float value) { return (int) (value * getResources().getDisplayMetrics().density + 0.5f); }

    /**
     * The corner radius is given in dp, and the optional stroke is 1dp in the rule color.
     */
    private GradientDrawable shape(int color, int radius, boolean border) {
        GradientDrawable out = new GradientDrawable();
        out.setColor(color);
        out.setCornerRadius(dp(radius));
        if (border) out.setStroke(dp(1), color(R.color.starling_rule));
        return out;
    }

    /**
     * Appends a new horizontal row to parent and returns it, so rows appear in the order they are
     * requested.
     */
    private LinearLayout row(LinearLayout parent) {
        LinearLayout out = new LinearLayout(this);
        out.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(out);
        return out;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        recovery = getIntent().getBooleanExtra("io.github.pelrovia.starling.INTERRUPTED_START", false);
        intro = recovery ? R.string.diagnostics_recovery_intro : R.string.diagnostics_intro;
        regular = Typeface.createFromAsset(getAssets(), "diagnostic-fonts/Geist-Regular.ttf");
        semibold = Typeface.createFromAsset(getAssets(), "diagnostic-fonts/Geist-SemiBold.ttf");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(color(R.color.starling_page));
        root.setPadding(dp(24), dp(24), dp(24), dp(24));
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(24);
        card.setPadding(padding, padding, padding, padding);
        card.setBackground(shape(color(R.color.starling_page), 14, true));
        TextView title = new TextView(this);
        title.setText(R.string.diagnostics_title);
        title.setTextSize(18);
        title.setTextColor(color(R.color.starling_ink));
        title.setTypeface(semibold);
        card.addView(title);
        status = new TextView(this);
        status.setTextSize(14);
        status.setTextColor(color(R.color.starling_ink_soft));
        status.setTypeface(regular);
        status.setPadding(0, dp(18), 0, dp(18));
        status.setText(intro);
        card.addView(status);
        // Starts the game in a new task and finishes this screen, so back does not lead to it
        // again.
        View.OnClickListener start = new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                startActivity(new Intent(DiagnosticsActivity.this, GameActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        };
        // In recovery mode start gets its own first row; otherwise it is added beside share
        // further down.
        if (recovery) add(row(card), R.string.diagnostics_start, start);
        LinearLayout first = row(card);
        add(first, R.string.diagnostics_view_log, new View.OnClickListener() {
            @Override
            public void onClick(View ignored) { report(false); }
        });
        add(first, R.string.diagnostics_export, new View.OnClickListener() {
            @Override
            public void onClick(View ignored) { report(true); }
        });
        LinearLayout second = row(card);
        add(second, R.string.diagnostics_share, new View.OnClickListener() {
            @Override
            public void onClick(View ignored) { share(); }
        });
        if (!recovery) add(second, R.string.diagnostics_start, start);
        add(row(card), R.string.diagnostics_close, new View.OnClickListener() {
            @Override
            public void onClick(View ignored) { finish(); }
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(card);
        // The 48dp taken off matches the root's 24dp padding on each side; the card is 520dp wide
        // unless the screen is narrower, e.g. 1080px at density 3 gives min(1560, 936) = 936px.
        int width = getResources().getDisplayMetrics().widthPixels - dp(48);
        root.addView(scroll, new FrameLayout.LayoutParams(Math.min(dp(520), width), FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(root);
        if (recovery) StartupRecovery.offered(this);
        // Seeds latest from earlier exports kept in files/performance; listFiles returns null when
        // that folder is missing or unreadable, and latest then stays null.
        File[] files = new File(getFilesDir(), "performance").listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            // Only plain files named starling-diagnostics-<digits>.zip count, and the one whose
            // name sorts last by String.compareTo is kept.
            if (file.isFile() && name.matches("starling-diagnostics-[0-9]+\\.zip")
                    && (latest == null || latest.compareTo(name) < 0)) latest = name;
        }
    }

    /**
     * Makes a styled button, records it in actions and appends it to row; width 0 with weight 1
     * makes the buttons in a row share its width equally.
     */
    private Button add(LinearLayout row, int label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextSize(15);
        button.setTypeface(semibold);
        // Both the TextView and the View minimum heights are set, so neither keeps a larger
        // default.
        button.setMinHeight(dp(40));
        button.setMinimumHeight(dp(40));
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        // The accented button is start in recovery mode and export otherwise; it gets the accent
        // fill and the matching text color.
        boolean accent = label == (recovery ? R.string.diagnostics_start : R.string.diagnostics_export);
        int ink = color(accent ? R.color.starling_on_accent : R.color.starling_ink);
        // Disabled text keeps the ink's RGB but swaps its alpha for 0x66, about 40 percent
        // opacity, while enabled text uses the ink unchanged.
        ColorStateList text = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]},
                new int[]{0x66000000 | (ink & 0xffffff), ink});
        button.setTextColor(text);
        // Buttons without the accent get a faint fill built the same way from the ink color, with
        // alpha 0x14.
        int fill = accent ? color(R.color.starling_accent) : 0x14000000 | (color(R.color.starling_ink) & 0xffffff);
        ColorStateList press = ColorStateList.valueOf(0x24ECEDF3);
        button.setBackground(new RippleDrawable(press, shape(fill, 10, false), null));
        button.setOnClickListener(listener);
        actions.add(button);
        LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Only the first button in a row gets a 6dp right margin, which leaves a gap before the
        // next one.
        parameters.setMargins(0, dp(6), row.getChildCount() == 0 ? dp(6) : 0, dp(6));
        row.addView(button, parameters);
        return button;
    }

    private void busy(boolean working) {
        for (Button button : actions) button.setEnabled(!working);
    }

    /**
     * Runs makeReport off the UI thread, with export passed as its keep flag. Both folders are
     * worked out on the UI thread first, and the private files folder is used when
     * StarlingActivity.sharedFolder returns null.
     */
    private void report(final boolean export) {
        busy(true);
        status.setText(R.string.diagnostics_working);
        final String privateFolder = getFilesDir().getAbsolutePath();
        String game = StarlingActivity.sharedFolder(this);
        if (game == null) game = privateFolder;
        final String folder = game;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Loaded here rather than when the class loads, so a missing or broken library
                    // surfaces as a Throwable that is caught below and shown in status.
                    System.loadLibrary("horizon_android");
                    final String result = makeReport(privateFolder, folder, export);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The activity may have finished while the worker ran, and its views
                            // are then left untouched.
                            if (isFinishing() || isDestroyed()) return;
                            busy(false);
                            if (export) {
                                // For an export the returned string is taken as the new latest
                                // file name; for a log it is the text to display.
                                latest = result;
                                status.setText(R.string.diagnostics_exported);
                            } else {
                                showLog(result);
                                status.setText(intro);
                            }
                        }
                    });
                } catch (final Throwable error) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (isFinishing() || isDestroyed()) return;
                            busy(false);
                            // String.valueOf turns a null message into the text "null" instead of
                            // throwing.
                            status.setText(getString(R.string.diagnostics_failed, String.valueOf(error.getMessage())));
                        }
                    });
                }
            }
        }, "diagnostic-export").start();
    }

    /**
     * Shows the text in a full-screen dialog whose card is capped at 900 by 600dp and keeps 24dp
     * clear on each side of the screen.
     */
    private void showLog(String text) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(color(R.color.starling_page));
        root.setPadding(dp(24), dp(24), dp(24), dp(24));
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(24), dp(24), dp(24), dp(24));
        card.setBackground(shape(color(R.color.starling_page), 14, true));
        TextView title = new TextView(this);
        title.setText(R.string.diagnostics_view_log);
        title.setTextSize(18);
        title.setTypeface(semibold);
        title.setTextColor(color(R.color.starling_ink));
        card.addView(title);
        TextView body = new TextView(this);
        body.setTextIsSelectable(true);
        body.setText(text);
        body.setTypeface(Typeface.MONOSPACE);
        body.setTextSize(12);
        body.setTextColor(color(R.color.starling_ink_soft));
        body.setPadding(0, dp(18), 0, dp(18));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        // Height 0 with weight 1 lets the scrolling body take whatever room the card has left, so
        // the close row stays on screen for long logs.
        card.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final Button close = add(row(card), R.string.diagnostics_close, new View.OnClickListener() {
            @Override
            public void onClick(View ignored) { dialog.dismiss(); }
        });
        // add recorded the close button in actions; removing it on dismiss stops busy from
        // toggling a button whose dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface ignored) { actions.remove(close); }
        });
        int width = Math.min(dp(900), getResources().getDisplayMetrics().widthPixels - dp(48));
        int height = Math.min(dp(600), getResources().getDisplayMetrics().heightPixels - dp(48));
        root.addView(card, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Offers the latest export to other apps as a content URI under the authority formed by the
     * package name plus ".updates".
     */
    private void share() {
        if (latest == null) {
            status.setText(R.string.diagnostics_no_report);
            return;
        }
        Uri uri = Uri.parse("content://" + getPackageName() + ".updates/diagnostics/" + latest);
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/zip");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant covers URIs held in the intent's ClipData, so the URI is placed there as
        // well as in EXTRA_STREAM.
        send.setClipData(ClipData.newRawUri(getString(R.string.diagnostics_title), uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException error) {
            status.setText(getString(R.string.diagnostics_failed, String.valueOf(error.getMessage())));
        }
    }

    /**
     * Implemented in the horizon_android library that report loads. keep is true for an export,
     * whose result is stored as a file name, and false when the result is text for the log view.
     */
    private native String makeReport(String privateFolder, String game, boolean keep) throws IOException;
}
