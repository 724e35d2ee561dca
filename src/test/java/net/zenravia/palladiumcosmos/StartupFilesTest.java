/*
 * Checks two startup jobs, each run by booting with fresh temporary config and world folders and
 * then stopping straight away. The first patches flag values in two other mods' JSON config files;
 * the second copies the Asgard region file out of the bundled zip into a world. Config files are
 * rewritten only when a value changes, pretty-printed with two-space indents and with unknown keys
 * kept; files that are missing or not JSON are left as they are. The region file is copied when it
 * is missing or empty, and kept once it holds data.
 */
package net.zenravia.palladiumcosmos;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipInputStream;

import net.zenravia.palladiumcosmos.testing.TestHost;

import org.junit.jupiter.api.Test;

/** S1: the other mods' config files patched at mod construction; S2: the prebuilt Asgard world unpacked at server start. */
class StartupFilesTest extends TestHost {
    private static final String VILTRUMITE = "viltrumitecore.json";
    private static final String FEATURES = "corewithstuff-features.json";

    /** Boots with the given config and world folders, as the game finds them, and stops. */
    private static void bootWith(Path config, Path world) throws IOException {
        // Each call is a whole boot and stop, so a test can boot twice against the same folders to
        // see what a second start does.
        boot(config, world, false);
        stop();
    }

    private static Path asgardRegion(Path world) {
        return world.resolve("dimensions/palladiumcosmos/asgard/region");
    }

    @Test
    void constructionTurnsOffTheRaceQuestionAndOnSpaceTravel() throws Exception {
        Path config = Files.createTempDirectory("config");
        Files.writeString(config.resolve(VILTRUMITE), "{\"shouldAskRace\": true, \"isViltrumiteByDefault\": true, \"x\": 1}");
        Files.writeString(config.resolve(FEATURES), "{\"space_travel\": false}");
        bootWith(config, Files.createTempDirectory("world"));
        // Both flags flip to false and the unknown key x survives, in the two-space pretty-printed
        // layout the rewrite produces.
        assertEquals("{\n  \"shouldAskRace\": false,\n  \"isViltrumiteByDefault\": false,\n  \"x\": 1\n}",
                Files.readString(config.resolve(VILTRUMITE)));
        assertEquals("{\n  \"space_travel\": true\n}", Files.readString(config.resolve(FEATURES)));
    }

    @Test
    void missingFilesAndKeysAreLeftAloneAndAnUnreadableFileUntouched() throws Exception {
        Path config = Files.createTempDirectory("config");
        // Compact on purpose: a rewrite would pretty-print it, so identical text afterwards proves
        // no write happened.
        String matching = "{\"shouldAskRace\":false}";
        Files.writeString(config.resolve(VILTRUMITE), matching);
        bootWith(config, Files.createTempDirectory("world"));
        assertEquals(matching, Files.readString(config.resolve(VILTRUMITE))); // nothing added, nothing rewritten
        assertFalse(Files.exists(config.resolve(FEATURES)));

        Files.writeString(config.resolve(FEATURES), "not json");
        bootWith(config, Files.createTempDirectory("world"));
        assertEquals("not json", Files.readString(config.resolve(FEATURES)));
    }

    @Test
    void aNewWorldGetsThePrebuiltAsgard() throws Exception {
        Path world = Files.createTempDirectory("world");
        bootWith(Files.createTempDirectory("config"), world);
        assertArrayEquals(zipped(), Files.readAllBytes(asgardRegion(world).resolve("r.0.0.mca")));
    }

    @Test
    void anAsgardWithRegionDataIsKeptAndAnEmptyRegionFileIsReplaced() throws Exception {
        Path world = Files.createTempDirectory("world");
        Files.createDirectories(asgardRegion(world));
        // A zero-length region file counts as missing and is overwritten with the zipped one.
        Files.writeString(asgardRegion(world).resolve("r.0.0.mca"), "");
        bootWith(Files.createTempDirectory("config"), world);
        assertArrayEquals(zipped(), Files.readAllBytes(asgardRegion(world).resolve("r.0.0.mca")));

        // Any content, here six bytes of text, marks a played world whose region file the second
        // boot keeps.
        Files.writeString(asgardRegion(world).resolve("r.0.0.mca"), "played");
        bootWith(Files.createTempDirectory("config"), world);
        assertEquals("played", Files.readString(asgardRegion(world).resolve("r.0.0.mca")));
    }

    /** The region file inside the mod's asgard_world.zip. */
    private static byte[] zipped() throws IOException {
        // ZipInputStream reads only the current entry's bytes, so the first entry must be the
        // region file; its name is checked before reading.
        try (InputStream raw = StartupFilesTest.class.getResourceAsStream("/data/palladiumcosmos/asgard_world.zip");
                ZipInputStream zip = new ZipInputStream(raw)) {
            assertEquals("region/r.0.0.mca", zip.getNextEntry().getName());
            return zip.readAllBytes();
        }
    }
}
