// Stand-in for the game's TextFieldWidget (Minecraft 1.20.4): text, cursor and selection, max length,
// the changed listener, and the typing and editing keys (with Ctrl+X, cut) that reach it while focused.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int selectionEnd;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        method_1883(this.text.length(), false);
        onChanged();
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public String method_1882() {
        return text;
    }

    public void method_1883(int cursor, boolean shiftKeyPressed) {
        this.cursor = Math.max(0, Math.min(cursor, text.length()));
        if (!shiftKeyPressed) method_1884(this.cursor);
    }

    public void method_1884(int index) {
        this.selectionEnd = Math.max(0, Math.min(index, text.length()));
    }

    /** Replaces the selection at the cursor, as far as the max length lets. */
    public void method_1867(String string) {
        int start = Math.min(cursor, selectionEnd);
        int end = Math.max(cursor, selectionEnd);
        int room = maxLength - text.length() + (end - start);
        String inserted = string.length() > room ? string.substring(0, Math.max(0, room)) : string;
        text = text.substring(0, start) + inserted + text.substring(end);
        method_1883(start + inserted.length(), false);
        onChanged();
    }

    private void erase(int offset) {
        if (cursor == selectionEnd) method_1883(cursor + offset, true);
        method_1867("");
    }

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370()) return false;
        boolean shift = (modifiers & 1) != 0;
        switch (keyCode) {
            case 259: erase(-1); return true;
            case 261: erase(1); return true;
            case 262: method_1883(cursor + 1, shift); return true;
            case 263: method_1883(cursor - 1, shift); return true;
            case 268: method_1883(0, shift); return true;
            case 269: method_1883(text.length(), shift); return true;
            // Of the Ctrl shortcuts only cut is handled here, whereas the game's field also
            // handles Ctrl+A, Ctrl+C and Ctrl+V, and Ctrl with Backspace or Delete erases a whole
            // word.
            case 88:
                if (!class_437.method_25441()) return false;
                class_310.method_1551().field_1774.method_1455(text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd)));
                method_1867("");
                return true;
            default: return false;
        }
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The game also rejects the section sign here and strips it from written strings; this
        // stub accepts it.
        if (!method_25370() || chr < ' ' || chr == 127) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(textRenderer, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xE0E0E0);
    }
}
