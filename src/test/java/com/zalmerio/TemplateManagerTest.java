/*
 * Tests TemplateManager directly against a hand-written templates.json: swapping templates, moving
 * them into categories, reordering and renaming categories, deleting, and loading a missing or
 * broken file. Each test deletes the file first, and with() writes a fresh JSON array before
 * constructing a manager, which reads it as order() shows.
 */
package com.zalmerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zalmerio.io.TemplateManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ordering, category and loading rules of TemplateManager. */
class TemplateManagerTest {
    static final Path FILE = Game.CONFIG.resolve("tailtextpreview/templates.json");

    TemplateManager manager;

    /** Templates "name:category", in order. */
    static TemplateManager with(String... templates) throws Exception {
        Files.createDirectories(FILE.getParent());
        // "b:X" becomes {"name":"b","macroCode":"","category":"X"}; a name without a colon gets
        // the empty category.
        Files.writeString(FILE, "[" + List.of(templates).stream()
                .map(t -> "{\"name\":\"" + t.split(":")[0] + "\",\"macroCode\":\"\",\"category\":\"" + (t.split(":").length > 1 ? t.split(":")[1] : "") + "\"}")
                .collect(Collectors.joining(",")) + "]");
        return new TemplateManager();
    }

    static List<String> order(TemplateManager manager) {
        return manager.getTemplates().stream().map(t -> t.getName() + ":" + t.getCategory()).collect(Collectors.toList());
    }

    @BeforeEach
    void noFile() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void aSwapAcrossCategoriesMovesTheFirstIntoTheSecondsCategory() throws Exception {
        manager = with("a", "b:X");
        // A swap returns true and the first template takes the second's category; swapping a
        // template with itself returns false.
        assertEquals(true, manager.swapTemplates("a", "b"));
        assertEquals(List.of("b:X", "a:X"), order(manager));
        assertFalse(manager.swapTemplates("a", "a"));
    }

    @Test
    void aTemplateMovedIntoACategoryFollowsItsLastMember() throws Exception {
        manager = with("a:X", "b:X", "c", "d");
        // d joins X right after b, X's last member; a moved to the new category New goes to the
        // end of the list.
        manager.setTemplateCategoryAndMove("d", "X");
        assertEquals(List.of("a:X", "b:X", "d:X", "c:"), order(manager));
        manager.setTemplateCategoryAndMove("a", "New");
        assertEquals(List.of("b:X", "d:X", "c:", "a:New"), order(manager));
    }

    @Test
    void aCategoryMovesBeforeOrAfterAnother() throws Exception {
        manager = with("a:X", "b:Y", "c:Z", "d:Z");
        // true puts X's block after Z and false puts it before Y; an unknown target such as None
        // leaves the order unchanged.
        manager.moveCategory("X", "Z", true);
        assertEquals(List.of("b:Y", "c:Z", "d:Z", "a:X"), order(manager));
        manager.moveCategory("X", "Y", false);
        assertEquals(List.of("a:X", "b:Y", "c:Z", "d:Z"), order(manager));
        manager.moveCategory("X", "None", false);
        assertEquals(List.of("a:X", "b:Y", "c:Z", "d:Z"), order(manager));
    }

    @Test
    void renamesAndDeletesOfTemplatesAndCategories() throws Exception {
        manager = with("a:X", "b:Y", "c:X");
        // A rename onto an existing template name is refused with false.
        assertFalse(manager.renameTemplate("a", "b"));
        // Renaming X onto the existing Y merges the categories and keeps the list order.
        manager.renameCategory("X", "Y");
        assertEquals(List.of("a:Y", "b:Y", "c:Y"), order(manager));
        manager.deleteCategory("Y");
        assertEquals(List.of("a:", "b:", "c:"), order(manager));
    }

    @Test
    void aMissingOrBrokenFileKeepsWhatWasLoaded() throws Exception {
        // With no file the manager starts empty; a broken file and then a missing one each keep
        // the templates loaded before.
        assertEquals(List.of(), order(new TemplateManager()));
        manager = with("a");
        Files.writeString(FILE, "[{broken");
        manager.loadSync();
        Files.delete(FILE);
        manager.loadSync();
        assertEquals(List.of("a:"), order(manager));
    }
}
