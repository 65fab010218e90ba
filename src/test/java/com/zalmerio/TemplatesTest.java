/*
 * Drives the editor's template sidebar to create, select, edit, save, reload, rename and delete
 * templates, and checks that a blank rename changes nothing. saved() reads the file through a new
 * TemplateManager, so every check sees what was written to disk; startWithSidebar and the shared
 * constants serve the other sidebar test classes too.
 */
package com.zalmerio;

import static com.zalmerio.Game.field;
import static com.zalmerio.Game.find;
import static com.zalmerio.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalmerio.gui.MainScreen;
import com.zalmerio.io.TemplateManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Templates and RenameScreen, through the editor's template sidebar (150 px wide). */
class TemplatesTest {
    /**
     * The sidebar toggles at 730,380, and the template buttons sit in a row at y 305.
     */
    static final String SIDEBAR = "click 730 380";
    static final String FIELD = "click 300 50";
    static final String CREATE = "click 705 305";
    static final String DELETE = "click 740 305";
    static final String RENAME = "click 820 305";
    /**
     * Three script lines: go to the start, select to the end, delete, leaving the name field
     * empty.
     */
    static final String CLEAR_NAME = "key HOME\nkey shift+END\nkey BACKSPACE";

    @BeforeAll
    static void startWithSidebar() throws Exception {
        Game.start(null);
        run("key R", SIDEBAR);
    }

    /** The saved templates as the next start reads them: "name:category=code" each. */
    static List<String> saved() {
        return new TemplateManager().getTemplates().stream()
                .map(t -> t.getName() + ":" + t.getCategory() + "=" + t.getMacroCode()).collect(Collectors.toList());
    }

    /**
     * Splits a script on newlines into the separate lines run plays.
     */
    static String lines(String script) throws Exception {
        return run(script.split("\n"));
    }

    @Test
    void templatesAreCreatedSelectedSavedRenamedAndDeleted() throws Exception {
        run(CREATE, CREATE);
        String out = run("click 750 30", FIELD, "type &aGreen", "render 0 0");
        // The selected template's name turns orange (#FFAA00) once its text differs from what is
        // saved, and green (#55FF55) after Ctrl+S.
        assertNotNull(find(out, "\\d+,28 #FFAA00   Template 1"));
        out = run("key ctrl+S", "render 0 0");
        assertNotNull(find(out, "\\d+,28 #55FF55   Template 1"));
        assertEquals(List.of("Template 1:=&aGreen", "Template 2:="), saved());

        // Clicking the template with a trailing 1 loads its saved code back into the field,
        // dropping the unsaved "!".
        assertEquals("&aGreen", field(run("type !", "click 750 30 1", "render 0 0")));

        lines(RENAME + "\n" + CLEAR_NAME + "\ntype Alpha\nkey ENTER");
        assertEquals(List.of("Alpha:=&aGreen", "Template 2:="), saved());
        // DELETE removes the selected template, Alpha.
        run(DELETE);
        assertEquals(List.of("Template 2:="), saved());
        run(CREATE);
        assertEquals(List.of("Template 2:=", "Template 3:="), saved());

        // Selecting the empty Template 2 and closing the sidebar leaves an empty field and no
        // template rows drawn; the final click reopens the sidebar for the next test.
        out = run("click 750 30", SIDEBAR, "render 0 0");
        assertEquals("", field(out));
        assertNull(find(out, ".*Template 2"));
        run(SIDEBAR);
    }

    @Test
    void aBlankNameCancelsTheRename() throws Exception {
        run(CREATE, "click 750 30");
        List<String> before = saved();
        // A name of only spaces counts as blank: the rename returns to MainScreen and the saved
        // templates stay as before; DELETE then removes the template made here.
        lines(RENAME + "\n" + CLEAR_NAME + "\ntype   \nkey ENTER");
        assertInstanceOf(MainScreen.class, Game.screen());
        assertEquals(before, saved());
        run(DELETE);
    }
}
