package com.zalmerio;

import java.util.HashMap;
import java.util.Map;

/**
 * Static store for shared application state, including keybindings and transient UI fields.
 */
public class AppState {

    /** The most recent raw text entered by the user. */
    public static String lastInput = "";
    /** The name of the template currently selected for editing. */
    public static String selectedTemplateName = "";
    /** The original name of a template currently being renamed. */
    public static String renamingOldName = null;
    /** Whether tooltips are enabled in the UI. */
    public static boolean showTooltips = true;
    /** The width of the sidebar. */
    public static int sidebarWidth = 150;
    /** The currently selected category. */
    public static String selectedCategory = "";

    /** Keybindings assigned to specific style codes. Key is (Modifiers << 32 | KeyCode). */
    private static final Map<Long, String> customBindings = new HashMap<>();

    /**
     * The live map is returned, not a copy, so callers that edit it change the stored bindings
     * directly.
     */
    public static Map<Long, String> getCustomBindings() {
        return customBindings;
    }

    /**
     * A null or empty code removes the binding, so one call both assigns and clears a key.
     */
    public static void setBinding(long bindingKey, String code) {
        if (code == null || code.isEmpty()) {
            customBindings.remove(bindingKey);
        } else {
            customBindings.put(bindingKey, code);
        }
    }

    /**
     * Resets all session-specific state.
     */
    public static void reset() {
        lastInput = "";
        selectedTemplateName = "";
        renamingOldName = null;
        selectedCategory = "";
        // Bindings are cleared along with the text fields, while showTooltips and sidebarWidth
        // keep their values.
        customBindings.clear();
    }
}
