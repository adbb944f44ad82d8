/*
 * Exposes a GameFolder through the storage access framework. Each call resolves the folder through
 * folder(), which passes the files directory and the shared-folder preference to
 * GameFolder.choose. Lookups, listing, creation, renaming and deletion are then delegated to it,
 * and its answers become cursor rows or document ids. IOExceptions from GameFolder pass through
 * refused, because these overrides may only throw FileNotFoundException.
 */
package io.github.pelrovia.starling;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands the game folder to the system as documents: one root, the "starling" document. The
 * folder is chosen again on every call, so a shared folder picked later is served at once.
 */
public final class GameDocumentsProvider extends DocumentsProvider {
    /**
     * Default root columns used when the caller passes a null projection.
     */
    private static final String[] ROOT_COLUMNS = {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE,
            Root.COLUMN_ICON, Root.COLUMN_FLAGS};
    /**
     * Default document columns used when the projection is null.
     */
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() { return true; }

    private GameFolder folder() {
        Context context = getContext();
        return GameFolder.choose(context.getFilesDir(), StarlingActivity.sharedFolder(context));
    }

    /**
     * GameFolder refuses with IOException; the provider's calls may only throw
     * FileNotFoundException.
     */
    private static FileNotFoundException refused(IOException error) {
        // Already the permitted type, so it is returned unchanged.
        if (error instanceof FileNotFoundException) return (FileNotFoundException) error;
        FileNotFoundException out = new FileNotFoundException(error.getMessage());
        // FileNotFoundException has no public constructor taking a cause, so initCause keeps the
        // original error in the chain.
        out.initCause(error);
        return out;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // RowBuilder.add by column name skips columns absent from the projection, so narrower
        // projections still work.
        MatrixCursor out = new MatrixCursor(projection != null ? projection : ROOT_COLUMNS);
        Context context = getContext();
        // The root and its top document share GameFolder.ROOT as id. FLAG_SUPPORTS_IS_CHILD lets
        // the system check tree access through isChildDocument.
        out.newRow().add(Root.COLUMN_ROOT_ID, GameFolder.ROOT).add(Root.COLUMN_DOCUMENT_ID, GameFolder.ROOT)
                .add(Root.COLUMN_TITLE, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .add(Root.COLUMN_ICON, R.mipmap.ic_launcher)
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return out;
    }

    private static void row(MatrixCursor out, GameFolder folder, String id) throws FileNotFoundException {
        File file = folder.file(id);
        // A missing file aborts before any row is written, and inside queryChildDocuments it
        // aborts the whole listing.
        if (!file.exists()) throw new FileNotFoundException(id);
        // The display name is the last id segment, for example "starling/saves/map.zip" gives
        // "map.zip".
        String name = id.substring(id.lastIndexOf('/') + 1);
        // Entries that folder.fixed reports get no rename or delete flag.
        int flags = folder.fixed(id) ? 0 : Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_DELETE;
        String type;
        if (file.isDirectory()) {
            type = Document.MIME_TYPE_DIR;
            if (folder.takesNew(id)) flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
        } else {
            int dot = name.lastIndexOf('.');
            // The type comes from the text after the last dot, so "map.zip" looks up "zip". With
            // no dot or an unknown extension, the type falls back to application/octet-stream.
            type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
            if (type == null) type = "application/octet-stream";
            // Every regular file carries FLAG_SUPPORTS_WRITE, whether fixed or not.
            flags |= Document.FLAG_SUPPORTS_WRITE;
        }
        out.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, name)
                .add(Document.COLUMN_MIME_TYPE, type).add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_FLAGS, flags);
    }

    @Override
    public Cursor queryDocument(String id, String[] projection) throws FileNotFoundException {
        MatrixCursor out = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        row(out, folder(), id);
        return out;
    }

    @Override
    public Cursor queryChildDocuments(String parent, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor out = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        GameFolder folder = folder();
        try {
            for (String id : folder.children(parent)) row(out, folder, id);
        } catch (IOException error) {
            throw refused(error);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openDocument(String id, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        // parseMode converts the caller's mode string such as "r" or "wt" into open flags.
        return ParcelFileDescriptor.open(folder().file(id), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parent, String mimeType, String displayName) throws FileNotFoundException {
        try {
            // Only the directory MIME type makes a folder, and any other type makes a file.
            // GameFolder returns the id actually used, which the tests show as "map (1).zip" when
            // the name is already taken.
            return folder().create(parent, displayName, Document.MIME_TYPE_DIR.equals(mimeType));
        } catch (IOException error) {
            throw refused(error);
        }
    }

    @Override
    public String renameDocument(String id, String displayName) throws FileNotFoundException {
        try {
            return folder().rename(id, displayName);
        } catch (IOException error) {
            throw refused(error);
        }
    }

    @Override
    public void deleteDocument(String id) throws FileNotFoundException {
        try {
            folder().delete(id);
        } catch (IOException error) {
            throw refused(error);
        }
    }

    @Override
    public boolean isChildDocument(String parent, String id) { return folder().isChild(parent, id); }

    /**
     * Without a tree the path starts at the root document and names the root; within a tree it
     * starts at the tree's document.
     */
    @Override
    public DocumentsContract.Path findDocumentPath(String parent, String id) throws FileNotFoundException {
        return new DocumentsContract.Path(parent == null ? GameFolder.ROOT : null, folder().path(parent, id));
    }
}
