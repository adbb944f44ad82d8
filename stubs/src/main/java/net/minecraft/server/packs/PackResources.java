// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/**
 * This is one final class over one folder, where the game's PackResources is an interface with
 * several implementations.
 */
public final class PackResources {
    private final String id;
    private final Path root;

    public PackResources(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    public static PackResources vanilla() {
        try {
            URI uri = PackResources.class.getResource("/data/minecraft").toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException open) {
                    // opened by an earlier call
                }
            }
            return new PackResources("vanilla", Path.of(uri).getParent().getParent());
        } catch (Exception exception) { throw new IllegalStateException("No vanilla pack on the class path", exception); }
    }

    public String packId() { return id; }

    public Map<Identifier, Path> listResources(PackType type, String directory) {
        Map<Identifier, Path> found = new TreeMap<>();
        Path top = root.resolve(type.getDirectory());
        if (!Files.isDirectory(top)) return found;
        try (Stream<Path> namespaces = Files.list(top)) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve(directory);
                if (!Files.isDirectory(folder)) continue;
                try (Stream<Path> files = Files.walk(folder)) {
                    files.filter(Files::isRegularFile).forEach(file -> found.put(Identifier.fromNamespaceAndPath(
                        namespace.getFileName().toString().replace("/", ""), directory + "/" + folder.relativize(file).toString().replace('\\', '/')), file));
                }
            }
        } catch (IOException exception) { throw new UncheckedIOException(exception); }
        return found;
    }
}
