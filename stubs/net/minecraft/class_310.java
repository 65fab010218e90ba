// Stand-in for the game's MinecraftClient (Minecraft 1.20.4): the current screen, the text renderer,
// the keyboard's clipboard, and tasks handed to the client loop.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    /** The window's scaled size, large enough for the editor's layout. */
    static final int WIDTH = 854;
    static final int HEIGHT = 400;
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * Unlike the game, the old screen gets no removed call.
     */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Runs the task on the client loop, between the player's inputs. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }
}
