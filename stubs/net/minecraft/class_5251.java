// Stand-in for the game's TextColor (Minecraft 1.20.4).
package net.minecraft;

public final class class_5251 {
    final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }
}
