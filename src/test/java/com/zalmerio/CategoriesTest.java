/*
 * Drives the editor sidebar through scripted clicks and keys to create a category, open its
 * header, put a template into it, rename it, move a template to another category and delete it,
 * checking the saved file after each step. It reuses the window opened by
 * TemplatesTest.startWithSidebar and that class's CREATE, CLEAR_NAME, lines and saved helpers.
 */
package com.zalmerio;

import static com.zalmerio.Game.find;
import static com.zalmerio.Game.run;
import static com.zalmerio.TemplatesTest.CLEAR_NAME;
import static com.zalmerio.TemplatesTest.CREATE;
import static com.zalmerio.TemplatesTest.lines;
import static com.zalmerio.TemplatesTest.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Categories, through the sidebar's category buttons and headers. */
class CategoriesTest {
    /**
     * The category buttons sit in a row at y 330, one row above the template buttons at y 305.
     */
    static final String ADD_CATEGORY = "click 705 330";
    static final String DELETE_CATEGORY = "click 740 330";
    static final String RENAME_CATEGORY = "click 780 330";
    static final String MOVE = "click 820 330";

    /**
     * The window opens once for the class, so each step builds on the state the previous one left.
     */
    @BeforeAll
    static void start() throws Exception {
        TemplatesTest.startWithSidebar();
    }

    @Test
    void categoriesAreCreatedFilledRenamedAndDeleted() throws Exception {
        run(CREATE);
        // Adding a category also creates a template inside it, which is why Template 2 lands in
        // Fav; CLEAR_NAME empties the proposed name before typing.
        lines(ADD_CATEGORY + "\n" + CLEAR_NAME + "\ntype Fav\nkey ENTER");
        assertEquals(List.of("Template 1:=", "Template 2:Fav="), saved());
        // The header is drawn closed at y 48; clicking it opens it and lists its member indented
        // on the next row, y 68.
        assertNotNull(find(run("render 0 0"), "\\d+,48 #DDDDDD ▸ Fav"));
        String out = run("click 750 50", "render 0 0");
        assertNotNull(find(out, "\\d+,48 #DDDDDD ▾ Fav"));
        assertNotNull(find(out, "\\d+,68 #FFFFFF   Template 2"));

        // Selecting Template 1 at row y 30, then clicking the Fav header with a trailing 1, puts
        // Template 1 into Fav.
        run("click 750 30", "click 750 50 1");
        assertEquals(List.of("Template 1:Fav=", "Template 2:Fav="), saved());

        lines(RENAME_CATEGORY + "\ntype 2\nkey ENTER");
        assertEquals(List.of("Template 1:Fav2=", "Template 2:Fav2="), saved());
        lines(MOVE + "\n" + CLEAR_NAME + "\ntype Other\nkey ENTER");
        assertEquals(List.of("Template 1:Other=", "Template 2:Fav2="), saved());
        // Deleting a category keeps its templates and leaves them with an empty category.
        run(DELETE_CATEGORY);
        assertEquals(List.of("Template 1:Other=", "Template 2:="), saved());
        lines("click 750 50\nclick 750 70\n" + TemplatesTest.DELETE + "\n" + ADD_CATEGORY + "\n" + CLEAR_NAME + "\ntype New\nkey ENTER");
        assertEquals(List.of("Template 2:=", "Template 3:New="), saved());
    }
}
