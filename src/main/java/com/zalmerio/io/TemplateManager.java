/*
 * Keeps an in-memory, ordered list of templates that is loaded from and saved to a pretty-printed
 * JSON file under the loader's config directory. The constructor loads it once, and the mutators
 * then change only that list. saveAsync writes the current list back and clears every template's
 * unsaved flag. Every method locks the manager, and so does the save task, so edits and a running
 * save never interleave. List order is also the display order by category, which is what the move,
 * swap and reorder methods change.
 */
package com.zalmerio.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalmerio.model.Template;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;

public class TemplateManager {

    private static final String CONFIG_FILE = "tailtextpreview/templates.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Logger LOGGER = Logger.getLogger(TemplateManager.class.getName());

    private final Path filePath;

    /**
     * Replaced as a whole by loadSync; otherwise only changed in place under the lock.
     */
    private List<Template> cachedTemplates = new ArrayList<>();

    public TemplateManager() {
        this.filePath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE);
        try {
            // Directories must exist before the first save; if creating them fails, loading is
            // skipped and the cache stays empty.
            Files.createDirectories(filePath.getParent());
            loadSync();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "Не удалось создать директории для шаблонов", e);
        }
    }

    public synchronized void loadSync() {
        // A missing file, unparsable JSON, or content that Gson reads as null (such as an empty
        // file) all leave the current cache as it is.
        if (Files.exists(filePath)) {
            try {
                String content = Files.readString(filePath, StandardCharsets.UTF_8);
                List<Template> loaded = GSON.fromJson(content, new TypeToken<List<Template>>(){}.getType());
                if (loaded != null) {
                    this.cachedTemplates = loaded;
                    for (Template t : cachedTemplates) {
                        t.setUnsavedChanges(false);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Ошибка при загрузке файла шаблонов: " + filePath.toAbsolutePath(), e);
            }
        }
    }

    public CompletableFuture<Void> saveAsync() {
        // Runs on the common fork-join pool and serialises the list as it is when the task gets
        // the lock, not when saveAsync was called. A failed write is only logged, so the future
        // still completes normally and the unsaved flags stay set.
        return CompletableFuture.runAsync(() -> {
            synchronized (this) {
                try {
                    String json = GSON.toJson(cachedTemplates);
                    Files.writeString(filePath, json, StandardCharsets.UTF_8);
                    for (Template t : cachedTemplates) {
                        t.setUnsavedChanges(false);
                    }
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, "Ошибка при сохранении файла шаблонов: " + filePath.toAbsolutePath(), e);
                }
            }
        });
    }

    public synchronized List<Template> getTemplates() {
        // Copies the list but not the templates, so callers can reorder their copy freely, while
        // edits to a template change the cached one.
        return new ArrayList<>(cachedTemplates);
    }

    public synchronized void addTemplate(Template template) {
        cachedTemplates.add(template);
    }

    public synchronized void removeTemplate(String name) {
        // Removes every template with that name, not just the first.
        cachedTemplates.removeIf(t -> t.getName().equals(name));
    }

    public synchronized Template getTemplate(String name) {
        return cachedTemplates.stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
    }

    public synchronized boolean renameTemplate(String oldName, String newName) {
        // Also fails when newName equals oldName, because the template itself already holds that
        // name.
        if(cachedTemplates.stream().anyMatch(t -> t.getName().equals(newName))) return false;
        Template t = getTemplate(oldName);
        if (t != null) {
            t.setName(newName);
            return true;
        }
        return false;
    }

    public synchronized boolean swapTemplates(String name1, String name2) {
        int idx1 = -1;
        int idx2 = -1;
        // Both indexes end on the last match; equal names give equal indexes, and the swap is
        // refused.
        for (int i = 0; i < cachedTemplates.size(); i++) {
            if (cachedTemplates.get(i).getName().equals(name1)) idx1 = i;
            if (cachedTemplates.get(i).getName().equals(name2)) idx2 = i;
        }
        if (idx1 != -1 && idx2 != -1 && idx1 != idx2) {
            Template t1 = cachedTemplates.get(idx1);
            Template t2 = cachedTemplates.get(idx2);
            // The first template takes the second one's category before they trade places. For
            // example, [A(x), B(y)] swapped becomes [B(y), A(y)].
            if (!t1.getCategory().equals(t2.getCategory())) {
                t1.setCategory(t2.getCategory());
            }
            cachedTemplates.set(idx1, t2);
            cachedTemplates.set(idx2, t1);
            return true;
        }
        return false;
    }

    public synchronized void setTemplateCategoryAndMove(String templateName, String category) {
        Template t = getTemplate(templateName);
        if (t != null) {
            String newCat = category != null ? category : "";
            if (!t.getCategory().equals(newCat)) {
                t.setCategory(newCat);
                cachedTemplates.remove(t);

                // Finds the last member of the new category so the template joins the end of that
                // group. For example, moving B into x in [A(x), B(y), C(x)] gives [A, C] after
                // removal, last x at 1, so the result is [A, C, B]. With no such group it is
                // appended.
                int insertIdx = -1;
                for (int i = 0; i < cachedTemplates.size(); i++) {
                    if (newCat.equals(cachedTemplates.get(i).getCategory())) {
                        insertIdx = i;
                    }
                }

                if (insertIdx != -1) {
                    cachedTemplates.add(insertIdx + 1, t);
                } else {
                    cachedTemplates.add(t);
                }
            }
        }
    }

    public synchronized void moveCategory(String draggedCat, String targetCat, boolean moveAfter) {
        List<Template> draggedTemplates = getTemplatesByCategory(draggedCat);
        List<Template> targetTemplates = getTemplatesByCategory(targetCat);

        // Nothing happens unless both categories have templates and they differ.
        if (draggedTemplates.isEmpty() || targetTemplates.isEmpty() || draggedCat.equals(targetCat)) return;

        cachedTemplates.removeAll(draggedTemplates);

        int insertIdx = -1;
        // Before means in front of the first target member; after means behind the last one. For
        // example, moving Y after X in [a1(X), b1(Y), a2(X), b2(Y)] leaves [a1, a2], with the last
        // X at 1, so inserting at 2 gives [a1, a2, b1, b2].
        if (!moveAfter) {
            for (int i = 0; i < cachedTemplates.size(); i++) {
                if (targetCat.equals(cachedTemplates.get(i).getCategory())) {
                    insertIdx = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < cachedTemplates.size(); i++) {
                if (targetCat.equals(cachedTemplates.get(i).getCategory())) {
                    insertIdx = i;
                }
            }
            if (insertIdx != -1) insertIdx++;
        }

        if (insertIdx != -1) {
            cachedTemplates.addAll(insertIdx, draggedTemplates);
        } else {
            cachedTemplates.addAll(draggedTemplates);
        }
    }

    public synchronized List<String> getCategories() {
        // Categories come out in the order they first appear in the list; an empty or null
        // category is left out.
        return cachedTemplates.stream()
                .map(Template::getCategory)
                .filter(c -> c != null && !c.isEmpty())
                .distinct()
                .collect(Collectors.toList());
    }

    public synchronized List<Template> getTemplatesByCategory(String category) {
        if (category == null || category.isEmpty()) {
            // A null or empty argument selects the uncategorised templates, meaning those whose
            // category is the empty string.
            return cachedTemplates.stream().filter(t -> t.getCategory().isEmpty()).collect(Collectors.toList());
        }
        return cachedTemplates.stream().filter(t -> category.equals(t.getCategory())).collect(Collectors.toList());
    }

    public synchronized void setTemplateCategory(String templateName, String category) {
        Template t = getTemplate(templateName);
        if (t != null) {
            // Unlike setTemplateCategoryAndMove, this does not change the template's position.
            t.setCategory(category != null ? category : "");
        }
    }

    public synchronized void renameCategory(String oldName, String newName) {
        for (Template t : cachedTemplates) {
            if (oldName.equals(t.getCategory())) {
                // No check for an existing newName, so renaming onto a used category merges both
                // groups.
                t.setCategory(newName);
            }
        }
    }

    public synchronized void deleteCategory(String categoryName) {
        for (Template t : cachedTemplates) {
            if (categoryName.equals(t.getCategory())) {
                // Templates become uncategorised but keep their place in the list.
                t.setCategory("");
            }
        }
    }
}
