// Stand-in for the game's KeyBinding (Minecraft 1.20.4): as in the game, a binding is live once
// made, and counts the presses of its key that reach it while no screen is open.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_KEY = new HashMap<>();

    private int timesPressed;

    /**
     * The type is ignored here, unlike the game.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        BY_KEY.put(code, this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    static void onKeyPressed(int code) {
        class_304 binding = BY_KEY.get(code);
        if (binding != null) binding.timesPressed++;
    }
}
