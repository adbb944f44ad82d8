// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter);

    interface Resource {
        String sourcePackId();

        BufferedReader openAsReader() throws IOException;
    }
}
