/*
 * Reads the title and motd settings from config.json and builds one ready-made display entry per
 * line of the motds text file, each styled and optionally combined with the title. load first
 * creates any missing default files, then parses colour, style and mode strings through small
 * case-insensitive parsers. The resulting list is fixed, and randomMotd picks from it on each
 * call. Any failure during loading yields an empty config, for which randomMotd returns null.
 */
package su.obtarix.anarmotd;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class MotdConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = Paths.get("config", "anarmotd");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("config.json");

    /**
     * A relative path, so it resolves against the server's working directory, and it names the
     * same file that ensureDefaults writes.
     */
    private static final String DEFAULT_MOTDS_TXT = "config/anarmotd/motds.txt";
    private static final String DEFAULT_MOTD = "AnarMOTD unconfigured!!";

    private static final Random RANDOM = new Random();

    public enum TitleMode { HIDDEN, PREFIX, SUBTITLE }

    /**
     * Built once in load and only read afterwards; empty when loading failed or the motds file had
     * no lines.
     */
    private final List<class_2561> motds;

    private MotdConfig(List<class_2561> motds) {
        this.motds = motds;
    }

    public int motdCount() {
        return motds.size();
    }

    /**
     * Each entry is equally likely, and the same entry can come up on consecutive calls.
     */
    public class_2561 randomMotd() {
        if (motds.isEmpty()) return null;
        return motds.get(RANDOM.nextInt(motds.size()));
    }

    public static MotdConfig load() {
        try {
            ensureDefaults();

            String json = Files.readString(CONFIG_FILE);
            JsonObject root = GSON.fromJson(json, JsonObject.class);

            // A missing section becomes an empty object, so every key read from it falls back to
            // its default below.
            JsonObject titleObj = root.has("title") ? root.getAsJsonObject("title") : new JsonObject();
            JsonObject motdObj  = root.has("motd")  ? root.getAsJsonObject("motd")  : new JsonObject();

            TitleMode mode = parseTitleMode(stringOrDefault(titleObj, "mode", "hidden"));
            class_124 titleColor = parseColor(stringOrDefault(titleObj, "color", "gray"));
            class_2583 titleStyle = buildStyle(titleColor, stringOrDefault(titleObj, "style", "none"));

            // Pad to at least 4 characters so the prefix mode can split it into two halves
            StringBuilder titleBuilder = new StringBuilder(stringOrDefault(titleObj, "value", DEFAULT_MOTD));
            while (titleBuilder.length() < 4) titleBuilder.append(" ");
            // For example, a value of "ab" becomes "ab  ", while the default "AnarMOTD
            // unconfigured!!" is left unchanged because it is already long enough.
            String titleValue = titleBuilder.toString();

            class_124 motdColor = parseColor(stringOrDefault(motdObj, "color", "gold"));
            class_2583 motdStyle = buildStyle(motdColor, stringOrDefault(motdObj, "style", "none"));

            // A custom path here is read as given and never created, so a missing file throws and
            // the whole load falls back to an empty config.
            Path motdsFile = Paths.get(stringOrDefault(motdObj, "file", DEFAULT_MOTDS_TXT));
            // Every line becomes one entry, blank lines included, so a file of three lines gives a
            // motdCount of 3.
            List<String> lines = Files.readAllLines(motdsFile);

            List<class_2561> motds = new ArrayList<>();
            for (String line : lines) {
                class_5250 body = class_2561.method_43470(line).method_27696(motdStyle);
                switch (mode) {
                    case PREFIX -> {
                        // First two title characters lead the first line, the next two start the second
                        String firstHalf = titleValue.substring(0, 2);
                        // With the default title this gives "An" and "ar"; any characters after
                        // the fourth are never shown in this mode.
                        String secondHalf = titleValue.substring(2, 4);
                        class_5250 combined = class_2561.method_43473();
                        combined.method_10852(class_2561.method_43470(firstHalf).method_27696(titleStyle));
                        combined.method_10852(class_2561.method_43470(" "));
                        combined.method_10852(body);
                        combined.method_10852(class_2561.method_43470("\n"));
                        combined.method_10852(class_2561.method_43470(secondHalf).method_27696(titleStyle));
                        motds.add(combined);
                    }
                    // The full title fills the first line and the motd line sits below it, so a
                    // long title is not cut here.
                    case SUBTITLE -> {
                        class_5250 combined = class_2561.method_43473();
                        combined.method_10852(class_2561.method_43470(titleValue).method_27696(titleStyle));
                        combined.method_10852(class_2561.method_43470("\n"));
                        combined.method_10852(body);
                        motds.add(combined);
                    }
                    // Hidden mode, and any mode string that is not recognized, shows only the motd
                    // line.
                    default -> motds.add(body);
                }
            }

            return new MotdConfig(motds);
        } catch (Exception e) {
            // Only the exception's text is logged, and the server keeps running with no entries,
            // so the status mixin leaves the original response untouched.
            AnarMOTD.LOGGER.warn("{}", e.toString());
            return new MotdConfig(Collections.emptyList());
        }
    }

    /**
     * Creates only what is missing and never overwrites files that already exist, so user edits
     * survive restarts and reloads.
     */
    private static void ensureDefaults() throws IOException {
        Files.createDirectories(CONFIG_DIR);

        if (!Files.exists(CONFIG_FILE)) {
            JsonObject title = new JsonObject();
            title.addProperty("mode", "hidden");
            title.addProperty("color", "gray");
            title.addProperty("style", "none");
            title.addProperty("value", DEFAULT_MOTD);

            JsonObject motd = new JsonObject();
            motd.addProperty("file", DEFAULT_MOTDS_TXT);
            motd.addProperty("color", "gold");
            motd.addProperty("style", "none");

            JsonObject root = new JsonObject();
            root.add("title", title);
            root.add("motd", motd);

            Files.writeString(CONFIG_FILE, GSON.toJson(root));
        }

        // Always written next to config.json, even when the config points its file key at another
        // path.
        Path defaultTxt = CONFIG_DIR.resolve("motds.txt");
        if (!Files.exists(defaultTxt)) {
            Files.writeString(defaultTxt,
                    "Someone forgot to write motds.txt! [1/2]\nSomeone forgot to write motds.txt! [2/2]");
        }
    }

    /**
     * Matching ignores case, so "Prefix" works, and anything else, including a misspelling, means
     * HIDDEN.
     */
    private static TitleMode parseTitleMode(String value) {
        return switch (value.toLowerCase()) {
            case "prefix" -> TitleMode.PREFIX;
            case "subtitle" -> TitleMode.SUBTITLE;
            default -> TitleMode.HIDDEN;
        };
    }

    /**
     * "gray" has no case of its own, so it and every unknown name map to the default constant.
     */
    private static class_124 parseColor(String value) {
        return switch (value.toLowerCase()) {
            case "black" -> class_124.field_1074;
            case "dark_blue" -> class_124.field_1058;
            case "dark_green" -> class_124.field_1077;
            case "dark_aqua" -> class_124.field_1062;
            case "dark_red" -> class_124.field_1079;
            case "dark_purple" -> class_124.field_1064;
            case "gold" -> class_124.field_1065;
            case "dark_gray" -> class_124.field_1063;
            case "blue" -> class_124.field_1078;
            case "green" -> class_124.field_1060;
            case "aqua" -> class_124.field_1075;
            case "red" -> class_124.field_1061;
            case "light_purple" -> class_124.field_1076;
            case "yellow" -> class_124.field_1054;
            case "white" -> class_124.field_1068;
            default -> class_124.field_1080;
        };
    }

    /**
     * The style string is a comma-separated list, so "Bold, italic" applies both flags after
     * trimming and lowercasing; unknown tokens are skipped, and "none" in any case keeps only the
     * colour.
     */
    private static class_2583 buildStyle(class_124 color, String styleString) {
        class_2583 style = class_2583.field_24360.method_10977(color);
        if (!styleString.equalsIgnoreCase("none")) {
            for (String s : styleString.toLowerCase().split(",")) {
                style = switch (s.trim()) {
                    case "bold" -> style.method_10982(true);
                    case "italic" -> style.method_10978(true);
                    case "underline" -> style.method_30938(true);
                    case "strikethrough" -> style.method_36141(true);
                    default -> style;
                };
            }
        }
        return style;
    }

    /**
     * A key whose value is an object or array makes getAsString throw, which load catches and
     * turns into an empty config.
     */
    private static String stringOrDefault(JsonObject obj, String key, String def) {
        return obj.has(key) ? obj.get(key).getAsString() : def;
    }
}
