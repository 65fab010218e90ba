// Stand-in for the game's DrawContext (Minecraft 1.20.4): each string drawn is recorded as a line
// "x,y #RRGGBB text", where a part with a style of its own is led by {style}; fills, borders and
// scissor draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** The strings drawn so far, in order. */
    public final List<String> drawn = new ArrayList<>();

    private void record(String prefix, int x, int y, int color, class_2561 text) {
        StringBuilder sb = new StringBuilder(prefix).append(x).append(',').append(y)
                .append(String.format(" #%06X ", color & 0xFFFFFF));
        appendParts(sb, text, class_2583.field_24360, new String[] {""});
        drawn.add(sb.toString());
    }

    private static void appendParts(StringBuilder sb, class_2561 text, class_2583 parentStyle, String[] lastStyle) {
        class_5250 mutable = (class_5250) text;
        class_2583 style = mutable.style.withParent(parentStyle);
        String own = mutable.ownString();
        if (!own.isEmpty()) {
            String styleName = style.toString();
            if (!styleName.equals(lastStyle[0])) sb.append('{').append(styleName).append('}');
            lastStyle[0] = styleName;
            sb.append(own);
        }
        for (class_2561 sibling : mutable.siblings) appendParts(sb, sibling, style, lastStyle);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        record("", centerX - textRenderer.method_1727(text.getString()) / 2, y, color, text);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        record("", x, y, color, text);
        return x + textRenderer.method_1727(text.getString());
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        return method_27535(textRenderer, class_2561.method_43470(text), x, y, color);
    }

    /**
     * The width is ignored and the text kept on one line; the game wraps it to that width.
     */
    public void method_51440(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        record("", x, y, color, (class_2561) text);
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        method_51434(textRenderer, List.of(text), x, y);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        for (int i = 0; i < text.size(); i++) record("tooltip ", x + 12, y - 12 + i * 10, 0xFFFFFF, text.get(i));
    }
}
