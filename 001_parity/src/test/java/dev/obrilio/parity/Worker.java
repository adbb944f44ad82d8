/*
 * Starts PrepareWorker as a child JVM using the current java.home and class path, writes job lines
 * to its standard input, and collects its standard output. job builds those lines. run launches
 * the process, writes every line, closes input, drains output, and only then waits for exit. The
 * returned Worker therefore holds the exit code and the complete results together.
 */
package dev.obrilio.parity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/** Runs PrepareWorker in a JVM of its own, as its users run it, on the tests' class path. */
final class Worker {
    /**
     * Exit code taken from waitFor once stdout has ended.
     */
    final int exit;
    final List<String> results;

    private Worker(int exit, List<String> results) {
        this.exit = exit;
        this.results = results;
    }

    /** One job line: [log file, task class simple name, [arguments]]. */
    static String job(Path log, String task, String... arguments) {
        // Example: job(Path.of("/t/log"), "X", "a") gives ["/t/log","X",["a"]].
        return new Gson().toJson(List.of(log.toString(), task, List.of(arguments)));
    }

    /** Feeds the lines to a new worker (validate mode when given as arguments) and waits for it. */
    static Worker run(List<String> arguments, String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), PrepareWorker.class.getName()));
        command.addAll(arguments);
        // Stderr is inherited so the worker's diagnostics reach the test log, and only stdout has
        // to be drained here.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) in.write(line + "\n");
        } catch (java.io.IOException closedEarly) {
            // The worker stops reading after its first failing job.
        }
        List<String> results = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // Reads until the child closes stdout, decoding each line as a JSON string literal.
            for (String line; (line = out.readLine()) != null; ) results.add(new Gson().fromJson(line, String.class));
        }
        return new Worker(process.waitFor(), results);
    }

    static Worker run(String... lines) throws Exception {
        return run(List.of(), lines);
    }

    /** The id of the block's default state. */
    static int id(Block block) {
        // Tests use these ids to embed numeric block states in fixtures and in expected output
        // lines.
        return Block.getId(block.defaultBlockState());
    }
}
