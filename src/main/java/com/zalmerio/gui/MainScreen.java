package com.zalmerio.gui;

import com.zalmerio.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

/**
 * The editor screen that the open-menu key shows. It hosts one tab for its whole life, so the tab's
 * undo history and selection survive refresh() and the return from screens it opens.
 */
public class MainScreen extends class_437 {

    private final class_437 parent;
    /**
     * Built once per screen, so a rebuild of the widgets never replaces the tab or its state.
     */
    private final Tab tab = new ColorPickerTab(this);

    public MainScreen(class_437 parent) {
        super(class_2561.method_43471("screen.tailtextpreview.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // This runs again after refresh(), so the tab rebuilds its widgets for the current width
        // and height.
        tab.init(this, this.field_22789, this.field_22790);
    }

    /**
     * The bounds are the ones the screen's own add method needs, so any widget a tab passes can be
     * registered.
     */
    public <T extends class_364 & class_4068 & class_6379> T addTabWidget(T widget) {
        return this.method_37063(widget);
    }

    /**
     * Clears the widgets and lets the tab build them again.
     */
    public void refresh() {
        this.method_41843();
    }

    // The tab draws with the background, so its panels lie under the widgets.
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        tab.render(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The title is centred on half the width: 427 in an 854 px window.
        context.method_27534(this.field_22793, tab.getTitle(), this.field_22789 / 2, 15, 0xFFFFFF);
    }

    // Input reaches the tab first, then the screen's own handling, so Esc closes and clicks reach
    // the widgets.
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Because of the short-circuit, a key the tab reports as handled never reaches the screen.
        // A tab that returns true for Esc keeps the screen open.
        return tab.keyPressed(keyCode, scanCode, modifiers) || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The same tab-first order applies to typed characters and to every mouse event below.
        return tab.charTyped(chr, modifiers) || super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return tab.mouseClicked(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return tab.mouseDragged(mouseX, mouseY, button, deltaX, deltaY) || super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return tab.mouseReleased(mouseX, mouseY, button) || super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return tab.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount) || super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25419() {
        // With no client set, closing does nothing: the state is not saved and no screen is shown.
        if (this.field_22787 != null) {
            // AppState is written to tailtextpreview.properties before the parent screen comes back.
            ConfigManager configManager = new ConfigManager(FabricLoader.getInstance().getConfigDir().resolve("tailtextpreview.properties").toString());
            configManager.saveState();
            this.field_22787.method_1507(parent);
        }
    }

    /**
     * One page of the editor: it builds its widgets through the screen and gets its input first.
     */
    public interface Tab {
        class_2561 getTitle();

        void init(MainScreen parent, int width, int height);

        void render(class_332 context, int mouseX, int mouseY, float delta);

        boolean keyPressed(int keyCode, int scanCode, int modifiers);

        boolean charTyped(char chr, int modifiers);

        boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount);

        boolean mouseClicked(double mouseX, double mouseY, int button);

        boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY);

        boolean mouseReleased(double mouseX, double mouseY, int button);
    }
}
