/*
 * Runs a chat-text editor tab: codes typed or inserted through the colour, formatting and shortcut
 * controls are turned into a live preview, with its own undo and redo history. An optional sidebar
 * lists saved templates and their categories. Every template change saves through the shared
 * TemplateManager and then refreshes the parent screen on the client thread. init places every
 * widget and must run before render, since render reads the label positions and the template list
 * that init sets. AppState carries the input text, the selected template and category, and the
 * sidebar width across rebuilds of the tab.
 */
package com.zalmerio.gui;

import com.google.common.collect.Lists;
import com.zalmerio.AppState;
import com.zalmerio.ColorButtonWidget;
import com.zalmerio.ConfigManager;
import com.zalmerio.MinecraftTextParser;
import com.zalmerio.SettingsScreen;
import com.zalmerio.io.TemplateManager;
import com.zalmerio.model.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

public class ColorPickerTab implements MainScreen.Tab {
    private final MainScreen parentScreen;
    private class_342 inputField;
    private class_2561 previewText;

    /**
     * Each undo entry is a snapshot of the whole input text. saveToUndo drops repeats of the
     * newest entry, keeps at most 100 entries by dropping the oldest, and empties the redo stack
     * whenever it adds one.
     */
    private final LinkedList<String> undoStack = new LinkedList<>();
    private final LinkedList<String> redoStack = new LinkedList<>();
    /**
     * Set only while undo or redo restores text, so that any onInputChanged run in that window
     * records no new snapshot.
     */
    private boolean isInternalChange = false;
    /**
     * Set by keyPressed when a custom binding handles a key, and cleared by the next charTyped
     * call or the next key press.
     */
    private boolean lastKeyHandledByBind = false;

    /**
     * Time in milliseconds of the last change the user made. Because it starts at 0, the first
     * change of a session always passes the one-second test in onInputChanged.
     */
    private long lastTypingTime = 0;

    private int previewDisplayWidth = 350;
    private int previewDisplayHeight = 60;

    /**
     * These are computed in init and only read in render, so they stay zero until init has run.
     */
    private int colorsLabelY;
    private int formattingLabelY;
    private int previewLabelY;

    /**
     * This is static, so the sidebar's open state is shared by every instance and survives a new
     * tab object.
     */
    private static boolean showTemplates = false;
    private static final TemplateManager templateManager = new TemplateManager();
    private TemplateListWidget templateList;

    /**
     * Kept in step with AppState.selectedTemplateName. When this field is null at init but a name
     * is saved, init looks the template up again by that name.
     */
    private Template currentSelectedTemplate = null;
    private boolean isResizingSidebar = false;
    /**
     * Maps a template name to the class_156.method_658 time of its last save through
     * updateCurrentTemplate. The sidebar colour provider reads it and gives a different colour for
     * 3000 units after that time.
     */
    private final Map<String, Long> successFeedbackMap = new HashMap<>();

    private static final int SECTION_SPACING = 15;

    /**
     * There are sixteen entries, which init lays out as two rows of eight colour buttons in this
     * order.
     */
    public static final List<class_124> STANDARD_COLORS = Lists.newArrayList(
            class_124.field_1074, class_124.field_1058, class_124.field_1077, class_124.field_1062,
            class_124.field_1079, class_124.field_1064, class_124.field_1065, class_124.field_1080,
            class_124.field_1063, class_124.field_1078, class_124.field_1060, class_124.field_1075,
            class_124.field_1061, class_124.field_1076, class_124.field_1054, class_124.field_1068
    );

    /**
     * There are six entries, which init lays out as two rows of three buttons, each with a
     * localized label and, where one exists, a shortcut tooltip.
     */
    public static final List<class_124> FORMATTING_CODES = Lists.newArrayList(
            class_124.field_1051, class_124.field_1067, class_124.field_1055,
            class_124.field_1073, class_124.field_1056, class_124.field_1070
    );

    public ColorPickerTab(MainScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    @Override
    public class_2561 getTitle() {
        return class_2561.method_43471("tab.tailtextpreview.colorpicker");
    }

    @Override
    public void init(MainScreen parent, int width, int height) {
        int contentWidth = 308;
        int screenCenterX = width / 2;
        // For example, with width 800 and sidebarWidth 200, the centre is (800 - 200 - 10) / 2 =
        // 295 instead of 400.
        int effectiveCenterX = showTemplates ? (width - AppState.sidebarWidth - 10) / 2 : screenCenterX;

        this.inputField = new class_342(class_310.method_1551().field_1772,
                effectiveCenterX - contentWidth / 2, 40, contentWidth, 20, class_2561.method_30163(""));
        this.inputField.method_1880(280);
        this.inputField.method_1852(AppState.lastInput);
        // Registering the listener does not rebuild the preview for the restored text. The
        // explicit onInputChanged call at the end of init does that.
        this.inputField.method_1863(this::onInputChanged);
        parent.addTabWidget(this.inputField);

        int currentY = 75;
        // A label sits one font height plus 2 above its section. With a font height of 9, the
        // colours label is at 75 - 9 - 2 = 64.
        this.colorsLabelY = currentY - class_310.method_1551().field_1772.field_2000 - 2;
        currentY += 2;

        int colorButtonSize = 20;
        int colorButtonsPerRow = 8;
        // Eight 20-wide buttons with 2-pixel gaps give 8 * 22 - 2 = 174. The button at i = 9 sits
        // in column 1 of row 1, at centre - 87 + 22 and currentY + 22.
        int colorGridWidth = (colorButtonsPerRow * (colorButtonSize + 2)) - 2;
        for (int i = 0; i < STANDARD_COLORS.size(); i++) {
            class_124 color = STANDARD_COLORS.get(i);
            int x = effectiveCenterX - colorGridWidth / 2 + (i % colorButtonsPerRow) * (colorButtonSize + 2);
            int y = currentY + (i / colorButtonsPerRow) * (colorButtonSize + 2);
            parent.addTabWidget(new ColorButtonWidget(x, y, colorButtonSize, colorButtonSize, color,
                    button -> insertCode("&" + color.method_36145(), inputField, this::saveToUndo)));
        }
        // This skips the two button rows (2 * 22) plus the section gap, so the formatting label
        // lands below the colour grid.
        currentY += (2 * (colorButtonSize + 2)) + SECTION_SPACING;

        this.formattingLabelY = currentY - class_310.method_1551().field_1772.field_2000 - 2;
        currentY += 2;

        int formatButtonWidth = 100;
        int formatButtonHeight = 20;
        int buttonsPerRow = 3;
        // Three 100-wide buttons give 3 * 102 - 2 = 304, which matches the 308-wide input field
        // within a few pixels.
        int gridWidth = (buttonsPerRow * (formatButtonWidth + 2)) - 2;

        for (int i = 0; i < FORMATTING_CODES.size(); i++) {
            class_124 format = FORMATTING_CODES.get(i);
            int x = effectiveCenterX - gridWidth / 2 + (i % buttonsPerRow) * (formatButtonWidth + 2);
            int y = currentY + (i / buttonsPerRow) * (formatButtonHeight + 2);
            class_4185 button = class_4185.method_46430(getButtonText(format), b -> insertCode("&" + format.method_36145(), inputField, this::saveToUndo))
                    .method_46434(x, y, formatButtonWidth, formatButtonHeight).method_46431();

            // getShortcut returns an empty string for any format it does not list, and such a
            // button gets no tooltip.
            String shortcut = getShortcut(format);
            if (!shortcut.isEmpty()) {
                button.method_47400(class_7919.method_47407(class_2561.method_43470(shortcut)));
            }
            parent.addTabWidget(button);
        }
        currentY += (2 * (formatButtonHeight + 2)) + SECTION_SPACING;

        this.previewLabelY = currentY + 15;

        // Copy and Done are 100 wide with a 4-pixel gap straddling the centre, from centre - 102
        // to centre + 102.
        parent.addTabWidget(class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.copy"), this::copyToClipboard)
                .method_46434(effectiveCenterX - 102, height - 40, 100, 20).method_46431());

        parent.addTabWidget(class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.done"), b -> parent.method_25419())
                .method_46434(effectiveCenterX + 2, height - 40, 100, 20).method_46431());

        // Closing the sidebar also clears the selected template, the input and the preview.
        // parent.refresh follows every toggle because init reads showTemplates to place each
        // widget.
        parent.addTabWidget(class_4185.method_46430(class_2561.method_43471("tab.tailtextpreview.templates"), b -> {
                    showTemplates = !showTemplates;
                    if (!showTemplates) {
                        currentSelectedTemplate = null;
                        AppState.selectedTemplateName = "";
                        inputField.method_1852("");
                        onInputChanged("");
                    }
                    parent.refresh();
                }).method_46434(width - 130, height - 25, 100, 20).method_46431());

        parent.addTabWidget(class_4185.method_46430(class_2561.method_43470("⚙"), b -> class_310.method_1551().method_1507(new SettingsScreen(parent)))
                .method_46434(width - 25, height - 25, 20, 20).method_46431());

        // The sidebar runs from y 10 to height - 50. The top 15 pixels are left for the title
        // drawn in render, and the bottom is left for two rows of buttons.
        if (showTemplates) {
            int sidebarWidth = AppState.sidebarWidth;
            int sidebarX = width - sidebarWidth - 5;
            int sidebarTop = 10;
            int sidebarBottom = height - 50;
            int sidebarHeight = sidebarBottom - sidebarTop;

            // With height 400, the sidebar spans 10 to 350, 340 tall, so the list starts at 25 and
            // is 275 tall. That leaves the rows at 302 and 326 free for the buttons.
            this.templateList = new TemplateListWidget(class_310.method_1551(), sidebarWidth, sidebarHeight - 65, sidebarTop + 15, sidebarX, templateManager,
                    this::onTemplateSelected, this::onTemplateRightClicked, this::onCategoryRightClicked);

            // Colours are chosen in priority order: a save within the last 3000 units of
            // class_156.method_658 wins first. Next comes the selected template whose stored code
            // differs from the input field. Every other case gets the plain colour.
            this.templateList.setColorProvider(name -> {
                Long successTime = successFeedbackMap.get(name);
                if (successTime != null && (class_156.method_658() - successTime) < 3000) {
                    return 0x55FF55;
                }

                Template t = templateManager.getTemplate(name);
                if (t != null && !t.getMacroCode().equals(inputField.method_1882())) {
                    if (t == currentSelectedTemplate) {
                        return 0xFFAA00;
                    }
                }
                return 0xFFFFFF;
            });

            this.templateList.rebuild(AppState.selectedTemplateName, AppState.selectedCategory);

            String savedName = AppState.selectedTemplateName;
            // currentSelectedTemplate belongs to this instance, so after the tab is recreated it
            // is null and is looked up again from the name kept in AppState.
            if (currentSelectedTemplate == null && !savedName.isEmpty()) {
                currentSelectedTemplate = templateManager.getTemplate(savedName);
            }

            // The entry whose name matches is marked as selected in the list, so the highlight
            // follows the restored template.
            if (currentSelectedTemplate != null) {
                String selectedName = currentSelectedTemplate.getName();
                this.templateList.method_25396().stream()
                        .filter(e -> e instanceof TemplateListWidget.TemplateEntry && ((TemplateListWidget.TemplateEntry) e).name.equals(selectedName))
                        .findFirst().ifPresent(this.templateList::method_25313);
            }

            parent.addTabWidget(this.templateList);

            int ctrlY1 = sidebarBottom - 48;
            int ctrlY2 = sidebarBottom - 24;
            // Four buttons and three 3-pixel gaps must fit the sidebar width. With sidebarWidth
            // 200, btnWidth is 191 / 4 = 47 and the fourth button spans 150 to 197.
            int btnWidth = (sidebarWidth - 9) / 4;

            class_4185 btnCreate = class_4185.method_46430(class_2561.method_43470("+"), b -> createNewTemplate()).method_46434(sidebarX, ctrlY1, btnWidth, 20).method_46431();
            class_4185 btnDelete = class_4185.method_46430(class_2561.method_43470("✖"), b -> deleteSelectedTemplate()).method_46434(sidebarX + btnWidth + 3, ctrlY1, btnWidth, 20).method_46431();
            class_4185 btnSave = class_4185.method_46430(class_2561.method_43470("💾"), b -> updateCurrentTemplate()).method_46434(sidebarX + (btnWidth + 3) * 2, ctrlY1, btnWidth, 20).method_46431();
            class_4185 btnRename = class_4185.method_46430(class_2561.method_43470("✎"), b -> {
                if (this.templateList.getSelectedTemplateName() != null) {
                    startRenaming(this.templateList.getSelectedTemplateName());
                }
            }).method_46434(sidebarX + (btnWidth + 3) * 3, ctrlY1, btnWidth, 20).method_46431();

            class_4185 btnCatCreate = class_4185.method_46430(class_2561.method_43470("📁"), b -> createNewCategory()).method_46434(sidebarX, ctrlY2, btnWidth, 20).method_46431();
            class_4185 btnCatDelete = class_4185.method_46430(class_2561.method_43470("📂"), b -> deleteSelectedCategory()).method_46434(sidebarX + btnWidth + 3, ctrlY2, btnWidth, 20).method_46431();
            class_4185 btnCatRename = class_4185.method_46430(class_2561.method_43470("🏷"), b -> renameSelectedCategory()).method_46434(sidebarX + (btnWidth + 3) * 2, ctrlY2, btnWidth, 20).method_46431();
            class_4185 btnCatMove = class_4185.method_46430(class_2561.method_43470("➔"), b -> moveTemplateToCategory()).method_46434(sidebarX + (btnWidth + 3) * 3, ctrlY2, btnWidth, 20).method_46431();

            if (AppState.showTooltips) {
                btnCreate.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.create_template")));
                btnDelete.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.delete_template")));
                btnSave.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.save_template")));
                btnRename.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.rename_template")));
                btnCatCreate.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.add_category")));
                btnCatDelete.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.delete_category")));
                btnCatRename.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.rename_category")));
                btnCatMove.method_47400(class_7919.method_47407(class_2561.method_43471("tooltip.tailtextpreview.move_to_category")));
            }

            parent.addTabWidget(btnCreate);
            parent.addTabWidget(btnDelete);
            parent.addTabWidget(btnSave);
            parent.addTabWidget(btnRename);
            parent.addTabWidget(btnCatCreate);
            parent.addTabWidget(btnCatDelete);
            parent.addTabWidget(btnCatRename);
            parent.addTabWidget(btnCatMove);
        }

        // This builds the preview from whatever the field holds once every widget exists,
        // including text restored from AppState.lastInput.
        onInputChanged(inputField.method_1882());
    }

    /**
     * Clicking the template that is already selected returns early, so unsaved edits in the field
     * are not replaced by the stored code.
     */
    private void onTemplateSelected(String name) {
        if (currentSelectedTemplate != null && currentSelectedTemplate.getName().equals(name)) {
            return;
        }

        Template template = templateManager.getTemplate(name);
        if (template != null) {
            currentSelectedTemplate = template;
            AppState.selectedTemplateName = name;
            // onInputChanged then runs on the loaded code. Since isInternalChange is false here,
            // the load can record the previous text as an undo snapshot.
            inputField.method_1852(template.getMacroCode());
            onInputChanged(template.getMacroCode());
        }
    }

    /**
     * Unlike a left click, this reloads the stored code even when the template is already
     * selected, replacing the current input.
     */
    private void onTemplateRightClicked(String name) {
        Template template = templateManager.getTemplate(name);
        if (template != null) {
            currentSelectedTemplate = template;
            AppState.selectedTemplateName = name;
            inputField.method_1852(template.getMacroCode());
            onInputChanged(template.getMacroCode());
        }
    }

    private void startRenaming(String name) {
        class_310.method_1551().method_1507(new RenameScreen(parentScreen, class_2561.method_43471("tooltip.tailtextpreview.rename_template"), name, newName -> {
            // The selection is moved to the new name only when the renamed template was the
            // selected one. If renameTemplate reports failure, nothing is saved or refreshed.
            if (templateManager.renameTemplate(name, newName)) {
                if (currentSelectedTemplate != null && currentSelectedTemplate.getName().equals(name)) {
                    AppState.selectedTemplateName = newName;
                    currentSelectedTemplate = templateManager.getTemplate(newName);
                }
                // thenRun may run on the thread that finished the save, so the refresh is handed
                // to the client through execute.
                templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
            }
        }));
    }

    private void createNewTemplate() {
        String baseName = class_2561.method_43471("label.tailtextpreview.default_template_name").getString();
        // The name takes its number from the template count, raised past any name already taken.
        int idx = templateManager.getTemplates().size() + 1;
        // With three templates, the first candidate is number 4. If that name already exists, the
        // loop tries 5, and so on until a free one is found.
        String name = baseName + " " + idx;
        while (templateManager.getTemplate(name) != null) name = baseName + " " + ++idx;

        Template newTemp = new Template(name, "", "");
        newTemp.setCategory("");

        templateManager.addTemplate(newTemp);

        templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
    }

    private void deleteSelectedTemplate() {
        // The list's own selection decides what is deleted, not currentSelectedTemplate. The
        // latter is cleared only when it names the same template.
        String name = templateList != null ? templateList.getSelectedTemplateName() : null;
        if (name != null) {
            templateManager.removeTemplate(name);
            if (currentSelectedTemplate != null && currentSelectedTemplate.getName().equals(name)) {
                currentSelectedTemplate = null;
                AppState.selectedTemplateName = "";
            }
            templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
        }
    }

    /**
     * A right click on a category moves the selected template into it. Nothing happens when no
     * template is selected.
     */
    private void onCategoryRightClicked(String categoryName) {
        if (currentSelectedTemplate != null) {
            templateManager.setTemplateCategory(currentSelectedTemplate.getName(), categoryName);
            templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
        }
    }

    private void createNewCategory() {
        String defaultFolderName = class_2561.method_43471("label.tailtextpreview.default_folder_name").getString();
        // The name entered becomes a category by placing a newly numbered, empty template in it,
        // using the same numbering loop as createNewTemplate. The new category then becomes the
        // selected one.
        class_310.method_1551().method_1507(new RenameScreen(parentScreen, class_2561.method_43471("tooltip.tailtextpreview.add_category"), defaultFolderName, catName -> {
            String templateBaseName = class_2561.method_43471("label.tailtextpreview.default_template_name").getString();
            int idx = templateManager.getTemplates().size() + 1;
            String templateName = templateBaseName + " " + idx;
            while (templateManager.getTemplate(templateName) != null) templateName = templateBaseName + " " + ++idx;

            Template newTemp = new Template(templateName, "", "");
            newTemp.setCategory(catName);
            templateManager.addTemplate(newTemp);

            AppState.selectedCategory = catName;
            templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
        }));
    }

    private void deleteSelectedCategory() {
        String cat = AppState.selectedCategory;
        // An empty category name means none is selected, so there is nothing to delete.
        if (cat != null && !cat.isEmpty()) {
            templateManager.deleteCategory(cat);
            AppState.selectedCategory = "";
            templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
        }
    }

    private void renameSelectedCategory() {
        String cat = AppState.selectedCategory;
        if (cat != null && !cat.isEmpty()) {
            class_310.method_1551().method_1507(new RenameScreen(parentScreen, class_2561.method_43471("tooltip.tailtextpreview.rename_category"), cat, newName -> {
                // AppState is switched to the new name right away, so the rebuilt list keeps the
                // renamed category selected.
                templateManager.renameCategory(cat, newName);
                AppState.selectedCategory = newName;
                templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
            }));
        }
    }

    private void moveTemplateToCategory() {
        if (currentSelectedTemplate != null) {
            String currentCat = currentSelectedTemplate.getCategory();
            class_310.method_1551().method_1507(new RenameScreen(parentScreen, class_2561.method_43471("tooltip.tailtextpreview.move_to_category"), currentCat, newCatName -> {
                // The entered name is trimmed before it is set, so surrounding spaces do not
                // produce a separate category.
                currentSelectedTemplate.setCategory(newCatName.trim());
                templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(this.parentScreen::refresh));
            }));
        }
    }

    private void updateCurrentTemplate() {
        if (currentSelectedTemplate != null) {
            // The field's current text becomes the template's stored code. The save-time entry
            // behind the colour feedback is written only after saveAsync completes, on the client
            // thread.
            currentSelectedTemplate.setMacroCode(inputField.method_1882());
            templateManager.saveAsync().thenRun(() -> class_310.method_1551().execute(() -> successFeedbackMap.put(currentSelectedTemplate.getName(), class_156.method_658())));
        }
    }

    /**
     * When method_25370 reports false, the cursor and selection end are both set to the text's
     * length, so the code goes at the end of the text. The undo snapshot runs before method_1867,
     * so an undo restores the text as it was before the insert.
     */
    public static void insertCode(String code, class_342 field, Runnable onSaveUndo) {
        if (!field.method_25370()) {
            field.method_1883(field.method_1882().length(), false);
            field.method_1884(field.method_1882().length());
        }
        if (onSaveUndo != null) onSaveUndo.run();
        field.method_1867(code);
    }

    /**
     * Each label is styled with its own format so the button shows the effect it inserts. Reset
     * stays unstyled, and any other format gets "???".
     */
    private class_2561 getButtonText(class_124 format) {
        if (format == class_124.field_1070) return class_2561.method_43471("style.tailtextpreview.reset");
        if (format == class_124.field_1051) return class_2561.method_43471("style.tailtextpreview.obfuscated").method_27692(format);
        if (format == class_124.field_1067) return class_2561.method_43471("style.tailtextpreview.bold").method_27692(format);
        if (format == class_124.field_1055) return class_2561.method_43471("style.tailtextpreview.strikethrough").method_27692(format);
        if (format == class_124.field_1073) return class_2561.method_43471("style.tailtextpreview.underline").method_27692(format);
        if (format == class_124.field_1056) return class_2561.method_43471("style.tailtextpreview.italic").method_27692(format);
        return class_2561.method_43470("???").method_27692(format);
    }

    private String getShortcut(class_124 format) {
        if (format == class_124.field_1070) return "Ctrl + X";
        if (format == class_124.field_1051) return "Ctrl + K";
        if (format == class_124.field_1067) return "Ctrl + B";
        if (format == class_124.field_1055) return "Ctrl + M";
        if (format == class_124.field_1073) return "Ctrl + U";
        if (format == class_124.field_1056) return "Ctrl + I";
        return "";
    }

    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 tr = class_310.method_1551().field_1772;
        int screenCenterX = parentScreen.field_22789 / 2;
        // This repeats the centring formula from init, so the drawn labels and preview box line up
        // with the widgets placed there.
        int effectiveCenterX = showTemplates ? (parentScreen.field_22789 - AppState.sidebarWidth - 10) / 2 : screenCenterX;

        int previewX = effectiveCenterX - previewDisplayWidth / 2;
        // The preview box starts one font height plus 2 below the preview label and is 350 by 60,
        // centred on the same centre line.
        context.method_25294(previewX, previewLabelY + tr.field_2000 + 2, previewX + previewDisplayWidth, previewLabelY + tr.field_2000 + 2 + previewDisplayHeight, 0x80000000);

        // The labels start at centre - 154, the left edge of the 308-wide input field.
        context.method_27535(tr, class_2561.method_43471("label.tailtextpreview.colors"), effectiveCenterX - 154, colorsLabelY, 0xFFFFFF);
        context.method_27535(tr, class_2561.method_43471("label.tailtextpreview.formatting"), effectiveCenterX - 154, formattingLabelY, 0xFFFFFF);
        context.method_27535(tr, class_2561.method_43471("label.tailtextpreview.preview"), effectiveCenterX - 154, previewLabelY, 0xFFFFFF);

        int currentLength = inputField.method_1882().length();
        int limit = 256;
        // Lengths of 251 to 256 get the warning colour, and lengths above 256 get the over-limit
        // colour. For example, 253 gives the warning colour and 257 the over-limit one.
        int counterColor = currentLength > limit ? 0xFF5555 : (currentLength >= limit - 5 ? 0xFFFF55 : 0xFFFFFF);
        String counterText = currentLength + "/" + limit;
        // The counter is right-aligned to the field's right edge (centre + 154) at y 62, just
        // under the field, which spans y 40 to 60.
        context.method_25303(tr, counterText, effectiveCenterX + 154 - tr.method_1727(counterText), 62, counterColor);

        if (previewText != null) {
            // The preview is wrapped to the box width less 4, leaving a 2-pixel margin on each
            // side.
            context.method_51440(tr, previewText, previewX + 2, previewLabelY + tr.field_2000 + 4, previewDisplayWidth - 4, 0xFFFFFF);
        }

        if (showTemplates) {
            int sidebarWidth = AppState.sidebarWidth;
            int sidebarX = parentScreen.field_22789 - sidebarWidth - 5;
            context.method_25294(sidebarX - 2, 5, parentScreen.field_22789 - 2, parentScreen.field_22790 - 30, 0xFF000000);

            // This hit band (sidebarX - 3 to sidebarX + 1) matches the one mouseClicked uses to
            // start a resize. The edge strip is also drawn highlighted for the whole of a drag.
            boolean isHoveredEdge = mouseX >= sidebarX - 3 && mouseX <= sidebarX + 1 && mouseY >= 5 && mouseY <= parentScreen.field_22790 - 30;
            int edgeColor = isHoveredEdge || isResizingSidebar ? 0xFFFFAA00 : 0xFF333333;
            context.method_25294(sidebarX - 3, 5, sidebarX - 1, parentScreen.field_22790 - 30, edgeColor);

            context.method_27535(tr, class_2561.method_43471("tab.tailtextpreview.templates"), sidebarX + 5, 12, 0xFFFFFF);
            templateList.method_25394(context, mouseX, mouseY, delta);

            if (AppState.showTooltips) {
                // While the edge is hovered only the resize hint shows. Otherwise the hovered
                // entry's localized tooltip is split on newline characters into separate lines.
                if (isHoveredEdge && !isResizingSidebar) {
                    context.method_51438(tr, class_2561.method_43471("tooltip.tailtextpreview.resize_sidebar"), mouseX, mouseY);
                } else {
                    TemplateListWidget.Entry hovered = templateList.getHovered(mouseX, mouseY);
                    if (hovered != null) {
                        List<class_2561> tooltipLines = new ArrayList<>();
                        String key = (hovered instanceof TemplateListWidget.CategoryEntry) ? "tooltip.tailtextpreview.category_entry" : "tooltip.tailtextpreview.template_entry";
                        String rawTooltip = class_2561.method_43471(key).getString();
                        for (String line : rawTooltip.split("\n")) {
                            tooltipLines.add(class_2561.method_43470(line));
                        }
                        context.method_51434(tr, tooltipLines, mouseX, mouseY);
                    }
                }
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        lastKeyHandledByBind = false;
        // Modifiers go in the upper 32 bits and the key code in the lower 32. For example,
        // modifiers 2 with key 65 give (2 << 32) | 65 = 8589934657.
        long bindingKey = ((long) modifiers << 32) | keyCode;
        String customCode = AppState.getCustomBindings().get(bindingKey);
        if (customCode != null) {
            insertCode(customCode, inputField, this::saveToUndo);
            lastKeyHandledByBind = true;
            return true;
        }
        // Ctrl+X is checked before the field, which would otherwise take it as cut.
        if (keyCode == GLFW.GLFW_KEY_X && class_437.method_25441()) { insertCode("&r", inputField, this::saveToUndo); return true; }
        // The field gets the key before the other Ctrl checks below, so any combination the field
        // consumes itself never reaches those shortcuts.
        if (inputField.method_25404(keyCode, scanCode, modifiers)) return true;
        if (class_437.method_25441()) {
            // Ctrl+S saves the field into the selected template, the same as the save button.
            // These shortcuts fire only for combinations the field did not already consume.
            if (keyCode == GLFW.GLFW_KEY_Z) { performUndo(); return true; }
            if (keyCode == GLFW.GLFW_KEY_Y) { performRedo(); return true; }
            if (keyCode == GLFW.GLFW_KEY_S) { updateCurrentTemplate(); return true; }
            if (keyCode == GLFW.GLFW_KEY_B) { insertCode("&l", inputField, this::saveToUndo); return true; }
            if (keyCode == GLFW.GLFW_KEY_I) { insertCode("&o", inputField, this::saveToUndo); return true; }
            if (keyCode == GLFW.GLFW_KEY_U) { insertCode("&n", inputField, this::saveToUndo); return true; }
            if (keyCode == GLFW.GLFW_KEY_M) { insertCode("&m", inputField, this::saveToUndo); return true; }
            if (keyCode == GLFW.GLFW_KEY_K) { insertCode("&k", inputField, this::saveToUndo); return true; }
        }
        return false;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        // The char event that follows a key handled by a custom binding is swallowed once, so the
        // bound code is not followed by the typed letter.
        if (lastKeyHandledByBind) {
            lastKeyHandledByBind = false;
            return true;
        }
        return inputField.method_25400(chr, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is forwarded only while the pointer is over the list. Elsewhere it is reported
        // as not handled.
        if (showTemplates && templateList != null && templateList.method_25405(mouseX, mouseY)) {
            return templateList.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (showTemplates) {
            int sidebarWidth = AppState.sidebarWidth;
            int sidebarX = parentScreen.field_22789 - sidebarWidth - 5;
            // A left click on the edge band starts a resize before the list can see the click.
            // Clicks elsewhere in the sidebar go to the list only when they fall inside it.
            if (button == 0 && mouseX >= sidebarX - 3 && mouseX <= sidebarX + 1 && mouseY >= 5 && mouseY <= parentScreen.field_22790 - 30) {
                isResizingSidebar = true;
                return true;
            }
            if (templateList != null && templateList.method_25405(mouseX, mouseY)) {
                return templateList.method_25402(mouseX, mouseY, button);
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (isResizingSidebar) {
            int maxW = parentScreen.field_22789 - 200;
            int minW = 110;
            // The new width is the distance from the pointer to 5 pixels short of the right edge.
            // It is then held between 110 and width - 200, with the upper bound applied last. For
            // example, width 800 and mouseX 500 give 295, which lies inside 110 to 600.
            int newW = parentScreen.field_22789 - 5 - (int) mouseX;
            if (newW < minW) newW = minW;
            if (newW > maxW) newW = maxW;
            AppState.sidebarWidth = newW;
            // Every drag step relays the whole tab, because init places the list and buttons from
            // AppState.sidebarWidth.
            parentScreen.refresh();
            return true;
        }
        if (showTemplates && templateList != null) {
            return templateList.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && isResizingSidebar) {
            isResizingSidebar = false;
            // The width is written to the properties file in the config directory only when the
            // drag ends, not on every step.
            ConfigManager configManager = new ConfigManager(FabricLoader.getInstance().getConfigDir().resolve("tailtextpreview.properties").toString());
            configManager.saveState();
            return true;
        }
        if (showTemplates && templateList != null) {
            return templateList.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    private void saveToUndo() {
        saveToUndo(inputField.method_1882());
    }

    private void saveToUndo(String currentText) {
        // An identical snapshot is not pushed twice in a row, and a new snapshot always
        // invalidates the redo history.
        if (undoStack.isEmpty() || !undoStack.getLast().equals(currentText)) {
            undoStack.add(currentText);
            if (undoStack.size() > 100) undoStack.removeFirst();
            redoStack.clear();
        }
    }

    private void performUndo() {
        if (!undoStack.isEmpty()) {
            isInternalChange = true;
            // The current text moves to the redo stack before the older snapshot replaces it.
            // isInternalChange stops onInputChanged from recording that replacement as a fresh
            // edit.
            redoStack.add(inputField.method_1882());
            inputField.method_1852(undoStack.removeLast());
            onInputChanged(inputField.method_1882());
            isInternalChange = false;
        }
    }

    private void performRedo() {
        if (!redoStack.isEmpty()) {
            isInternalChange = true;
            // This mirrors performUndo, pushing the current text back onto the undo stack. The
            // stack is pushed directly, not through saveToUndo, so the redo stack is not cleared.
            undoStack.add(inputField.method_1882());
            inputField.method_1852(redoStack.removeLast());
            onInputChanged(inputField.method_1882());
            isInternalChange = false;
        }
    }

    private void onInputChanged(String text) {
        // The text before the change is read from AppState.lastInput before it is overwritten,
        // because that earlier text is what the undo snapshot must hold.
        String previousText = AppState.lastInput;
        AppState.lastInput = text;
        if (!isInternalChange) {
            long currentTime = System.currentTimeMillis();
            // A snapshot of the text before this change is taken after more than a second without
            // typing, or when a space ends the text and the last snapshot did not, so undo steps
            // back roughly a burst or a word at a time.
            if (currentTime - lastTypingTime > 1000 || (text.endsWith(" ") && (undoStack.isEmpty() || !undoStack.getLast().endsWith(" ")))) {
                saveToUndo(previousText);
            }
            // Every user change resets this, so the one-second window counts from the last change,
            // not from the last snapshot.
            lastTypingTime = currentTime;
        }
        // The preview is rebuilt on every change, including changes made by undo and redo.
        previewText = MinecraftTextParser.parse(text);
    }

    private void copyToClipboard(class_4185 button) {
        // The whole input text is copied, not just any selected part.
        class_310.method_1551().field_1774.method_1455(inputField.method_1882());
    }
}
