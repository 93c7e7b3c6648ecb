/*
 * Tests the mod end to end against the stub server. Each test writes config.json and motds.txt
 * under DIR, then either loads MotdConfig directly or fires the start or data-pack-reload event
 * and reads the description from a status request. Expected strings use the stub text form
 * {style:text}, so they fix both colours and layout. The files on disk, the static AnarMOTD.config
 * and the mod loaded once in loadMod carry over between tests, so each test writes the files it
 * needs before it triggers a load.
 */
package su.obtarix.anarmotd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2926;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs in target/test-run, where MotdConfig reads config/anarmotd/. */
class AnarMOTDTest {

    private static final Path DIR = Path.of("config", "anarmotd");
    /**
     * Players, version and favicon get distinct values so that
     * serverListGetsAMessageAndKeepsTheOtherFields can tell whether the mixin kept them.
     */
    private static final class_2926 OWN = new class_2926(class_2561.method_43470("Own MOTD"),
            Optional.of(1), Optional.of(2), Optional.of(3), true);
    /**
     * A status request that the mixin leaves alone returns OWN itself.
     */
    private static final MinecraftServer SERVER = new MinecraftServer(OWN);

    @BeforeAll
    static void loadMod() throws Exception {
        // Registers the mixin handlers and runs the mod's server entrypoint once for the class;
        // without it events have no listeners and status requests pass through unchanged.
        Main.loadMods();
    }

    /** Writes config.json, with ' for ", and motds.txt. */
    private static void write(String json, String... lines) throws IOException {
        Files.createDirectories(DIR);
        // The swap lets JSON sit in Java strings without escaping, for example {'motd':{}} becomes
        // {"motd":{}}.
        Files.writeString(DIR.resolve("config.json"), json.replace('\'', '"'));
        // Lines are joined with \n and get no trailing newline; no lines write an empty file.
        Files.writeString(DIR.resolve("motds.txt"), String.join("\n", lines));
    }

    private static String motd(String json) throws IOException {
        // A single line Hi, so the result varies only with title and styling.
        write(json, "Hi");
        return MotdConfig.load().randomMotd().toString();
    }

    private static int count(String json, String... lines) throws IOException {
        write(json, lines);
        return MotdConfig.load().motdCount();
    }

    private static String ping() throws Exception {
        return Main.status(SERVER).comp_1273().toString();
    }

    private static void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(SERVER);
    }

    private static void reload(boolean success) {
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(SERVER, null, success);
    }

    @Test
    void firstStartWritesDefaultsAndKeepsAnExistingConfig() throws Exception {
        // Deletes in reverse path order, deepest first, so each directory is empty when it is
        // removed, giving a true first start.
        if (Files.exists(DIR)) Files.walk(DIR).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        start();
        assertEquals(2, AnarMOTD.config.motdCount());
        String motd = ping();
        // The random pick may land on either default line, hence [12]/2.
        assertTrue(motd.matches("\\{gold:Someone forgot to write motds.txt! \\[[12]/2]}"), motd);
        write("{}");
        start();
        // A second start must not overwrite an existing config.json with defaults.
        assertEquals("{}", Files.readString(DIR.resolve("config.json")));
    }

    @Test
    void serverListGetsAMessageAndKeepsTheOtherFields() throws Exception {
        write("{'title':{'mode':'subtitle','value':'Anarchy'}}", "Hello");
        reload(true);
        class_2926 status = Main.status(SERVER);
        assertEquals("{gray:Anarchy}\n{gold:Hello}", status.comp_1273().toString());
        // Only the description may differ from OWN.
        assertEquals(new class_2926(status.comp_1273(), OWN.comp_1274(), OWN.comp_1275(), OWN.comp_1276(), true), status);
    }

    @Test
    void startAndSuccessfulReloadReadTheFilesAgain() throws Exception {
        write("{}", "One");
        start();
        assertEquals("{gold:One}", ping());
        write("{}", "Two");
        // A failed reload keeps the old messages, so Two shows only after the successful reload.
        reload(false);
        assertEquals("{gold:One}", ping());
        reload(true);
        assertEquals("{gold:Two}", ping());
    }

    @Test
    void malformedConfigKeepsTheServersOwnMotd() throws Exception {
        write("{oops", "One");
        reload(true);
        assertEquals(0, AnarMOTD.config.motdCount());
        // With zero messages the server's own description is left in place.
        assertEquals("Own MOTD", ping());
    }

    @Test
    void titleModes() throws Exception {
        assertEquals("{gold:Hi}", motd("{'title':{'value':'Title'}}"));
        // Prefix mode splits the title over two lines, here Ab before the message and c with a
        // trailing space below it; modes match regardless of case, and a missing or unknown mode
        // shows no title.
        assertEquals("{gray:Ab} {gold:Hi}\n{gray:c }", motd("{'title':{'mode':'PREFIX','value':'Abc'}}"));
        assertEquals("{gray:Title}\n{gold:Hi}", motd("{'title':{'mode':'Subtitle','value':'Title'}}"));
        assertEquals("{gold:Hi}", motd("{'title':{'mode':'sideways','value':'Title'}}"));
    }

    @Test
    void coloursAndStyles() throws Exception {
        // Spaces around style names are trimmed, the unknown style wobbly is skipped, and the
        // unknown colour purple here yields gray.
        assertEquals("{red,bold,underline:Tops}\n{gray,italic,strikethrough:Hi}",
                motd("{'title':{'mode':'subtitle','value':'Tops','color':'RED','style':' Bold ,underline,wobbly'},"
                        + "'motd':{'color':'purple','style':'italic,STRIKETHROUGH'}}"));
        assertEquals("{white:Hi}", motd("{'motd':{'color':'White','style':'None'}}"));
    }

    @Test
    void messagesFile() throws Exception {
        write("{'motd':{'file':'lists/other.txt'}}");
        Files.delete(DIR.resolve("motds.txt"));
        Files.createDirectories(Path.of("lists"));
        // The file path resolves from the working directory, not DIR; a\n\nb\n counts three, so
        // the blank middle line counts and the trailing newline adds none.
        Files.writeString(Path.of("lists", "other.txt"), "a\n\nb\n");
        assertEquals(3, MotdConfig.load().motdCount());
        // Loading recreates the default motds.txt even though another file is configured.
        assertTrue(Files.exists(DIR.resolve("motds.txt")));
        assertEquals(0, count("{}"));
    }

    @Test
    void whatGivesAnEmptyConfig() throws Exception {
        // A title that is not an object, a colour that is not a string and a missing messages file
        // each give an empty config instead of failing the load.
        assertEquals(0, count("{'title':'prefix'}", "Hi"));
        assertEquals(0, count("{'motd':{'color':{}}}", "Hi"));
        assertEquals(0, count("{'motd':{'file':'missing.txt'}}", "Hi"));
    }

    @Test
    void mixinLeavesTheResultAlone() throws Exception {
        write("{}", "Hi");
        AnarMOTD.config = null;
        // With no config loaded, status returns OWN unchanged.
        assertEquals(OWN, Main.status(SERVER));
        write("{}");
        reload(true);
        assertEquals(OWN, Main.status(SERVER));
        write("{}", "Hi");
        reload(true);
        // Null metadata stays null even with a loaded config.
        assertNull(Main.status(new MinecraftServer(null)));
    }
}
