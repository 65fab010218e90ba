// Stand-in for the game's Style (Minecraft 1.20.4): colour and the five flags, null where unset so a
// sibling inherits from its parent.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    final class_5251 color;
    final Boolean bold;
    final Boolean italic;
    final Boolean underlined;
    final Boolean strikethrough;
    final Boolean obfuscated;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_36140(Boolean strikethrough) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_36141(Boolean obfuscated) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public class_2583 method_10977(class_124 formatting) {
        return method_27703(formatting.method_532() == null ? null : class_5251.method_27717(formatting.method_532()));
    }

    class_2583 withFormatting(class_124 formatting) {
        switch (formatting) {
            case field_1070: return field_24360;
            case field_1067: return method_10982(true);
            case field_1056: return method_10978(true);
            case field_1073: return method_30938(true);
            case field_1055: return method_36140(true);
            case field_1051: return method_36141(true);
            default: return method_10977(formatting);
        }
    }

    /** What is unset here is taken from the parent's style. */
    class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough, obfuscated != null ? obfuscated : parent.obfuscated);
    }

    /** The colour as #RRGGBB and the flags that are on, e.g. "#FF5555 bold". */
    @Override
    public String toString() {
        // This text form belongs to the stub and is what the recorded draw lines show; the game's
        // Style prints its fields in a different form.
        StringBuilder sb = new StringBuilder(color != null ? String.format("#%06X", color.rgb) : "");
        String[] names = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
        Boolean[] flags = {bold, italic, underlined, strikethrough, obfuscated};
        for (int i = 0; i < flags.length; i++) {
            if (Boolean.TRUE.equals(flags[i])) sb.append(sb.length() > 0 ? " " : "").append(names[i]);
        }
        return sb.toString();
    }
}
