/*
 * Drives GameDocumentsProvider through a Robolectric ContentResolver on the documents authority.
 * The app's files directory serves as the game folder unless a shared-folder preference is set.
 * Each test lays out files on disk, then checks listing, reading and writing, numbered creation,
 * rename, recursive delete, refusal of fixed entries and escaping ids, tree membership and path
 * lookup. list() flattens rows into sorted strings, so assertions do not depend on row order.
 */
package io.github.pelrovia.starling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDocumentsProviderTest {
    /**
     * Must equal the authority declared in the manifest, or resolver calls find no provider.
     */
    private static final String AUTHORITY = "io.github.pelrovia.starling.documents";
    /**
     * Used only to get a shared folder outside the app's files directory.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private Context context;
    private ContentResolver resolver;
    private File files;

    @Before
    public void setUp() {
        // create() takes the provider's declaration from the manifest.
        Robolectric.buildContentProvider(GameDocumentsProvider.class).create();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        files = context.getFilesDir();
    }

    private static Uri doc(String id) { return DocumentsContract.buildDocumentUri(AUTHORITY, id); }

    private static File write(File file, String text) throws Exception {
        // Creating the parents first lets nested paths such as saves/w/level.dat be written in one
        // call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The children of id, each row as its columns joined by spaces, sorted.
     */
    private List<String> list(String id, String... columns) {
        Uri uri = DocumentsContract.buildChildDocumentsUri(AUTHORITY, id);
        Cursor cursor = resolver.query(uri, null, null, null);
        List<String> out = new ArrayList<String>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (String column : columns)
                row.append(row.length() == 0 ? "" : " ").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            out.add(row.toString());
        }
        cursor.close();
        Collections.sort(out);
        return out;
    }

    @Test
    public void listsOwnRoot() throws Exception {
        write(new File(files, "options.txt"), "o");
        // options.txt appears in the expected listing but secret.txt does not, and the four
        // folders are expected even though the test never creates them.
        write(new File(files, "secret.txt"), "s");
        Cursor roots = resolver.query(DocumentsContract.buildRootsUri(AUTHORITY), null, null, null);
        assertEquals(1, roots.getCount());
        roots.moveToFirst();
        assertEquals("starling", roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID)));
        // Top-level entries are fixed: no rename or delete.
        String folder = " " + Document.FLAG_DIR_SUPPORTS_CREATE;
        assertEquals(Arrays.asList("starling/horizon-mods" + folder,
                "starling/options.txt " + Document.FLAG_SUPPORTS_WRITE, "starling/resourcepacks" + folder,
                "starling/saves" + folder, "starling/shaderpacks" + folder),
                list("starling", Document.COLUMN_DOCUMENT_ID, Document.COLUMN_FLAGS));
    }

    @Test
    public void listsSubfolder() throws Exception {
        write(new File(files, "saves/level.dat"), "12345");
        File world = new File(files, "saves/w");
        world.mkdirs();
        // Entries below the top level add rename and delete to their write or create flag.
        int change = Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_DELETE;
        // level.dat has no known extension, so it gets application/octet-stream, and its size is 5
        // from "12345".
        assertEquals(Arrays.asList(
                "starling/saves/level.dat level.dat application/octet-stream 5 "
                        + (change | Document.FLAG_SUPPORTS_WRITE),
                "starling/saves/w w " + Document.MIME_TYPE_DIR + " " + world.length() + " "
                        + (change | Document.FLAG_DIR_SUPPORTS_CREATE)),
                list("starling/saves", Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                        Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS));
    }

    @Test
    public void opensFileToReadAndWrite() throws Exception {
        File options = write(new File(files, "options.txt"), "old");
        InputStream in = resolver.openInputStream(doc("starling/options.txt"));
        byte[] read = new byte[16];
        // The count returned by read bounds the decoded text, so the unused tail of the 16-byte
        // buffer is ignored.
        assertEquals("old", new String(read, 0, in.read(read), StandardCharsets.UTF_8));
        in.close();
        // "wt" opens for writing with truncation, so the file ends up holding exactly "new".
        OutputStream out = resolver.openOutputStream(doc("starling/options.txt"), "wt");
        out.write("new".getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals("new", new String(Files.readAllBytes(options.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void createsNumberedFileAndFolder() throws Exception {
        new File(files, "saves").mkdirs();
        Uri first = DocumentsContract.createDocument(resolver, doc("starling/saves"), "application/zip", "map.zip");
        Uri second = DocumentsContract.createDocument(resolver, doc("starling/saves"), "application/zip", "map.zip");
        Uri folder = DocumentsContract.createDocument(resolver, doc("starling/saves"), Document.MIME_TYPE_DIR, "w");
        assertEquals("starling/saves/map.zip", DocumentsContract.getDocumentId(first));
        // A second create with a taken name gets " (1)" inserted before the extension.
        assertEquals("starling/saves/map (1).zip", DocumentsContract.getDocumentId(second));
        assertEquals("starling/saves/w", DocumentsContract.getDocumentId(folder));
        assertTrue(new File(files, "saves/map (1).zip").isFile());
        // Created files are listed with the type derived from their extension, here
        // application/zip.
        assertEquals(Arrays.asList("starling/saves/map (1).zip application/zip", "starling/saves/map.zip application/zip",
                "starling/saves/w " + Document.MIME_TYPE_DIR),
                list("starling/saves", Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE));
        assertTrue(new File(files, "saves/w").isDirectory());
    }

    @Test
    public void renames() throws Exception {
        write(new File(files, "saves/w/level.dat"), "x");
        // The renamed id keeps the parent path and replaces only the last segment, and the
        // folder's contents move with it.
        Uri renamed = DocumentsContract.renameDocument(resolver, doc("starling/saves/w"), "v");
        assertEquals("starling/saves/v", DocumentsContract.getDocumentId(renamed));
        assertTrue(new File(files, "saves/v/level.dat").isFile());
        assertFalse(new File(files, "saves/w").exists());
    }

    @Test
    public void deletesFolderWithContent() throws Exception {
        write(new File(files, "saves/w/region/r.mca"), "x");
        // Deletion removes the folder with its nested files but leaves the parent saves folder in
        // place.
        assertTrue(DocumentsContract.deleteDocument(resolver, doc("starling/saves/w")));
        assertFalse(new File(files, "saves/w").exists());
        assertTrue(new File(files, "saves").isDirectory());
    }

    @Test
    public void refusesTopLevelEntriesAndIdsOutside() throws Exception {
        write(new File(files, "options.txt"), "o");
        new File(files, "saves").mkdirs();
        // x lies beside the files directory and is the target of the escaping ids below.
        File outside = write(new File(files.getParentFile(), "x"), "private");
        try {
            // Both kinds of fixed top-level entry, folder and file, refuse changes with
            // FileNotFoundException.
            DocumentsContract.renameDocument(resolver, doc("starling/saves"), "other");
            fail();
        } catch (FileNotFoundException expected) {}
        try {
            DocumentsContract.deleteDocument(resolver, doc("starling/options.txt"));
            fail();
        } catch (FileNotFoundException expected) {}
        try {
            // Ids whose ".." segments lead outside the game folder are refused for both open and
            // delete. The checks that follow confirm that nothing was touched.
            resolver.openInputStream(doc("starling/../x"));
            fail();
        } catch (FileNotFoundException expected) {}
        try {
            DocumentsContract.deleteDocument(resolver, doc("starling/saves/../../x"));
            fail();
        } catch (FileNotFoundException expected) {}
        assertTrue(new File(files, "saves").isDirectory());
        assertTrue(new File(files, "options.txt").isFile());
        assertTrue(outside.isFile());
    }

    @Test
    public void checksChildThroughTree() throws Exception {
        write(new File(files, "saves/w/level.dat"), "x");
        write(new File(files, "logs/latest.log"), "x");
        // The tree is rooted at starling/saves. A document inside it resolves, while one elsewhere
        // fails the framework's tree check, which calls isChildDocument and throws
        // SecurityException.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "starling/saves");
        Uri world = DocumentsContract.buildDocumentUriUsingTree(tree, "starling/saves/w");
        assertEquals(1, resolver.query(world, null, null, null).getCount());
        try {
            resolver.query(DocumentsContract.buildDocumentUriUsingTree(tree, "starling/logs/latest.log"), null, null,
                    null);
            fail();
        } catch (SecurityException expected) {}
    }

    @Test
    public void findsPathOfNestedDocument() throws Exception {
        write(new File(files, "saves/w/level.dat"), "x");
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "starling");
        DocumentsContract.Path path = DocumentsContract.findDocumentPath(resolver,
                DocumentsContract.buildDocumentUriUsingTree(tree, "starling/saves/w/level.dat"));
        // The path lists every ancestor from the tree's document down to the target itself.
        assertEquals(Arrays.asList("starling", "starling/saves", "starling/saves/w", "starling/saves/w/level.dat"),
                path.getPath());
    }

    @Test
    public void servesUsableSharedFolderFromPreferences() throws Exception {
        File shared = temp.newFolder("shared");
        write(new File(shared, "notes.txt"), "x");
        // commit writes synchronously, so the next provider call already sees the shared folder.
        context.getSharedPreferences("starling", Context.MODE_PRIVATE).edit()
                .putString("shared_folder", shared.getPath()).commit();
        // With a shared folder, only its own contents are listed and none of the app's usual
        // top-level entries appear.
        assertEquals(Arrays.asList("starling/notes.txt"), list("starling", Document.COLUMN_DOCUMENT_ID));
        Uri made = DocumentsContract.createDocument(resolver, doc("starling"), "text/plain", "more.txt");
        assertEquals("starling/more.txt", DocumentsContract.getDocumentId(made));
        assertTrue(new File(shared, "more.txt").isFile());
        // Here no top-level entry is fixed, so an id outside the folder must be refused by the lookup.
        try {
            DocumentsContract.renameDocument(resolver, doc("elsewhere"), "x");
            fail();
        } catch (FileNotFoundException expected) {}
    }
}
