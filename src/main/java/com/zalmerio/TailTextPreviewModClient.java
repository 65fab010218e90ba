package com.zalmerio;

import com.zalmerio.gui.MainScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Main client-side entry point for Tail Text Preview.
 * Handles initialization and keybinding registration.
 */
public class TailTextPreviewModClient implements ClientModInitializer {

	private static class_304 openMenuKeyBinding;

	@Override
	public void onInitializeClient() {
		// State is read from the config directory before the keybinding is registered.
		ConfigManager cfg = new ConfigManager(FabricLoader.getInstance().getConfigDir().resolve("tailtextpreview.properties").toString());
		cfg.loadState();

		// Register the keybinding for opening the menu
		openMenuKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.tailtextpreview.open_menu",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_R,
				"category.tailtextpreview.main"
		));

		// Listen for keybinding press in the client tick
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop drains every press queued since the last tick, so rapid presses each open a
			// screen; the current screen becomes the parent.
			while (openMenuKeyBinding.method_1436()) {
				client.method_1507(new MainScreen(client.field_1755));
			}
		});
	}
}
