// Stand-in for the game's client and for Fabric Loader's start: loads each client entrypoint named in
// fabric.mod.json, then plays the input lines that README.md describes as the game's keyboard and
// mouse, with a client tick after each line.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.glfw.GLFW;

public final class Launcher {
    private static final class_310 CLIENT = class_310.method_1551();
    private static double mouseX;
    private static double mouseY;

    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(run(line));
        }
    }

    public static void load() throws Exception {
        try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            // Each entry is read as a plain class name and built with its no-argument constructor,
            // whereas Fabric Loader also accepts an entry object with an adapter and a value, and
            // Class::member references; such entries are not handled here.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Plays one input line, then a client tick; returns what the line prints. */
    public static String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        class_437 screen = CLIENT.field_1755;
        String out = "";
        switch (words[0]) {
            case "key": key(words[1]); break;
            case "type":
                for (char chr : line.replaceFirst("^\\s*type ?", "").toCharArray()) {
                    if (CLIENT.field_1755 != null) CLIENT.field_1755.method_25400(chr, 0);
                }
                break;
            case "click": mouse("press", words, screen); mouse("release", words, CLIENT.field_1755); break;
            case "press": case "drag": case "release": case "scroll": mouse(words[0], words, screen); break;
            case "render": out = render(words); break;
            case "clipboard": out = CLIENT.field_1774.method_1460() + "\n"; break;
            case "wait": Thread.sleep(Long.parseLong(words[1])); break;
            default: break;
        }
        tick(threadsBefore);
        return out;
    }

    /** A key such as R, ctrl+Z or ESCAPE (the GLFW key names); a printable key without Ctrl or Alt is followed by its char. */
    private static void key(String spec) throws ReflectiveOperationException {
        String[] parts = spec.toUpperCase().split("\\+");
        int modifiers = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            modifiers |= parts[i].equals("SHIFT") ? 1 : parts[i].equals("CTRL") ? 2 : parts[i].equals("ALT") ? 4 : 0;
        }
        int keyCode = GLFW.class.getField("GLFW_KEY_" + parts[parts.length - 1]).getInt(null);
        if (CLIENT.field_1755 == null) {
            class_304.onKeyPressed(keyCode);
            return;
        }
        class_437.heldModifiers = modifiers;
        CLIENT.field_1755.method_25404(keyCode, 0, modifiers);
        class_437.heldModifiers = 0;
        if (keyCode >= 32 && keyCode <= 96 && (modifiers & 6) == 0 && CLIENT.field_1755 != null) {
            char chr = (modifiers & 1) != 0 ? (char) keyCode : Character.toLowerCase((char) keyCode);
            CLIENT.field_1755.method_25400(chr, modifiers);
        }
    }

    private static void mouse(String action, String[] words, class_437 screen) {
        double x = Double.parseDouble(words[1]);
        double y = Double.parseDouble(words[2]);
        if (screen != null && action.equals("scroll")) {
            screen.method_25401(x, y, 0, Double.parseDouble(words[3]));
        } else if (screen != null) {
            int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
            switch (action) {
                case "press": screen.method_25402(x, y, button); break;
                case "drag": screen.method_25403(x, y, button, x - mouseX, y - mouseY); break;
                default: screen.method_25406(x, y, button); break;
            }
        }
        mouseX = x;
        mouseY = y;
    }

    private static String render(String[] words) {
        class_437 screen = CLIENT.field_1755;
        StringBuilder out = new StringBuilder("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
        if (screen != null) {
            class_332 context = new class_332();
            screen.method_25394(context, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
            for (String drawn : context.drawn) out.append(drawn).append('\n');
        }
        return out.toString();
    }

    /** Lets the work that the line handed to other threads finish, runs the client's tasks, then ends the tick. */
    private static void tick(Set<Thread> threadsBefore) throws InterruptedException {
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            boolean asyncTask = thread.getThreadGroup() == Thread.currentThread().getThreadGroup() && !thread.isDaemon();
            if (asyncTask && !threadsBefore.contains(thread) && !(thread instanceof ForkJoinWorkerThread)) thread.join(5000);
        }
        for (Runnable task; (task = CLIENT.tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }
}
