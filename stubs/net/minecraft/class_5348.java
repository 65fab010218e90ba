// Stand-in for the game's StringVisitable (Minecraft 1.20.4): what drawTextWrapped takes.
package net.minecraft;

public interface class_5348 {
}
