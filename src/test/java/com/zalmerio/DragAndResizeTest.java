/*
 * Checks, through pointer scripts, that dragging a template or category row onto another row
 * reorders the saved templates, and that dragging the sidebar's left edge sets a clamped
 * AppState.sidebarWidth that is written on release. The sidebar starts 150 px wide and is put back
 * to that width at the end.
 */
package com.zalmerio;

import static com.zalmerio.Game.run;
import static com.zalmerio.TemplatesTest.CREATE;
import static com.zalmerio.TemplatesTest.lines;
import static com.zalmerio.TemplatesTest.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Drag and drop in the template list, and the sidebar's resizable edge. */
class DragAndResizeTest {
    @BeforeAll
    static void start() throws Exception {
        TemplatesTest.startWithSidebar();
    }

    @Test
    void templatesAndCategoriesAreDraggedIntoPlace() throws Exception {
        run(CREATE, CREATE);
        // END moves the cursor past the proposed "New Folder" name, so the categories become "New
        // FolderA" and "New FolderB"; each add also creates Template 3 and Template 4.
        lines(CategoriesTest.ADD_CATEGORY + "\nkey END\ntype A\nkey ENTER");
        lines(CategoriesTest.ADD_CATEGORY + "\nkey END\ntype B\nkey ENTER");
        // Rows: Template 1, Template 2, New FolderA, New FolderB.
        run("press 750 30", "drag 750 50", "drag 750 70", "release 750 70");
        assertEquals(List.of("Template 2:=", "Template 3:New FolderA=", "Template 1:New FolderA=", "Template 4:New FolderB="), saved());
        // Rows: Template 2, New FolderA, New FolderB.
        run("press 750 50", "drag 750 56", "drag 750 70", "release 750 70");
        assertEquals(List.of("Template 2:=", "Template 4:New FolderB=", "Template 3:New FolderA=", "Template 1:New FolderA="), saved());
    }

    @Test
    void theSidebarEdgeSetsAClampedWidthKeptOnRelease() throws Exception {
        // The width follows 854 - mouseX - 5: releasing at x 600 gives 854 - 600 - 5 = 249.
        run("press 698 100", "drag 600 100", "release 600 100");
        assertEquals(249, AppState.sidebarWidth);
        assertTrue(Game.file("tailtextpreview.properties").contains("sidebarWidth=249"));
        // The grab edge is at 854 - width - 6; for the starting width 150 that is the x 698
        // pressed above.
        int edge = 854 - 249 - 5 - 1;
        run("press " + edge + " 100", "drag 800 100");
        // Dragging to x 800 would give 854 - 800 - 5 = 49, clamped up to the minimum 110.
        assertEquals(110, AppState.sidebarWidth);
        run("drag 10 100", "release 10 100");
        // Dragging to x 10 would give 839, clamped down to the window width minus 200, 654.
        assertEquals(854 - 200, AppState.sidebarWidth);
        // Closing and reopening the sidebar at width 150 restores the layout that the other
        // classes' coordinates assume.
        AppState.sidebarWidth = 150;
        run(TemplatesTest.SIDEBAR, TemplatesTest.SIDEBAR);
    }
}
