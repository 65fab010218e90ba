// Stand-in for the game's InputUtil (Minecraft 1.20.4): keys named as the game names keyboard keys;
// a printable key shows its character, any other its translation key.
package net.minecraft;

public class class_3675 {
    public static class_306 method_15985(int keyCode, int scanCode) {
        return new class_306(keyCode);
    }

    public enum class_307 {
        field_1668
    }

    public static final class class_306 {
        private final String name;

        private class_306(int code) {
            // Keys outside 39 to 96 all become unknown here, unlike the game, which names each
            // key.
            this.name = code >= 39 && code <= 96 ? Character.toString((char) Character.toLowerCase(code)) : null;
        }

        public String method_1441() {
            return "key.keyboard." + (name != null ? name : "unknown");
        }

        public class_2561 method_27445() {
            return name != null ? class_2561.method_43470(name) : class_2561.method_43471(method_1441());
        }
    }
}
