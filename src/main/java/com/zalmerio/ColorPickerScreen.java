/*
 * Builds a screen for composing text with &-prefixed formatting codes: a text field, a 16-button
 * color grid and a six-button formatting grid whose clicks all go through insertCode, plus copy,
 * done and settings buttons. Each change that reaches onInputChanged mirrors the text into
 * AppState.lastInput, reparses it into previewText for the render pass, and decides whether to
 * snapshot the previous text for undo. Undo and redo move strings between two stacks while
 * isInternalChange is set, so their own edits take no snapshot. Key presses try custom bindings,
 * then Ctrl+X, then the default handling, then the other Ctrl shortcuts.
 */
package com.zalmerio;

import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import org.lwjgl.glfw.GLFW;

public class ColorPickerScreen extends class_437 {

    /**
     * Shown again by the close method, which the done button also calls, after the config has been
     * saved.
     */
    private final class_437 parent;
    private class_342 inputField;
    private class_2561 previewText;

    // History Stacks
    private final LinkedList<String> undoStack = new LinkedList<>();
    /**
     * Filled only by performUndo and emptied whenever saveToUndo accepts a snapshot, so redo works
     * only until the next new state.
     */
    private final LinkedList<String> redoStack = new LinkedList<>();
    /**
     * True only while performUndo or performRedo replaces the text, so onInputChanged skips its
     * timing and snapshot logic for those edits.
     */
    private boolean isInternalChange = false;

    // Used to prevent double-typing when keybinds are pressed
    private boolean lastKeyHandledByBind = false;

    // Timer for "Fast Typing" coalescing
    private long lastTypingTime = 0;

    // Preview box size
    private int previewDisplayWidth = 350;
    private int previewDisplayHeight = 60;

    // Layout positions
    private int colorsLabelY;
    /**
     * Computed in setup from the widget layout and read by the render method; they stay zero until
     * setup has run.
     */
    private int formattingLabelY;
    private int previewLabelY;

    private static final int SECTION_SPACING = 15;

    /**
     * Sixteen entries laid out eight per row, so entry i goes to column i % 8 and row i / 8; each
     * button inserts '&' followed by method_36145 of its entry.
     */
    private static final List<class_124> STANDARD_COLORS = Lists.newArrayList(
        class_124.field_1074, class_124.field_1058, class_124.field_1077, class_124.field_1062,
        class_124.field_1079, class_124.field_1064, class_124.field_1065, class_124.field_1080,
        class_124.field_1063, class_124.field_1078, class_124.field_1060, class_124.field_1075,
        class_124.field_1061, class_124.field_1076, class_124.field_1054, class_124.field_1068
    );

    /**
     * Six entries in a three-wide grid, giving two rows; the label chain in setup matches each
     * entry by identity.
     */
    private static final List<class_124> FORMATTING_CODES = Lists.newArrayList(
        class_124.field_1051, class_124.field_1067, class_124.field_1055, class_124.field_1073, class_124.field_1056, class_124.field_1070
    );

    public ColorPickerScreen(class_437 parent) {
        super(class_2561.method_43471("screen.tailtextpreview.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Half of 308 is 154, the offset the render method uses for the section labels and the
        // character counter, so they line up with the field's edges.
        final int contentWidth = 308;
        final int screenCenterX = this.field_22789 / 2;

        // Input Field
        inputField = new class_342(this.field_22793, screenCenterX - contentWidth / 2, 40, contentWidth, 20, class_2561.method_30163(""));
        inputField.method_1880(280);
        // The text is restored before the listener is attached, so this assignment cannot reach
        // onInputChanged; the call at the end of setup runs it once instead.
        inputField.method_1852(AppState.lastInput);
        inputField.method_1863(this::onInputChanged);
        this.method_25429(inputField);

        // Colors Grid (Below Input)
        int currentY = 75;
        // Places the label one font height plus 2 pixels above the grid top at y 75.
        colorsLabelY = currentY - this.field_22793.field_2000 - 2;
        currentY += 2;

        final int colorButtonSize = 20;
        final int colorButtonsPerRow = 8;
        // 8 * (20 + 2) - 2 = 174: the gap after the last button is dropped so the grid centers
        // exactly. For i = 9, column 1 and row 1 give x = center - 87 + 22 and y = 77 + 22.
        int colorGridWidth = colorButtonsPerRow * (colorButtonSize + 2) - 2;
        for (int i = 0; i < STANDARD_COLORS.size(); i++) {
            class_124 color = STANDARD_COLORS.get(i);
            int x = screenCenterX - colorGridWidth / 2 + (i % colorButtonsPerRow) * (colorButtonSize + 2);
            int y = currentY + (i / colorButtonsPerRow) * (colorButtonSize + 2);
            this.method_37063(new ColorButtonWidget(
                x, y, colorButtonSize, colorButtonSize, color, (button) -> this.insertCode("&" + color.method_36145())
            ));
        }
        // Advances past the two color rows: (20 + 2) * 2 + 15 = 59.
        currentY += (colorButtonSize + 2) * 2 + SECTION_SPACING;

        // Formatting Row (Below Colors)
        formattingLabelY = currentY - this.field_22793.field_2000 - 2;
        currentY += 2;

        int formatButtonWidth = 100;
        int formatButtonHeight = 20;
        int buttonsPerRow = 3;
        // 3 * (100 + 2) - 2 = 304 pixels, centered the same way as the color grid.
        int gridWidth = buttonsPerRow * (formatButtonWidth + 2) - 2;
        for (int i = 0; i < FORMATTING_CODES.size(); i++) {
            class_124 format = FORMATTING_CODES.get(i);
            int x = screenCenterX - gridWidth / 2 + (i % buttonsPerRow) * (formatButtonWidth + 2);
            int y = currentY + (i / buttonsPerRow) * (formatButtonHeight + 2);

            class_2561 label;
            String shortcut = "";

            // The reset label is the only one not styled with its own format; an entry without a
            // branch gets '???' and an empty shortcut, so no tooltip.
            if (format == class_124.field_1070) {
                label = class_2561.method_43471("style.tailtextpreview.reset");
                // These strings are tooltip text only; the keys themselves are handled in the
                // key-press method.
                shortcut = "Ctrl + X";
            } else if (format == class_124.field_1051) {
                label = class_2561.method_43471("style.tailtextpreview.obfuscated").method_27692(format);
                shortcut = "Ctrl + K";
            } else if (format == class_124.field_1067) {
                label = class_2561.method_43471("style.tailtextpreview.bold").method_27692(format);
                shortcut = "Ctrl + B";
            } else if (format == class_124.field_1055) {
                label = class_2561.method_43471("style.tailtextpreview.strikethrough").method_27692(format);
                shortcut = "Ctrl + S";
            } else if (format == class_124.field_1073) {
                label = class_2561.method_43471("style.tailtextpreview.underline").method_27692(format);
                shortcut = "Ctrl + U";
            } else if (format == class_124.field_1056) {
                label = class_2561.method_43471("style.tailtextpreview.italic").method_27692(format);
                shortcut = "Ctrl + I";
            } else {
                label = class_2561.method_43470("???").method_27692(format);
            }

            class_4185 button = class_4185.method_46430(label, b -> this.insertCode("&" + format.method_36145()))
                    .method_46434(x, y, formatButtonWidth, formatButtonHeight)
                    .method_46431();

            if (!shortcut.isEmpty()) {
                button.method_47400(class_7919.method_47407(class_2561.method_43470(shortcut)));
            }

            this.method_37063(button);
        }
        // Same two-row advance as the colors, 59 pixels; the preview label then adds
        // SECTION_SPACING a second time.
        currentY += (formatButtonHeight + 2) * 2 + SECTION_SPACING;

        // Preview (Below Formatting)
        previewLabelY = currentY + SECTION_SPACING;

        // Buttons at bottom
        this.method_37063(
            class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.copy"), this::copyToClipboard)
                .method_46434(screenCenterX - 100 - 2, this.field_22790 - 40, 100, 20)
                .method_46431()
        );

        this.method_37063(
            class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.done"), (button) -> this.method_25419())
                .method_46434(screenCenterX + 2, this.field_22790 - 40, 100, 20)
                .method_46431()
        );

        // A 20-pixel gear button placed 25 pixels in from the right and bottom edges; it opens
        // SettingsScreen with this screen as its parent.
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("\u2699"), (button) -> {
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(new SettingsScreen(this));
                }
            })
            .method_46434(this.field_22789 - 25, this.field_22790 - 25, 20, 20)
            .method_46431()
        );

        this.method_48265(inputField);
        // Builds previewText before the first render. Because lastTypingTime starts at 0, the
        // one-second test passes, so the restored text becomes the first undo snapshot.
        this.onInputChanged(inputField.method_1882());
    }

    /**
     * Every grid button, custom binding and formatting shortcut goes through here. An unfocused
     * field has its cursor and selection moved to the end so the code is appended. The snapshot is
     * taken before the write, so one undo removes the whole code.
     */
    private void insertCode(String code) {
        if (inputField != null) {
            // Append at the end when the field is not focused
            if (!inputField.method_25370()) {
                inputField.method_1883(inputField.method_1882().length(), false);
                inputField.method_1884(inputField.method_1882().length());
            }
            this.saveToUndo();
            inputField.method_1867(code);
        }
    }

    private void saveToUndo() {
        saveToUndo(inputField.method_1882());
    }

    /**
     * A string equal to the newest snapshot is skipped, so repeated calls with unchanged text add
     * one entry.
     */
    private void saveToUndo(String currentText) {
        // Don't save if identical to last state
        if (undoStack.isEmpty() || !undoStack.getLast().equals(currentText)) {
            undoStack.add(currentText);
            // At most 100 snapshots are kept; the 101st push drops the oldest.
            if (undoStack.size() > 100) {
                undoStack.removeFirst();
            }
            redoStack.clear();
        }
    }

    /**
     * Pushes the current text onto the redo stack and restores the newest snapshot; an empty undo
     * stack leaves everything unchanged.
     */
    private void performUndo() {
        if (!undoStack.isEmpty()) {
            this.isInternalChange = true;
            redoStack.add(inputField.method_1882());
            inputField.method_1852(undoStack.removeLast());
            // Called again before the flag is cleared so the preview and AppState.lastInput follow
            // the restored text without a new snapshot.
            this.onInputChanged(inputField.method_1882());
            this.isInternalChange = false;
        }
    }

    private void performRedo() {
        if (!redoStack.isEmpty()) {
            this.isInternalChange = true;
            // Pushes directly instead of through saveToUndo, so the remaining redo entries are not
            // cleared by this step.
            undoStack.add(inputField.method_1882());
            inputField.method_1852(redoStack.removeLast());
            this.onInputChanged(inputField.method_1882());
            this.isInternalChange = false;
        }
    }

    private void onInputChanged(String text) {
        // Read before the overwrite, since AppState.lastInput is the only record of the text as it
        // was before this change.
        String previousText = AppState.lastInput;
        AppState.lastInput = text;

        if (!this.isInternalChange) {
            long currentTime = System.currentTimeMillis();

            // Coalescing logic:
            // 1. If > 1s since last typing, save a state
            // 2. If text ends in space, save state (word boundary)
            if (currentTime - lastTypingTime > 1000 || (text.endsWith(" ") && (undoStack.isEmpty() || !undoStack.getLast().endsWith(" ")))) {
                 // The snapshot is the text before this change, so undo removes the keystroke
                 // which triggered the save.
                 saveToUndo(previousText);
            }

            lastTypingTime = currentTime;
        }

        // Also runs for undo and redo, so the preview always follows the field.
        previewText = MinecraftTextParser.parse(text);
    }

    private void copyToClipboard(class_4185 button) {
        if (this.field_22787 != null) {
            // Copies the raw field text with its & codes, not the parsed preview.
            this.field_22787.field_1774.method_1455(inputField.method_1882());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        // Preview
        int previewX = this.field_22789 / 2 - previewDisplayWidth / 2;
        // The box starts one font height plus 2 pixels below the preview label and is 350 by 60;
        // 0x80000000 is black at half alpha.
        context.method_25294(previewX, previewLabelY + this.field_22793.field_2000 + 2, previewX + previewDisplayWidth, previewLabelY + this.field_22793.field_2000 + 2 + previewDisplayHeight, 0x80000000);

        context.method_27535(this.field_22793, class_2561.method_43471("label.tailtextpreview.colors"), this.field_22789 / 2 - 154, colorsLabelY, 0xFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("label.tailtextpreview.formatting"), this.field_22789 / 2 - 154, formattingLabelY, 0xFFFFFF);
        context.method_27535(this.field_22793, class_2561.method_43471("label.tailtextpreview.preview"), this.field_22789 / 2 - 154, previewLabelY, 0xFFFFFF);

        // The field was registered with method_25429 rather than method_37063 like the buttons,
        // and is drawn here explicitly.
        inputField.method_25394(context, mouseX, mouseY, delta);

        // Character Count
        int currentLength = inputField.method_1882().length();
        int limit = 256;
        int counterColor = 0xFFFFFF;
        // Above 256 characters the counter is red, from 251 to 256 yellow, otherwise white; 253
        // gives yellow.
        if (currentLength > limit) {
            counterColor = 0xFF5555; // Red
        } else if (currentLength >= limit - 5) {
            counterColor = 0xFFFF55; // Yellow
        }

        String counterText = currentLength + "/" + limit;
        // Right-aligned to center + 154, the field's right edge, at y 62 just under the field,
        // which ends at 40 + 20.
        int counterX = this.field_22789 / 2 + 154 - this.field_22793.method_1727(counterText);
        context.method_25303(this.field_22793, counterText, counterX, 62, counterColor);

        if (previewText != null) {
            int textY = previewLabelY + this.field_22793.field_2000 + 2;
            // Wraps within 346 pixels, inset 2 pixels inside the box.
            context.method_51440(this.field_22793, previewText, previewX + 2, textY + 2, previewDisplayWidth - 4, 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Prevent double input: if a keybind already handled this key down event,
        // ignore the accompanying character typed event.
        if (this.lastKeyHandledByBind) {
            // Cleared after one drop, so only the character that follows the bound key is
            // swallowed.
            this.lastKeyHandledByBind = false;
            return true;
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Writes tailtextpreview.properties in the loader's config directory before returning
            // to the parent; with field_22787 null, the screen stays.
            ConfigManager configManager = new ConfigManager(FabricLoader.getInstance().getConfigDir().resolve("tailtextpreview.properties").toString());
            configManager.saveState();
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Cleared on every key press, so a flag left by a bound key that produced no character
        // cannot swallow a later one.
        this.lastKeyHandledByBind = false;

        // Handle Custom Keybinds (modifiers in the high 32 bits, key code in the low bits)
        long bindingKey = (((long)modifiers) << 32) | keyCode;
        // Modifiers 2 with key code 65 give (2 << 32) | 65 = 8589934657.
        String customCode = AppState.getCustomBindings().get(bindingKey);

        // A bound combination wins over every built-in shortcut below, including undo and redo.
        if (customCode != null) {
            this.insertCode(customCode);
            this.lastKeyHandledByBind = true;
            return true;
        }

        // Ctrl+X is checked before the default handling, where the field would take it as cut.
        if (keyCode == GLFW.GLFW_KEY_X && class_437.method_25441()) { this.insertCode("&r"); return true; }

        // The other Ctrl shortcuts are checked only after the default handling returns false, so
        // any key the field or a widget consumes is never treated as a shortcut.
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }

        boolean isControlDown = class_437.method_25441();
        if (isControlDown) {
            if (keyCode == GLFW.GLFW_KEY_Z) { this.performUndo(); return true; }
            if (keyCode == GLFW.GLFW_KEY_Y) { this.performRedo(); return true; }
            if (keyCode == GLFW.GLFW_KEY_B) { this.insertCode("&l"); return true; }
            if (keyCode == GLFW.GLFW_KEY_I) { this.insertCode("&o"); return true; }
            if (keyCode == GLFW.GLFW_KEY_U) { this.insertCode("&n"); return true; }
            if (keyCode == GLFW.GLFW_KEY_S) { this.insertCode("&m"); return true; }
            if (keyCode == GLFW.GLFW_KEY_K) { this.insertCode("&k"); return true; }
        }

        return false;
    }
}
