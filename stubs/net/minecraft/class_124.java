// Stand-in for the game's Formatting (Minecraft 1.20.4): the 22 values in the game's order.
package net.minecraft;

public enum class_124 {
    field_1074('0', "black", 0x000000),
    field_1058('1', "dark_blue", 0x0000AA),
    field_1077('2', "dark_green", 0x00AA00),
    field_1062('3', "dark_aqua", 0x00AAAA),
    field_1079('4', "dark_red", 0xAA0000),
    field_1064('5', "dark_purple", 0xAA00AA),
    field_1065('6', "gold", 0xFFAA00),
    field_1080('7', "gray", 0xAAAAAA),
    field_1063('8', "dark_gray", 0x555555),
    field_1078('9', "blue", 0x5555FF),
    field_1060('a', "green", 0x55FF55),
    field_1075('b', "aqua", 0x55FFFF),
    field_1061('c', "red", 0xFF5555),
    field_1076('d', "light_purple", 0xFF55FF),
    field_1054('e', "yellow", 0xFFFF55),
    field_1068('f', "white", 0xFFFFFF),
    field_1051('k', "obfuscated", null),
    field_1067('l', "bold", null),
    field_1055('m', "strikethrough", null),
    field_1073('n', "underline", null),
    field_1056('o', "italic", null),
    field_1070('r', "reset", null);

    private final char code;
    private final String name;
    private final Integer colorValue;

    class_124(char code, String name, Integer colorValue) {
        this.code = code;
        this.name = name;
        this.colorValue = colorValue;
    }

    public char method_36145() {
        return code;
    }

    public Integer method_532() {
        return colorValue;
    }

    public boolean method_543() {
        return colorValue != null;
    }

    public String method_537() {
        return name;
    }

    public static class_124 method_544(char code) {
        char lower = Character.toLowerCase(code);
        for (class_124 formatting : values()) {
            if (formatting.code == lower) return formatting;
        }
        return null;
    }
}
