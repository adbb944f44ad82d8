/*
 * Runs tasks from this package one after another inside a single JVM. Jobs arrive as JSON lines on
 * stdin, and each reply is a JSON string on the real stdout, which is empty on success. The game
 * is bootstrapped once. Every built-in registry's tags are snapshotted before any job and put back
 * after each job, so tag changes made by one task do not carry into the next. A "validate" mode
 * instead reflects over every class file under a directory and exits.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.SharedConstants;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public final class PrepareWorker {
    // Snapshots the registry's current tags and returns an action that reinstates them
    private static <T> Runnable restoreTags(Registry<T> registry) {
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        // stream().toList() copies the holder list as it is now, so later tag changes do not alter
        // the snapshot.
        registry.getTags().forEach(tag -> tags.put(tag.key(), tag.stream().toList()));
        return () -> registry.prepareTagReload(new TagLoader.LoadResult<>(registry.key(), tags)).apply();
    }

    public static void main(String[] args) throws Exception {
        // In validate mode, args[1] is the root directory of a class-file tree.
        if (args.length > 0 && args[0].equals("validate")) {
            try (Stream<Path> walk = Files.walk(Path.of(args[1]))) {
                for (Path path : walk.filter(p -> p.toString().endsWith(".class")).toList()) {
                    // The path relative to the root becomes a binary name, so a/b/C.class becomes
                    // a.b.C. Passing false loads the class without running its static initializer.
                    Class<?> cls = Class.forName(Path.of(args[1]).relativize(path).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", ""), false, PrepareWorker.class.getClassLoader());
                    // Asking for declared members makes the JVM load the types in their
                    // signatures, so a missing dependency throws and ends main with that error.
                    cls.getDeclaredMethods();
                    cls.getDeclaredConstructors();
                    cls.getDeclaredFields();
                }
            }
            return;
        }
        // out writes to the real stdout descriptor. System.out is then pointed at stderr, so
        // output from bootstrap or tasks cannot mix into the reply stream.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(FileDescriptor.out), StandardCharsets.UTF_8), true);
        System.setOut(System.err);
        SharedConstants.tryDetectVersion();
        Bootstrap.bootStrap();
        List<Runnable> restores = new ArrayList<>();
        // Snapshots are taken once, after bootstrap and before any job, and every restore returns
        // to this state.
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) restores.add(restoreTags(registry));
        System.setProperty("horizon.prepare.reuse", "true");
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            // Each line is a job: [log file, task class name, task arguments]
            while ((line = reader.readLine()) != null) {
                JsonArray job = JsonParser.parseString(line).getAsJsonArray();
                PrintStream originalOut = System.out;
                PrintStream originalErr = System.err;
                String error = "";
                // The job's log file is created if missing and appended to. Both System.out and
                // System.err go to it while the task runs.
                try (PrintStream log = new PrintStream(Files.newOutputStream(Path.of(job.get(0).getAsString()), StandardOpenOption.CREATE, StandardOpenOption.APPEND), true, StandardCharsets.UTF_8)) {
                    System.setOut(log);
                    System.setErr(log);
                    try {
                        JsonArray jobArgs = job.get(2).getAsJsonArray();
                        String[] taskArgs = new String[jobArgs.size()];
                        for (int i = 0; i < taskArgs.length; i++) taskArgs[i] = jobArgs.get(i).getAsString();
                        // The class name is resolved under dev.obrilio.parity. The Object cast
                        // passes taskArgs as the single String[] argument instead of spreading it
                        // as varargs.
                        Class.forName("dev.obrilio.parity." + job.get(1).getAsString()).getMethod("main", String[].class).invoke(null, (Object) taskArgs);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace(log);
                        error = throwable.toString();
                    } finally {
                        // Tags are restored whether the task succeeded or threw.
                        for (Runnable restore : restores) restore.run();
                    }
                } finally {
                    System.setOut(originalOut);
                    System.setErr(originalErr);
                }
                // The reply is written only after the original streams are back. Success gives ""
                // and failure gives the throwable's text.
                out.println(new Gson().toJson(error));
                // The first failing job ends the worker with status 1 right after its reply, so no
                // later line is read.
                if (!error.isEmpty()) System.exit(1);
            }
        }
        System.exit(0);
    }
}
