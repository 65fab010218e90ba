/*
 * Turns multi-line text into a list of text components, one per line. Each line has every '§'
 * removed, and a leading "# ", "## " or "- " chooses heading styling or a bullet prefix. The rest
 * of the line goes through parseInline, where '*' markers toggle the bold and italic flags that
 * style each following text segment.
 */
package com.zalmerio.parser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class MarkdownParser {

    public static List<class_2561> parse(String content) {
        List<class_2561> result = new ArrayList<>();
        if (content == null || content.isEmpty()) return result;

        // A trailing newline adds no empty line, since split drops trailing empty strings; a '\r'
        // before '\n' stays in the line text.
        String[] lines = content.split("\n");
        for (String line : lines) {
            result.add(parseLine(line));
        }
        return result;
    }

    private static class_2561 parseLine(String line) {
        line = line.replace("§", "");

        // "## " lines fall through this check because their second character is '#', not a space.
        if (line.startsWith("# ")) {
            return parseInline(line.substring(2)).method_27661().method_27695(class_124.field_1065, class_124.field_1067);
        } else if (line.startsWith("## ")) {
            return parseInline(line.substring(3)).method_27661().method_27695(class_124.field_1054, class_124.field_1067);
        } else if (line.startsWith("- ")) {
            class_5250 bullet = class_2561.method_43470(" • ").method_27692(class_124.field_1080);
            return bullet.method_10852(parseInline(line.substring(2)));
        } else {
            return parseInline(line);
        }
    }

    private static class_2561 parseInline(String text) {
        class_5250 result = class_2561.method_43473();

        StringBuilder currentSegment = new StringBuilder();
        class_2583 style = class_2583.field_24360;

        boolean bold = false;
        boolean italic = false;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // A double marker is checked first, so "**" toggles bold once instead of italic twice.
            // For example, "a**b*c" gives "a" plain, "b" bold and "c" bold and italic, and
            // unclosed markers keep their style to the end.
            if (c == '*' && i + 1 < text.length() && text.charAt(i + 1) == '*') {
                // The buffered text is flushed with the style in effect before the toggle, so each
                // segment keeps its own style.
                if (!currentSegment.isEmpty()) {
                    result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(style));
                    currentSegment.setLength(0);
                }
                bold = !bold;
                style = updateStyle(style, bold, italic);
                i++; // Пропускаем вторую звездочку
            } else if (c == '*') {
                if (!currentSegment.isEmpty()) {
                    result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(style));
                    currentSegment.setLength(0);
                }
                italic = !italic;
                style = updateStyle(style, bold, italic);
            } else {
                currentSegment.append(c);
            }
        }

        if (!currentSegment.isEmpty()) {
            result.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(style));
        }

        return result;
    }

    private static class_2583 updateStyle(class_2583 style, boolean bold, boolean italic) {
        // The style is rebuilt from both flags each time, so toggling one keeps the other. Bold off
        // is left unset, so a heading's bold goes on after a closed bold span.
        return style.method_10982(bold ? Boolean.TRUE : null).method_10978(italic);
    }
}
