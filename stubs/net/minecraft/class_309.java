// Stand-in for the game's Keyboard (Minecraft 1.20.4): the clipboard.
package net.minecraft;

public class class_309 {
    /**
     * Kept in memory, not the system clipboard.
     */
    private String clipboard = "";

    public void method_1455(String clipboard) {
        this.clipboard = clipboard;
    }

    public String method_1460() {
        return clipboard;
    }
}
