/*
 * Shows a centred 200x80 box with one text field and Save and Cancel buttons over a dimmed
 * backdrop. The field starts with the old name. Enter and Save both run confirm, which passes the
 * trimmed text to the callback only when it is not empty. Cancel and confirm both end in the close
 * method, which returns to the parent screen.
 */
package com.zalmerio.gui;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Modal screen for renaming templates or categories.
 */
public class RenameScreen extends class_437 {
	private final class_437 parent;
	private final String oldName;
	private final Consumer<String> onConfirm;
	private class_342 nameField;
	
	public RenameScreen(class_437 parent, class_2561 title, String oldName, Consumer<String> onConfirm) {
		super(title);
		this.parent = parent;
		this.oldName = oldName;
		this.onConfirm = onConfirm;
	}
	
	@Override
	protected void method_25426() {
		// Modal centering: 200x80 fixed size
		int modalW = 200;
		int modalH = 80;
		// The same box geometry is worked out again in the render method. Both copies must change
		// together, or the field and buttons will drift off the drawn box. For example, a 427x240
		// screen gives modalX 113 and modalY 80.
		int modalX = this.field_22789 / 2 - modalW / 2;
		int modalY = this.field_22790 / 2 - modalH / 2;
		
		this.nameField = new class_342(this.field_22793, modalX + 10, modalY + 30, modalW - 20, 20, class_2561.method_30163("New Name"));
		this.nameField.method_1852(oldName);
		// Limits typed names to 64 characters.
		this.nameField.method_1880(64);
		this.method_25429(this.nameField);
		this.method_48265(this.nameField);
		
		this.method_37063(class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.save"), b -> confirm())
				.method_46434(modalX + 10, modalY + 55, 85, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("button.tailtextpreview.cancel"), b -> method_25419())
				.method_46434(modalX + 105, modalY + 55, 85, 20).method_46431());
	}
	
	private void confirm() {
		// Surrounding whitespace is dropped, so a name of only spaces counts as empty. The
		// callback is then skipped, but the screen still closes, just as Cancel would.
		String newName = nameField.method_1882().trim();
		if (!newName.isEmpty()) {
			onConfirm.accept(newName);
		}
		this.method_25419();
	}
	
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Dim background
		this.method_25420(context, mouseX, mouseY, delta);
		
		int modalW = 200;
		int modalH = 80;
		int modalX = this.field_22789 / 2 - modalW / 2;
		int modalY = this.field_22790 / 2 - modalH / 2;
		
		// Modal background (opaque black box)
		context.method_25294(modalX, modalY, modalX + modalW, modalY + modalH, 0xFF000000);
		
		// Manual white outline
		context.method_49601(modalX, modalY, modalW, modalH, 0xFFFFFFFF);
		
		// The title is centred on the screen, 10 pixels below the top of the box and above the
		// field at +30.
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, modalY + 10, 0xFFFFFF);
		
		// The field is drawn after the black box and outline so it appears on top of them.
		this.nameField.method_25394(context, mouseX, mouseY, delta);
		super.method_25394(context, mouseX, mouseY, delta);
	}
	
	// Dims the whole screen with a translucent black fill
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// An alpha of 0xAA leaves the screen beneath partly visible through the black fill.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
	}
	
	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Enter confirms directly instead of passing the key to the text field, and it returns
		// true so the key is not handled a second time.
		if (keyCode == GLFW.GLFW_KEY_ENTER) {
			confirm();
			return true;
		}
		return super.method_25404(keyCode, scanCode, modifiers);
	}
	
	@Override
	public void method_25419() {
		// With no client reference, closing does nothing and the screen stays open.
		if (this.field_22787 != null) {
			this.field_22787.method_1507(parent);
		}
	}
	
	public boolean method_25421() {
		return false;
	}
}
