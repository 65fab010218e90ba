/*
 * Drives SettingsScreen, reached from the editor, to bind colour codes to keys, toggle tooltips,
 * scroll and go back, and checks that AppState written when the editor closes is read again by the
 * next load. The last case calls ConfigManager directly on a missing file.
 */
package com.zalmerio;

import static com.zalmerio.Game.find;
import static com.zalmerio.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalmerio.gui.MainScreen;

import java.util.Map;

import net.minecraft.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Settings and the remembered state, and the binding rules of SettingsScreen. */
class SettingsTest {
    /**
     * Settings opens from the editor's bottom-right button; Black and Dark Blue are the first two
     * rows of the code list.
     */
    static final String SETTINGS = "click 830 380";
    static final String BLACK = "click 300 36";
    static final String DARK_BLUE = "click 300 52";

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /**
     * Bindings are cleared before the editor opens, so every test starts in SettingsScreen with
     * none bound.
     */
    @BeforeEach
    void openSettings() throws Exception {
        net.minecraft.class_310.method_1551().method_1507(null);
        AppState.getCustomBindings().clear();
        run("key R", SETTINGS);
    }

    @Test
    void settingsBindCodesToggleTooltipsScrollAndGoBack() throws Exception {
        // Clicking Black waits for a key, and Ctrl+B binds it, shown as [CTRL + B]; the click at
        // 400,355 turns tooltips off, and scrolling by -5 moves Black out of view.
        String out = run(BLACK, "key ctrl+B", "click 400 355", "render 0 0");
        assertNotNull(find(out, "417,35 #AAAAAA \\[CTRL \\+ B\\]"));
        assertNotNull(find(out, "\\d+,\\d+ #FFFFFF Show tooltips: OFF"));
        assertNull(find(run("scroll 400 100 -5", "render 0 0"), ".*Black"));
        run("click 400 380");
        assertInstanceOf(MainScreen.class, Game.screen());
        // Reopening settings and toggling again turns tooltips back on for the later tests.
        run(SETTINGS, "click 400 355");
    }

    @Test
    void oneKeyPerCodeAndOneCodePerKey() throws Exception {
        // Binding Black to G and then to H leaves only H (72): a code keeps one key.
        run(BLACK, "key G", BLACK, "key H");
        assertEquals(Map.of(72L, "&0"), AppState.getCustomBindings());
        // Binding H to Dark Blue takes it from Black, so the map still holds one entry: a key
        // keeps one code.
        run(DARK_BLUE, "key H");
        assertEquals(Map.of(72L, "&1"), AppState.getCustomBindings());
        // DELETE while waiting removes the binding; ESC only cancels the wait, keeping G and
        // staying on SettingsScreen.
        run(DARK_BLUE, "key DELETE");
        assertEquals(Map.of(), AppState.getCustomBindings());
        run(BLACK, "key G", BLACK, "key ESCAPE");
        assertEquals(Map.of(71L, "&0"), AppState.getCustomBindings());
        assertInstanceOf(SettingsScreen.class, Game.screen());
    }

    @Test
    void theStateWrittenAtCloseIsReadAtTheNextStart() throws Exception {
        // Ctrl+B is stored with modifier value 2 in the high 32 bits and key code 66 in the low
        // ones, (2L << 32) | 66 = 8589934658.
        run(BLACK, "key ctrl+B", "click 400 355", "click 400 380", "click 300 50", "type remember");
        AppState.sidebarWidth = 200;
        run("key ESCAPE");
        // The fields are set to the opposite of the saved values, so the assertions pass only if
        // Launcher.load reads them back from the file.
        AppState.reset();
        AppState.showTooltips = true;
        AppState.sidebarWidth = 150;
        Launcher.load();
        assertEquals("remember", AppState.lastInput);
        assertFalse(AppState.showTooltips);
        assertEquals(200, AppState.sidebarWidth);
        assertEquals(Map.of((2L << 32) | 66, "&0"), AppState.getCustomBindings());
        AppState.showTooltips = true;
        AppState.sidebarWidth = 150;
    }

    @Test
    void aMissingConfigFileLeavesTheState() {
        AppState.lastInput = "now";
        // A missing file makes loadState return before touching AppState.
        new ConfigManager("config/missing.properties").loadState();
        assertEquals("now", AppState.lastInput);
    }
}
