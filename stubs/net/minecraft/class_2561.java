// Stand-in for the game's Text (Minecraft 1.20.4): the factories that the mod calls.
package net.minecraft;

public interface class_2561 extends class_5348 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String string) {
        return new class_5250(string, false);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }

    static class_5250 method_43473() {
        return new class_5250("", false);
    }

    static class_2561 method_30163(String string) {
        return method_43470(string);
    }
}
