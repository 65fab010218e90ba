// Stand-in for the game's EntryListWidget (Minecraft 1.20.4): rows of itemHeight from its top,
// scrolling, selection and focus, clicks and drags reaching the entry under the pointer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 implements class_4069 {
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private E focused;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    @Override
    public List<E> method_25396() {
        return entries;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25334() {
        return selected;
    }

    public int method_25322() {
        return 220;
    }

    protected int method_25329() {
        return method_46426() + field_22758 / 2 + 124;
    }

    private int rowLeft() {
        return method_46426() + field_22758 / 2 - method_25322() / 2;
    }

    protected E method_25308(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseY - method_46427() + scrollAmount);
        int index = offset / itemHeight;
        boolean inRow = mouseX < method_25329() && mouseX >= rowLeft() && mouseX <= rowLeft() + method_25322();
        return inRow && offset >= 0 && index < entries.size() && mouseY < method_46427() + field_22759 ? entries.get(index) : null;
    }

    @Override
    public void method_25395(class_364 focused) {
        @SuppressWarnings("unchecked")
        E entry = (E) focused;
        this.focused = entry;
    }

    public E method_25336() {
        return focused;
    }

    @Override
    public class_364 method_25399() {
        return focused;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        E entry = method_25308(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            method_25395(entry);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The drag goes to whichever entry is under the pointer now, whereas in the game it goes
        // to the focused entry while a drag that began on it is held, and a left drag on the
        // scrollbar scrolls the list; scrollbar presses do nothing here.
        E entry = method_25308(mouseX, mouseY);
        return entry != null && entry.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxScroll = Math.max(0, entries.size() * itemHeight - field_22759);
        scrollAmount = class_3532.method_15350(scrollAmount - verticalAmount * itemHeight / 2.0, 0, maxScroll);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        E hoveredEntry = method_25405(mouseX, mouseY) ? method_25308(mouseX, mouseY) : null;
        for (int i = 0; i < entries.size(); i++) {
            int rowTop = method_46427() + i * itemHeight - (int) scrollAmount;
            if (rowTop + itemHeight < method_46427() || rowTop > method_46427() + field_22759) continue;
            E entry = entries.get(i);
            entry.method_25343(context, i, rowTop, rowLeft(), method_25322(), itemHeight - 4, mouseX, mouseY, entry == hoveredEntry, delta);
        }
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float tickDelta);

        @Override
        public void method_25365(boolean focused) {
        }

        @Override
        public boolean method_25370() {
            // In this stub this always gives false, whereas the game's entry reports whether its
            // list's focused entry is this one.
            return false;
        }
    }
}
