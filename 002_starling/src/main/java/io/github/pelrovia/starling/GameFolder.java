/*
 * Maps ids of the form "starling" or "starling/a/b" onto files under one root folder, and lists,
 * creates, renames and deletes by id. Each id-to-file lookup goes through file, which refuses
 * symbolic links and malformed segments at every step, so the other methods validate ids by
 * calling it. When ownFiles is true the root is app-private: only names in the player and log
 * lists are reachable at top level, top-level entries cannot be renamed or deleted, and nothing
 * new may be created directly in the root. choose decides which root is used.
 */
package io.github.pelrovia.starling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class GameFolder {
    static final String ROOT = "starling";
    /**
     * Caps how many "(n)" suffixes create tries.
     */
    private static final int NAME_TRIES = 1000;
    private static final List<String> PLAYER_FILES = Arrays.asList("saves", "backups", "resourcepacks", "datapacks",
            "shaderpacks", "horizon-mods", "screenshots", "servers.dat", "horizon-mods.txt", "horizon-graphics.txt",
            "horizon-extras.txt", "horizon-controller.txt", "horizon-player.txt", "horizon.txt", "touch-layout.json",
            "options.txt");
    private static final List<String> LOGS = Arrays.asList("logs", "crash-reports");
    /**
     * Created on demand whenever an app-private root is listed.
     */
    private static final String[] FOLDERS = {"saves", "resourcepacks", "shaderpacks", "horizon-mods"};
    private final File root;
    private final boolean ownFiles;

    GameFolder(File root, boolean ownFiles) {
        this.root = root;
        this.ownFiles = ownFiles;
    }

    static GameFolder choose(File privateRoot, String selected) {
        if (selected != null) {
            File shared = new File(selected);
            // A shared folder is used only if it is a directory and either already has options.txt
            // or the private root has none, so a private root with options.txt is not swapped for
            // a shared folder without one.
            boolean usable = new File(shared, "options.txt").exists() || !new File(privateRoot, "options.txt").exists();
            if (shared.isDirectory() && usable) return new GameFolder(shared, false);
        }
        return new GameFolder(privateRoot, true);
    }

    /**
     * Accepts a single path segment: not empty, not . or .., with no slash, backslash or NUL, and
     * at most 255 bytes in UTF-8.
     */
    private static boolean validName(String name) {
        return !name.isEmpty() && !".".equals(name) && !"..".equals(name) && name.indexOf('/') < 0
                && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && name.getBytes(StandardCharsets.UTF_8).length <= 255;
    }

    File file(String id) throws FileNotFoundException {
        // For example "starling/saves/World" resolves to root/saves/World, while "starlingX" or
        // "other/saves" is refused.
        if (!ROOT.equals(id) && !id.startsWith(ROOT + "/")) throw new FileNotFoundException("Not in the game folder: " + id);
        File out = root;
        refuseLink(out, id);
        if (ROOT.equals(id)) return out;
        // The limit of -1 keeps trailing empty strings, so "starling/saves/" yields an empty last
        // part that validName rejects.
        String[] parts = id.substring(ROOT.length() + 1).split("/", -1);
        if (ownFiles && !PLAYER_FILES.contains(parts[0]) && !LOGS.contains(parts[0]))
            throw new FileNotFoundException("Not in the game folder: " + id);
        for (String part : parts) {
            if (!validName(part)) throw new FileNotFoundException("Not in the game folder: " + id);
            out = new File(out, part);
            // Checked after every step, so a link anywhere along the path refuses the id, not only
            // a link at its end.
            refuseLink(out, id);
        }
        return out;
    }

    private static void refuseLink(File file, String id) throws FileNotFoundException {
        if (Files.isSymbolicLink(file.toPath())) throw new FileNotFoundException("Not in the game folder: " + id);
    }

    /**
     * Reverses file through canonical paths, returning null for paths that cannot be resolved,
     * files outside the root, or ids that file would refuse.
     */
    String idOf(File file) {
        String parent;
        String found;
        try {
            parent = root.getCanonicalPath();
            found = file.getCanonicalPath();
        } catch (IOException error) {
            return null;
        }
        // Appending the separator stops a sibling such as /x/starling2 from matching a root of
        // /x/starling.
        if (!found.equals(parent) && !found.startsWith(parent + File.separator)) return null;
        String id = ROOT + found.substring(parent.length()).replace(File.separatorChar, '/');
        try {
            file(id);
        } catch (FileNotFoundException error) {
            return null;
        }
        return id;
    }

    /**
     * Needs an id that contains a slash: "starling/saves/w" gives "starling/saves".
     */
    static String parent(String id) {
        return id.substring(0, id.lastIndexOf('/'));
    }

    List<String> children(String id) throws IOException {
        File folder = file(id);
        if (ownFiles && ROOT.equals(id))
            for (String item : FOLDERS) new File(root, item).mkdirs();
        // list returns null when the folder is not a readable directory; children that file
        // refuses, or that are neither file nor directory, are silently left out.
        String[] names = folder.list();
        if (names == null) throw new FileNotFoundException(id);
        List<String> out = new ArrayList<String>();
        for (String name : names) {
            String child = id + "/" + name;
            try {
                File item = file(child);
                if (item.isDirectory() || item.isFile()) out.add(child);
            } catch (FileNotFoundException skipped) {}
        }
        return out;
    }

    /**
     * True for the root and, with ownFiles, for any top-level entry such as "starling/saves",
     * whose single slash makes the first and last index equal.
     */
    boolean fixed(String id) {
        return ROOT.equals(id) || (ownFiles && id.indexOf('/') == id.lastIndexOf('/'));
    }

    boolean takesNew(String folder) {
        return !ownFiles || !ROOT.equals(folder);
    }

    String create(String folder, String name, boolean directory) throws IOException {
        File parent = file(folder);
        if (!takesNew(folder) || !validName(name) || !parent.isDirectory())
            throw new IOException("Cannot make " + name + " in " + folder);
        // dot > 0 leaves a name like ".cfg" without an extension, so its variants are ".cfg (1)"
        // and on; "map.zip" tries "map (1).zip", "map (2).zip" and so on.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 0; i < NAME_TRIES; i++) {
            String candidate = i == 0 ? name : base + " (" + i + ")" + ext;
            if (!validName(candidate)) break;
            File out = new File(parent, candidate);
            if (directory ? out.mkdir() : out.createNewFile()) return folder + "/" + candidate;
            // A failed create with nothing at that path means the failure is not a name clash, so
            // further suffixes would not help.
            if (!Files.exists(out.toPath(), LinkOption.NOFOLLOW_LINKS))
                throw new IOException("Cannot make " + name + " in " + folder);
        }
        throw new IOException("No free name for " + name + " in " + folder);
    }

    String rename(String id, String name) throws IOException {
        if (fixed(id) || !validName(name)) throw new IOException("Cannot rename " + id + " to " + name);
        // Checks the source id before the target id is built; Files.move without options fails if
        // the target already exists.
        file(id);
        String next = parent(id) + "/" + name;
        Files.move(file(id).toPath(), file(next).toPath());
        return next;
    }

    void delete(String id) throws IOException {
        if (fixed(id)) throw new IOException("Cannot delete " + id);
        // walkFileTree does not follow links by default; files are deleted as they are visited and
        // each directory after its contents, and a failure is rethrown, which stops the walk with
        // some items already gone.
        Files.walkFileTree(file(id).toPath(), new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(Path item, BasicFileAttributes attributes) throws IOException {
                Files.delete(item);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path item, IOException failure) throws IOException {
                if (failure != null) throw failure;
                Files.delete(item);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    boolean isChild(String parent, String id) {
        try {
            file(parent);
            file(id);
        } catch (FileNotFoundException error) {
            return false;
        }
        // The added slash keeps "starling/save" from counting as the parent of "starling/saves".
        return id.startsWith(parent + "/");
    }

    /**
     * Lists each id from top down to id: top "starling/saves" with id "starling/saves/w/r" gives
     * "starling/saves", "starling/saves/w", "starling/saves/w/r".
     */
    List<String> path(String top, String id) throws FileNotFoundException {
        if (top == null) top = ROOT;
        file(id);
        if (!top.equals(id) && !isChild(top, id)) throw new FileNotFoundException(id + " is not in " + top);
        List<String> out = new ArrayList<String>();
        out.add(top);
        int next = top.length();
        while (next < id.length()) {
            // Searching from next + 1 skips the slash that follows the previous prefix; once no
            // slash is left, the whole id is added last.
            next = id.indexOf('/', next + 1);
            if (next < 0) next = id.length();
            out.add(id.substring(0, next));
        }
        return out;
    }
}
