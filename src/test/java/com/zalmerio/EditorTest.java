/*
 * Exercises the editor through the launcher: R opening MainScreen, Esc and Done returning to no
 * screen, the live preview and length counter, format buttons and Ctrl shortcuts, the clipboard,
 * custom key bindings, and how undo and redo group and limit steps. The class starts once with
 * sidebarWidth=180 in the properties file so loading can be checked, and before each test the
 * screen is cleared and lastInput emptied, so every test types into an empty field.
 */
package com.zalmerio;

import static com.zalmerio.Game.field;
import static com.zalmerio.Game.find;
import static com.zalmerio.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmerio.gui.MainScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loading, the editor that R opens, preview, codes, shortcuts, copy, close and bound keys, and the undo rules. */
class EditorTest {
    // Where the editor puts its widgets in the 854x400 window, with the sidebar closed.
    private static final String FIELD = "click 300 50";
    /**
     * Positions of the red swatch, Bold, Copy and Done in the 854x400 window with the sidebar
     * closed.
     */
    private static final String RED = "click 430 100";
    private static final String BOLD = "click 380 140";
    private static final String COPY = "click 330 365";
    private static final String DONE = "click 430 365";

    @BeforeAll
    static void start() throws Exception {
        Game.start("sidebarWidth=180\n");
    }

    @BeforeEach
    void noScreen() {
        class_310.method_1551().method_1507(null);
        AppState.lastInput = "";
    }

    @Test
    void loadingReadsTheStateAndRegistersTheOpenKey() throws Exception {
        // 180 can only come from the properties file written at start, not from the default 150.
        assertEquals(180, AppState.sidebarWidth);
        run("key R");
        assertInstanceOf(MainScreen.class, Game.screen());
    }

    @Test
    void rOpensTheEditorAndEscBringsBackTheScreenBefore() throws Exception {
        String out = run("key R", "render 0 0");
        // MainScreen centres the title on 854 / 2 = 427 at y 15; 391 is the left edge the centred
        // text starts at.
        assertNotNull(find(out, "391,15 #FFFFFF Color Picker"));
        assertNotNull(find(out, "\\d+,\\d+ #FFFFFF Colors"));
        run("key ESCAPE");
        assertNull(Game.screen());
    }

    @Test
    void typingShowsThePreviewAndTheCounterColours() throws Exception {
        String out = run("key R", FIELD, "type &cHello &lworld", "render 0 0");
        // The preview resolves the codes into coloured and bold parts, while the counter counts
        // the raw text, codes included: "&cHello &lworld" is 2 + 5 + 1 + 2 + 5 = 15 characters.
        assertNotNull(find(out, "254,225 #FFFFFF \\{#FF5555\\}Hello \\{#FF5555 bold\\}world"));
        assertNotNull(find(out, "\\d+,62 #FFFFFF 15/256"));
        // 251 (15 + 236) is drawn yellow while still under 256, and 280 (251 + 40) past the limit
        // in red.
        assertNotNull(find(run("type " + "x".repeat(236), "render 0 0"), "\\d+,62 #FFFF55 251/256"));
        assertNotNull(find(run("type " + "x".repeat(40), "render 0 0"), "\\d+,62 #FF5555 280/256"));
    }

    @Test
    void buttonsAppendTheirCodesAndStyleButtonsShowTheirShortcut() throws Exception {
        // The swatch is pressed while the field still has the focus, so its code goes in at the
        // cursor; the button then holds the focus, and Bold's code is appended.
        String out = run("key R", FIELD, "type ab", "key LEFT", RED, BOLD, "render 485 145");
        assertEquals("a&cb&l", field(out));
        // The pointer at 485,145 hovers another style button, whose tooltip names Ctrl + M, the
        // shortcut that inserts &m below.
        assertNotNull(find(out, "tooltip \\d+,\\d+ #FFFFFF Ctrl \\+ M"));
    }

    @Test
    void shortcutsInsertCodesAndUndoRedoStepThroughThem() throws Exception {
        String out = run("key R", FIELD, "key ctrl+B", "key ctrl+I", "key ctrl+U", "key ctrl+M", "key ctrl+K", "key ctrl+X", "render 0 0");
        // B, I, U, M, K and X append &l, &o, &n, &m, &k and &r in turn; each shortcut is its own
        // undo step, so one undo removes only the final &r.
        assertEquals("&l&o&n&m&k&r", field(out));
        assertEquals("&l&o&n&m&k", field(run("key ctrl+Z", "render 0 0")));
        assertEquals("&l&o&n&m&k&r", field(run("key ctrl+Y", "render 0 0")));
    }

    @Test
    void copyPutsTheTextOnTheClipboard() throws Exception {
        // The clipboard line of the output ends with a newline after the copied text.
        assertEquals("&aHi\n", run("key R", FIELD, "type &aHi", COPY, "clipboard"));
    }

    @Test
    void doneWritesTheStateAndBringsBackTheScreenBefore() throws Exception {
        run("key R", FIELD, "type kept", DONE);
        assertNull(Game.screen());
        assertTrue(Game.file("tailtextpreview.properties").contains("lastInput=kept"));
    }

    @Test
    void aBoundKeyInsertsOnlyItsCode() throws Exception {
        // 71 is the key code "key G" sends; the bound code replaces the typed letter, giving "x&a"
        // rather than "x&ag". The finally block unbinds it so a failing assertion can't leave G
        // bound for later tests.
        AppState.setBinding(71, "&a");
        try {
            assertEquals("x&a", field(run("key R", FIELD, "type x", "key G", "render 0 0")));
        } finally {
            AppState.setBinding(71, null);
        }
    }

    @Test
    void typingCoalescesUndoStepsByWord() throws Exception {
        // Typing is grouped by word: the first undo removes " world", the second "hello", and a
        // third has nothing left. After a wait of 1100 ms the "!" becomes its own step, so undo
        // removes only it.
        run("key R", FIELD, "type hello world");
        assertEquals("hello", field(run("key ctrl+Z", "render 0 0")));
        assertEquals("", field(run("key ctrl+Z", "render 0 0")));
        assertEquals("", field(run("key ctrl+Z", "render 0 0")));
        assertEquals("hello", field(run("key ctrl+Y", "render 0 0")));
        assertEquals("hello world", field(run("key ctrl+Y", "render 0 0")));
        assertEquals("hello world", field(run("wait 1100", "type !", "key ctrl+Z", "render 0 0")));
    }

    @Test
    void undoKeepsTheLastHundredSteps() throws Exception {
        run("key R");
        // 105 swatch clicks make 105 steps, but only the last 100 are kept: 110 undos remove 100
        // and leave 5 codes, and the extra 10 do nothing.
        for (int i = 0; i < 105; i++) run(RED);
        for (int i = 0; i < 110; i++) run("key ctrl+Z");
        assertEquals("&c".repeat(5), AppState.lastInput);
    }
}
