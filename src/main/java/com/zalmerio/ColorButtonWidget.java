package com.zalmerio;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;

/**
 * A custom button widget that displays a specific color swatch, with
 * the corresponding & code as its tooltip.
 */
public class ColorButtonWidget extends class_4185 {
    private final class_124 formatting;

    /**
     * Creates a new color button widget.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @param width the width
     * @param height the height
     * @param formatting the formatting color/style to display
     * @param onPress the action to perform when pressed
     */
    public ColorButtonWidget(int x, int y, int width, int height, class_124 formatting, class_4185.class_4241 onPress) {
        // The label and the tooltip both read "&" plus the formatting's code character, so the
        // swatch still names its code.
        super(x, y, width, height, class_2561.method_43470("&" + formatting.method_36145()), onPress, field_40754);
        this.formatting = formatting;
        this.method_47400(class_7919.method_47407(class_2561.method_43470("&" + formatting.method_36145())));
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw the color swatch
        Integer color = formatting.method_532();
        // Formattings with no color value, such as modifiers, are drawn as white.
        int drawColor = (color != null) ? color : 0xFFFFFF;
        // The alpha byte is forced to full, because the color value carries only RGB and would
        // otherwise be drawn transparent.
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF000000 | drawColor);

        // Draw a border
        int borderColor = method_49606() ? 0xFFFFFFFF : 0xFFA0A0A0;
        // The border is drawn after the fill so it stays visible over the swatch.
        context.method_49601(method_46426(), method_46427(), field_22758, field_22759, borderColor);
    }
}
