/*
 * Persists the shared static AppState fields to a UTF-8 properties file and restores them from it.
 * saveState copies five scalar fields and each custom binding into one Properties object and
 * stores it in a single write. loadState reads the file back into the same fields, falling back to
 * each field's current value, then applies every "binding." entry through AppState.setBinding. I/O
 * failures in either method are logged at SEVERE rather than thrown.
 */
package com.zalmerio;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes AppState to a properties file and reads it back. Each custom binding is stored as
 * "binding.<long key>" with its code as the value.
 */
public class ConfigManager {

    private static final Logger LOGGER = Logger.getLogger(ConfigManager.class.getName());
    private static final String BINDING_PREFIX = "binding.";

    /**
     * Resolved once in the constructor, so saveState and loadState on one instance always write
     * and read the same file.
     */
    private final Path filePath;

    public ConfigManager(String path) {
        this.filePath = Path.of(path);
    }

    public void saveState() {
        Properties props = new Properties();
        // Properties is a Hashtable, which rejects null values, so each field written here must be
        // non-null when saving.
        props.setProperty("lastInput", AppState.lastInput);
        props.setProperty("selectedTemplateName", AppState.selectedTemplateName);
        props.setProperty("selectedCategory", AppState.selectedCategory);
        // Booleans and ints go out as text and are parsed back in loadState with
        // Boolean.parseBoolean and Integer.parseInt.
        props.setProperty("showTooltips", String.valueOf(AppState.showTooltips));
        props.setProperty("sidebarWidth", String.valueOf(AppState.sidebarWidth));
        for (Map.Entry<Long, String> binding : AppState.getCustomBindings().entrySet()) {
            // A binding with key (2L << 32) | 66, that is 8589934658, and code "&0" becomes the
            // line binding.8589934658=&0.
            props.setProperty(BINDING_PREFIX + binding.getKey(), binding.getValue());
        }
        // The writer creates or truncates the file; a missing parent directory raises an
        // IOException that is caught and logged below. With a null comment, store writes only its
        // timestamp comment line before the entries.
        try (Writer writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
            props.store(writer, null);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Ошибка при сохранении настроек: " + filePath.toAbsolutePath(), e);
        }
    }

    /**
     * A missing file leaves AppState at its defaults; a key missing from the file keeps its
     * current value.
     */
    public void loadState() {
        if (!Files.exists(filePath)) return;
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            props.load(reader);
            // Passing the current value as the default means a key absent from the file leaves
            // that field unchanged.
            AppState.lastInput = props.getProperty("lastInput", AppState.lastInput);
            AppState.selectedTemplateName = props.getProperty("selectedTemplateName", AppState.selectedTemplateName);
            AppState.selectedCategory = props.getProperty("selectedCategory", AppState.selectedCategory);
            // Any text other than "true" (ignoring case) parses as false, so a malformed value
            // turns tooltips off instead of failing.
            AppState.showTooltips = Boolean.parseBoolean(props.getProperty("showTooltips", String.valueOf(AppState.showTooltips)));
            // A non-numeric width throws NumberFormatException, caught below as an
            // IllegalArgumentException; fields already assigned keep their loaded values and no
            // bindings are applied.
            AppState.sidebarWidth = Integer.parseInt(props.getProperty("sidebarWidth", String.valueOf(AppState.sidebarWidth)));
            // Bindings already in AppState are not cleared first; file entries are added through
            // setBinding, in the set's unspecified order. A non-numeric suffix stops the loop,
            // keeping the bindings applied before it.
            for (String name : props.stringPropertyNames()) {
                if (name.startsWith(BINDING_PREFIX)) {
                    AppState.setBinding(Long.parseLong(name.substring(BINDING_PREFIX.length())), props.getProperty(name));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.log(Level.SEVERE, "Ошибка при загрузке настроек: " + filePath.toAbsolutePath(), e);
        }
    }
}
