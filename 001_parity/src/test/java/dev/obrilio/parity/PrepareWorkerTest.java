/*
 * Checks Worker's job runner. Several jobs share one run, and the first failing job stops the ones
 * after it. Tag changes made during a job are gone before the next job, and the validate command
 * accepts the compiled classes folder.
 */
package dev.obrilio.parity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrepareWorkerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test public void runsEveryJobLine() throws Exception {
        Path dir = folder.getRoot().toPath();
        Worker run = Worker.run(Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "export", dir.resolve("a.json").toString()),
            Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "export", dir.resolve("b.json").toString()));
        // Two identical exports succeed with exit 0 and write identical files.
        assertEquals(0, run.exit);
        assertEquals(List.of("", ""), run.results);
        assertEquals(Files.readString(dir.resolve("a.json")), Files.readString(dir.resolve("b.json")));
    }

    @Test public void firstFailingJobEndsTheRun() throws Exception {
        Path dir = folder.getRoot().toPath();
        // The label mode needs an inputs.txt that this folder lacks.
        Worker run = Worker.run(Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "export", dir.resolve("a.json").toString()),
            Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "java", dir.toString()),
            Worker.job(dir.resolve("log"), "VanillaBlockStateCodecOracle", "export", dir.resolve("c.json").toString()));
        // The middle job throws for want of inputs.txt. So exit is 1, results stop at its
        // exception class name, the log holds the cause and c.json is never written.
        assertEquals(1, run.exit);
        assertEquals(2, run.results.size());
        assertEquals("", run.results.get(0));
        assertEquals("java.lang.reflect.InvocationTargetException", run.results.get(1));
        assertTrue(Files.readString(dir.resolve("log")).contains("NoSuchFileException"));
        assertFalse(Files.exists(dir.resolve("c.json")));
    }

    /** A task that fails unless stone's membership in the fences tag is args[0]. */
    public static final class FenceProbe {
        /**
         * Called with "false", the job succeeds only while stone is not a fence.
         */
        public static void main(String[] args) {
            if (net.minecraft.world.level.block.Blocks.STONE.defaultBlockState().is(net.minecraft.tags.BlockTags.FENCES) != Boolean.parseBoolean(args[0])) throw new AssertionError();
        }
    }

    @Test public void tagsAreBackToTheBootstrapSetForTheNextJob() throws Exception {
        Path dir = folder.getRoot().toPath();
        // tags.json puts stone into fences for the middle job, and the empty inputs.txt lets that
        // job run.
        Files.writeString(dir.resolve("tags.json"), "{\"minecraft:fences\": \"{\\\"values\\\":[\\\"minecraft:stone\\\"]}\"}");
        Files.writeString(dir.resolve("inputs.txt"), "");
        // Both probes expect stone not to be a fence, so all three results are empty only if the
        // tags after the heightmap job match those before it.
        Worker run = Worker.run(Worker.job(dir.resolve("log"), "PrepareWorkerTest$FenceProbe", "false"),
            Worker.job(dir.resolve("log"), "VanillaHeightmapOracle", "java", dir.toString()),
            Worker.job(dir.resolve("log"), "PrepareWorkerTest$FenceProbe", "false"));
        assertEquals(List.of("", "", ""), run.results);
    }

    @Test public void validatesTheClassesFolder() throws Exception {
        Path classes = Path.of(PrepareWorker.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // validate takes the folder as a plain argument list, and success means exit 0 and no
        // result entries.
        Worker run = Worker.run(List.of("validate", classes.toString()));
        assertEquals(0, run.exit);
        assertEquals(List.of(), run.results);
    }
}
