// Stand-in for the game's Util (Minecraft 1.20.4).
package net.minecraft;

public class class_156 {
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
