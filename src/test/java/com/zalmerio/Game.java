package com.zalmerio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.Launcher;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Plays input lines through the stand-in game's launcher and reads back what they printed. */
public final class Game {
    public static final Path CONFIG = Path.of("config");

    /** Empties config/ and, when given, writes tailtextpreview.properties; then starts the mod. */
    public static void start(String properties) throws Exception {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                // The walk is sorted in reverse so files are deleted before their folders. A
                // failed delete is ignored.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // Null writes no file, so the mod starts with AppState's defaults.
        if (properties != null) {
            Files.createDirectories(CONFIG);
            Files.writeString(CONFIG.resolve("tailtextpreview.properties"), properties);
        }
        Launcher.load();
    }

    public static String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        // Outputs are joined in the order the lines were run.
        for (String line : lines) out.append(Launcher.run(line));
        return out.toString();
    }

    public static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    /** The first drawn string that matches, with its parts, or null. */
    public static String find(String drawn, String regex) {
        // With (?m), ^ and $ anchor each drawn line, so the regex has to match a whole line. Only
        // the first match is returned.
        Matcher m = Pattern.compile("(?m)^" + regex + "$").matcher(drawn);
        return m.find() ? m.group() : null;
    }

    /** The text of the input field, as the last render drew it. */
    public static String field(String drawn) {
        String last = null;
        // #E0E0E0 marks the field's text. The last match wins, so with several renders the latest
        // one counts. Null if the field was not drawn.
        for (Matcher m = Pattern.compile("(?m)^\\d+,\\d+ #E0E0E0 (.*)$").matcher(drawn); m.find(); ) last = m.group(1);
        return last;
    }

    /** A text's parts as DrawContext records them, e.g. "{#FF5555}Hello {#FF5555 bold}world". */
    public static String parts(class_2561 text) {
        class_332 context = new class_332();
        context.method_27535(new class_327(), text, 0, 0, 0xFFFFFF);
        // The text is drawn at 0,0 in white, so stripping that prefix from the first record leaves
        // only its parts.
        return context.drawn.get(0).substring("0,0 #FFFFFF ".length());
    }

    public static String file(String name) throws IOException {
        Path path = CONFIG.resolve(name);
        // A missing file reads as "", so contains() checks fail instead of throwing.
        return Files.exists(path) ? Files.readString(path) : "";
    }
}
