/*
 * Lists a fixed set of formatting values and lets the user bind a key combination to each one's
 * ampersand code in the shared map in AppState. A click picks a row, and the next key press
 * stores, replaces or clears that row's binding. Drawing, scrolling and click testing each rebuild
 * the same row layout on their own: rows 16 pixels tall start at y 35 minus the scroll offset, in
 * a 260-wide column centred on the screen, shown between y 30 and the screen height minus 80. A
 * change to that layout must be made in all three places.
 */
package com.zalmerio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * A dedicated screen for configuring global application settings and keyboard shortcuts.
 */
public class SettingsScreen extends class_437 {
    private final class_437 parent;
    /**
     * Holds -1 when no row is waiting for a key, otherwise an index into ENTRIES; a click sets it
     * and the key handler always resets it after acting.
     */
    private int selectedBindingIndex = -1;
    /**
     * Pixel offset kept between 0 and the list's overflow by the scroll handler, and subtracted
     * from the first row's y both when drawing and when hit-testing clicks.
     */
    private double scrollAmount = 0;

    /**
     * Represents an entry in the settings list.
     */
    private static class BindingEntry {
        final class_124 formatting;

        BindingEntry(class_124 formatting) {
            this.formatting = formatting;
        }
    }

    /**
     * Filled once at class load in the order of class_124.values(), so a row index, and therefore
     * selectedBindingIndex, is a position in this list.
     */
    private static final List<BindingEntry> ENTRIES = new ArrayList<>();

    static {
        // Only allow colors and styles
        for (class_124 formatting : class_124.values()) {
            // Keeps each value for which method_543 is true, plus field_1070 and the five values
            // that applyStyle in MinecraftTextParser turns on.
            if (formatting.method_543() || formatting == class_124.field_1070 || 
                formatting == class_124.field_1067 || formatting == class_124.field_1056 || 
                formatting == class_124.field_1073 || formatting == class_124.field_1055 || 
                formatting == class_124.field_1051) {
                ENTRIES.add(new BindingEntry(formatting));
            }
        }
    }

    public SettingsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.tailtextpreview.settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int centerX = this.field_22789 / 2;

        // Tooltips Toggle
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("setting.tailtextpreview.show_tooltips").method_27693(": ")
                    .method_10852(AppState.showTooltips ? class_2561.method_43471("options.on") : class_2561.method_43471("options.off")),
                button -> {
                    AppState.showTooltips = !AppState.showTooltips;
                    button.method_25355(class_2561.method_43471("setting.tailtextpreview.show_tooltips").method_27693(": ")
                        .method_10852(AppState.showTooltips ? class_2561.method_43471("options.on") : class_2561.method_43471("options.off")));
                })
                .method_46434(centerX - 100, this.field_22790 - 55, 200, 20).method_46431());

        // Back Button
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> this.method_25419())
                .method_46434(centerX - 100, this.field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);

        // Row i is drawn at startY plus 16 times i; with scrollAmount 20, row 3 sits at 35 - 20 +
        // 48 = 63.
        int startY = 35 - (int)scrollAmount;
        int entryHeight = 16;
        int centerX = this.field_22789 / 2;
        int listBottom = this.field_22790 - 80;
        int listTop = 30;

        context.method_44379(0, listTop, this.field_22789, listBottom);

        int colWidth = 260;
        int startX = centerX - (colWidth / 2);

        for (int i = 0; i < ENTRIES.size(); i++) {
            BindingEntry entry = ENTRIES.get(i);
            int rowY = startY + i * entryHeight;

            // Skips rows lying wholly above or below the list area, which saves drawing rows the
            // scroll has moved out of view.
            if (rowY + entryHeight < listTop || rowY > listBottom) continue;

            boolean hovered = mouseX >= startX && mouseX <= startX + colWidth && 
                             mouseY >= rowY && mouseY <= rowY + entryHeight;
            boolean selected = i == selectedBindingIndex;

            int textColor = 0xFFFFFFFF;
            if (selected) {
                // fade swings between 0 and 1 about once every 0.94 seconds, and red and green
                // both get 255 times fade, so the selected name pulses from black to yellow; below
                // 0.2 it is held at full yellow.
                float fade = (float) (Math.sin(System.currentTimeMillis() / 150.0) * 0.5 + 0.5);
                textColor = 0xFF000000 | ((int) (255 * fade) << 16) | ((int) (255 * fade) << 8);
                if (fade < 0.2) textColor = 0xFFFFFF00;
            } else if (hovered) {
                textColor = 0xFFFFFFAA;
            }

            // Shows the first binding whose stored code equals this row's code; since the key
            // handler keeps one key per code, at most one should match.
            String bindingText = "NONE";
            if (!selected) {
                for (Map.Entry<Long, String> binding : AppState.getCustomBindings().entrySet()) {
                    if (binding.getValue().equals("&" + entry.formatting.method_36145())) {
                        bindingText = getBindingName(binding.getKey());
                        break;
                    }
                }
            } else {
                bindingText = "> ... <";
            }

            // Draw Color Name (Translated)
            class_2561 nameText;
            // The translation key is built from method_537 under a color or style prefix;
            // field_1070 gets a fixed key and no formatting applied.
            if (entry.formatting.method_543()) {
                nameText = class_2561.method_43471("color.tailtextpreview." + entry.formatting.method_537()).method_27692(entry.formatting);
            } else if (entry.formatting == class_124.field_1070) {
                nameText = class_2561.method_43471("style.tailtextpreview.reset");
            } else {
                nameText = class_2561.method_43471("style.tailtextpreview." + entry.formatting.method_537()).method_27692(entry.formatting);
            }
            context.method_27535(this.field_22793, nameText, startX, rowY, textColor);

            // Draw Binding
            String bindingDisplay = "[" + bindingText.toUpperCase() + "]";
            context.method_25303(this.field_22793, bindingDisplay, startX + 120, rowY, 0xAAAAAA);
        }

        context.method_44380();
        context.method_27534(this.field_22793, class_2561.method_43471("label.tailtextpreview.settings_hint"), this.field_22789 / 2, this.field_22790 - 75, 0xAAAAAA);
    }

    private String getBindingName(long bindingData) {
        // Undoes the packing done in the key handler: the low 32 bits are the key code and the
        // high 32 bits the modifier flags, so (2L << 32) | 65 decodes to "CTRL + " followed by the
        // name of key 65.
        int key = (int) (bindingData & 0xFFFFFFFFL);
        int modifiers = (int) (bindingData >> 32);
        StringBuilder sb = new StringBuilder();
        if ((modifiers & GLFW.GLFW_MOD_CONTROL) != 0) sb.append("CTRL + ");
        if ((modifiers & GLFW.GLFW_MOD_SHIFT) != 0) sb.append("SHIFT + ");
        if ((modifiers & GLFW.GLFW_MOD_ALT) != 0) sb.append("ALT + ");

        class_3675.class_306 keyObj = class_3675.method_15985(key, 0);
        String keyTranslation = keyObj.method_1441();
        String translatedName = class_2477.method_10517().method_48307(keyTranslation);

        // An unchanged or keyboard-prefixed result means there is no readable translation, so the
        // name GLFW reports for the key is tried next, then the key object's own display text.
        if (translatedName.equals(keyTranslation) || translatedName.startsWith("key.keyboard")) {
            String glfwName = null;
            try {
                glfwName = GLFW.glfwGetKeyName(key, 0);
            } catch (Exception ignored) {}

            if (glfwName != null && !glfwName.isEmpty()) {
                translatedName = glfwName;
            } else {
                translatedName = keyObj.method_27445().getString();
            }
        }
        
        // Last fallback when no source gave a usable name, for example "Key 65".
        if (translatedName.startsWith("key.keyboard") || translatedName.isEmpty() || translatedName.equalsIgnoreCase("null")) {
            translatedName = "Key " + key;
        }

        sb.append(translatedName);
        return sb.toString();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int entryHeight = 16;
        int totalHeight = ENTRIES.size() * entryHeight;
        // Visible list height, the screen height minus 110, matching the band from y 30 to the
        // height minus 80 used when drawing.
        int listHeight = this.field_22790 - 80 - 30; 

        if (totalHeight > listHeight) {
            // Each wheel step moves 10 pixels; with 352 pixels of rows and a 300-pixel list, the
            // offset is clamped to 0 through 52, and the event is consumed.
            scrollAmount = class_3532.method_15350(scrollAmount - (verticalAmount * 10), 0, totalHeight - listHeight);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int entryHeight = 16;
        int startY = 35 - (int)scrollAmount;
        int centerX = this.field_22789 / 2;
        int colWidth = 260;
        int startX = centerX - (colWidth / 2);

        for (int i = 0; i < ENTRIES.size(); i++) {
            int rowY = startY + i * entryHeight;
            if (mouseX >= startX && mouseX <= startX + colWidth &&
                mouseY >= rowY && mouseY <= rowY + entryHeight) {
                
                // A row only counts if the click is also inside the visible band, so rows scrolled
                // out of view can't be picked.
                if (mouseY >= 30 && mouseY <= this.field_22790 - 80) {
                    selectedBindingIndex = i;
                    return true;
                }
            }
        }
        
        // A click that misses every row cancels any pending selection before the click is passed
        // on.
        selectedBindingIndex = -1;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While a row is waiting, every key press is consumed here and never reaches the base
        // screen.
        if (selectedBindingIndex != -1) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                selectedBindingIndex = -1;
                return true;
            }
            // Disregard modifier keys themselves
            if (keyCode == GLFW.GLFW_KEY_LEFT_CONTROL || keyCode == GLFW.GLFW_KEY_RIGHT_CONTROL ||
                keyCode == GLFW.GLFW_KEY_LEFT_SHIFT || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT ||
                keyCode == GLFW.GLFW_KEY_LEFT_ALT || keyCode == GLFW.GLFW_KEY_RIGHT_ALT) {
                // A bare modifier press keeps the selection, so the user can hold Ctrl, Shift or
                // Alt and then press the real key.
                return true;
            }

            // Delete and Backspace clear this row's binding instead of being bound themselves.
            if (keyCode == GLFW.GLFW_KEY_DELETE || keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                String code = "&" + ENTRIES.get(selectedBindingIndex).formatting.method_36145();
                Long oldKey = null;
                for (Map.Entry<Long, String> entry : AppState.getCustomBindings().entrySet()) {
                    if (entry.getValue().equals(code)) {
                        oldKey = entry.getKey();
                        break;
                    }
                }
                if (oldKey != null) {
                    AppState.setBinding(oldKey, null);
                }
                selectedBindingIndex = -1;
                return true;
            }

            // Modifier flags go in the high 32 bits and the key code in the low 32, the layout
            // getBindingName decodes.
            long bindingData = (long) modifiers << 32 | keyCode;
            // Frees this combination first, so a combination already bound to another code moves
            // to this one.
            AppState.setBinding(bindingData, null);

            String code = "&" + ENTRIES.get(selectedBindingIndex).formatting.method_36145();
            Long oldKey = null;
            for (Map.Entry<Long, String> entry : AppState.getCustomBindings().entrySet()) {
                if (entry.getValue().equals(code)) {
                    oldKey = entry.getKey();
                    break;
                }
            }
            // Then drops this code's previous key, so each code keeps at most one key combination.
            if (oldKey != null) AppState.setBinding(oldKey, null);

            AppState.setBinding(bindingData, code);
            selectedBindingIndex = -1;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
