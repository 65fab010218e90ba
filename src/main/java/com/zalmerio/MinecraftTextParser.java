package com.zalmerio;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Parsing system that converts Minecraft style codes (& or §)
 * into Minecraft Text objects.
 */
public class MinecraftTextParser {
    /**
     * Parses a string containing & color codes into a Minecraft Text object.
     * Supports standard color codes, modifiers, and hex values (&#RRGGBB).
     *
     * @param text The input string with & codes.
     * @return A Text object with applied styles.
     */
    public static class_2561 parse(String text) {
        // Empty or null input returns an empty text rather than throwing.
        if (text == null || text.isEmpty()) {
            return class_2561.method_43473();
        }

        class_5250 resultText = class_2561.method_43473();
        class_2583 currentStyle = class_2583.field_24360;
        StringBuilder currentSegment = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            // Check for style codes (& or section symbol)
            if ((c == '&' || c == '§') && i + 1 < text.length()) {
                // Flush current segment
                if (!currentSegment.isEmpty()) {
                    resultText.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(currentStyle));
                    currentSegment.setLength(0);
                }

                char code = Character.toLowerCase(text.charAt(i + 1));
                i++; // Skip the code character

                if (code == '#') {
                    // Hex color support: #RRGGBB
                    if (i + 6 < text.length()) {
                        String hex = text.substring(i + 1, i + 7);
                        try {
                            class_5251 color = class_5251.method_27717(Integer.parseInt(hex, 16));
                            currentStyle = currentStyle.method_27703(color);
                            // Together with the loop's i++, this moves past the six hex digits.
                            i += 6; // Skip the 6 hex characters
                            continue;
                        } catch (NumberFormatException ignored) {
                            // Treat as literal if not valid hex
                            currentSegment.append(c).append(text.charAt(i));
                            continue;
                        }
                    }
                }

                // A short '#' sequence also reaches this lookup, which finds no formatting, and is
                // kept as a literal.
                class_124 formatting = class_124.method_544(code);
                if (formatting != null) {
                    if (formatting.method_543()) {
                        currentStyle = currentStyle.method_10977(formatting);
                    } else {
                        // It's a modifier (bold, italic, etc.)
                        if (formatting == class_124.field_1070) {
                            // A reset drops every color and modifier, not just the last one
                            // applied.
                            currentStyle = class_2583.field_24360;
                        } else {
                            currentStyle = applyStyle(currentStyle, formatting);
                        }
                    }
                } else {
                    // Unknown code, treat as literal
                    currentSegment.append(c).append(text.charAt(i));
                }
            } else {
                currentSegment.append(c);
            }
        }

        // Flush remaining segment
        if (!currentSegment.isEmpty()) {
            resultText.method_10852(class_2561.method_43470(currentSegment.toString()).method_10862(currentStyle));
        }

        return resultText;
    }

    /**
     * Strips all & and § codes from the input string.
     */
    public static String stripColorCodes(String text) {
        if (text == null) return "";
        // Hex sequences are removed along with the single-character codes; unknown codes stay in
        // the string.
        return text.replaceAll("(?i)(§|&)(#[0-9a-f]{6}|[0-9a-fk-or])", "");
    }

    private static class_2583 applyStyle(class_2583 style, class_124 formatting) {
        if (formatting == class_124.field_1067) return style.method_10982(true);
        if (formatting == class_124.field_1056) return style.method_10978(true);
        if (formatting == class_124.field_1073) return style.method_30938(true);
        if (formatting == class_124.field_1055) return style.method_36140(true);
        if (formatting == class_124.field_1051) return style.method_36141(true);
        // Formattings not listed here leave the style unchanged.
        return style;
    }
}
