// Stand-in for the game's Selectable (Minecraft 1.20.4): a marker here, as narration is not played.
package net.minecraft;

public interface class_6379 {
}
