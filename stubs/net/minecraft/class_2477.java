// Stand-in for the game's Language (Minecraft 1.20.4): en_us.json of the game and of every mod on the
// classpath (assets/<namespace>/lang/en_us.json, the namespace being the mod id).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_2477 {
    private static final Gson GSON = new Gson();
    private static final class_2477 INSTANCE = new class_2477();

    private final Map<String, String> entries = new HashMap<>();

    /**
     * Only en_us files are read, once, when the class is first used, whereas the game's instance
     * also holds the selected language's entries and is replaced when resources reload.
     */
    private class_2477() {
        ClassLoader loader = class_2477.class.getClassLoader();
        try {
            List<String> namespaces = new ArrayList<>(List.of("minecraft"));
            for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
                namespaces.add(read(modJson).get("id").getAsString());
            }
            for (String namespace : namespaces) {
                for (URL lang : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    read(lang).entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }

    public static class_2477 method_10517() {
        return INSTANCE;
    }

    public String method_48307(String key) {
        return entries.getOrDefault(key, key);
    }
}
