/*
 * Read-only provider for diagnostic zip reports. report() is the single gate for getType, query
 * and openFile. It accepts exactly two path segments, "diagnostics" and then a name matching
 * starling-diagnostics-<digits>.zip, and resolves that name inside files/performance. Because the
 * whole segment must match the pattern, ".." or other names never reach the file system.
 */
package io.github.pelrovia.starling;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves the diagnostics reports in files/performance read-only as
 * content://&lt;package&gt;.updates/diagnostics/&lt;name&gt;. Any other path is refused.
 */
public final class ReportProvider extends ContentProvider {
    @Override
    public boolean onCreate() { return true; }

    /**
     * The report a URI names, or null when the path is not diagnostics/&lt;name&gt; of an existing report.
     */
    private File report(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !"diagnostics".equals(path.get(0))
                || !path.get(1).matches("starling-diagnostics-[0-9]+\\.zip")) return null;
        File file = new File(new File(getContext().getFilesDir(), "performance"), path.get(1));
        // A matching name that is not an existing regular file also gives null, so getType and
        // query return null and openFile refuses.
        return file.isFile() ? file : null;
    }

    @Override
    public String getType(Uri uri) { return report(uri) == null ? null : "application/zip"; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
        File file = report(uri);
        if (file == null) return null;
        // Only the two OpenableColumns are returned, whatever projection is requested.
        MatrixCursor out = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        out.addRow(new Object[]{file.getName(), file.length()});
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = report(uri);
        // Any mode other than exactly "r" is refused, including "rw" and "rt".
        if (file == null || !"r".equals(mode)) throw new FileNotFoundException(uri + " is not a report to read");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) { throw new UnsupportedOperationException("read-only"); }

    @Override
    public int delete(Uri uri, String selection, String[] arguments) { throw new UnsupportedOperationException("read-only"); }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
        throw new UnsupportedOperationException("read-only");
    }
}
