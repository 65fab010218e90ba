/*
 * Shows templates as a scrolling list of 20-pixel rows. Uncategorised templates come first, then
 * one header row per category, followed by that category's templates when it is expanded. A
 * left-button press records what is being dragged in the widget's fields. Drags then swap
 * templates, move a template into a hovered category, or reorder categories through the template
 * manager, and the rows are rebuilt after each change. On release the manager saves once, but only
 * if something moved. A category press that never travels more than 4 pixels toggles expansion
 * instead.
 */
package com.zalmerio.gui;

import com.zalmerio.io.TemplateManager;
import com.zalmerio.model.Template;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jetbrains.annotations.Nullable;

/**
 * Template list widget with category grouping, drag-and-drop reordering, and custom visual feedback.
 */
public class TemplateListWidget extends class_4280<TemplateListWidget.Entry> {
	private final TemplateManager templateManager;
	private final Consumer<String> onTemplateSelected;
	private final Consumer<String> onTemplateRightClicked;
	private final Consumer<String> onCategoryRightClicked;
	private ColorProvider colorProvider;
	/**
	 * Holds the names of categories whose templates are shown. It survives rebuilds and changes
	 * only when a category is clicked, so categories not yet clicked stay collapsed.
	 */
	private final Set<String> expandedCategories = new HashSet<>();
	
	// Template dragging state
	private String draggedTemplateName = null;
	/**
	 * Set once a drag has actually changed the order, so release saves a single time rather than
	 * after every swap.
	 */
	private boolean hasReordered = false;
	
	// Category dragging state
	private String draggedCategoryName = null;
	private boolean isDraggingCategory = false;
	/**
	 * The y position where a category press began, later checked against a 4-pixel threshold.
	 */
	private double dragStartY = 0;
	
	public TemplateListWidget(class_310 client, int width, int height, int top, int left,
			TemplateManager templateManager, Consumer<String> onTemplateSelected,
			Consumer<String> onTemplateRightClicked, Consumer<String> onCategoryRightClicked) {
		// Every row is 20 pixels tall; the entries centre their label by the font height inside it.
		super(client, width, height, top, 20);
		this.method_46421(left);
		this.templateManager = templateManager;
		this.onTemplateSelected = onTemplateSelected;
		this.onTemplateRightClicked = onTemplateRightClicked;
		this.onCategoryRightClicked = onCategoryRightClicked;
	}
	
	public void rebuild(String selectedTemplateName, String selectedCategory) {
		// Every row is cleared first, so each call rebuilds the whole list from the manager's
		// current order.
		this.method_25339();
		
		// Templates with an empty category go at the top level with no header row above them.
		List<Template> uncategorized = templateManager.getTemplatesByCategory("");
		for (Template t : uncategorized) {
			TemplateEntry te = new TemplateEntry(t.getName(), "");
			this.method_25321(te);
			if (t.getName().equals(selectedTemplateName)) {
				this.method_25313(te);
			}
		}
		
		List<String> categories = templateManager.getCategories();
		for (String cat : categories) {
			// The empty category is skipped here because its templates were already added above.
			if (cat.isEmpty()) continue;
			boolean isExpanded = expandedCategories.contains(cat);
			CategoryEntry catEntry = new CategoryEntry(cat, isExpanded);
			this.method_25321(catEntry);
			
			if (isExpanded) {
				List<Template> catTemplates = templateManager.getTemplatesByCategory(cat);
				for (Template t : catTemplates) {
					TemplateEntry te = new TemplateEntry(t.getName(), cat);
					this.method_25321(te);
					// Selection is restored by name, so a selected template inside a collapsed
					// category leaves no row selected.
					if (t.getName().equals(selectedTemplateName)) {
						this.method_25313(te);
					}
				}
			}
		}
	}
	
	public void setColorProvider(ColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}
	
	public String getSelectedTemplateName() {
		// Returns null when nothing is selected or when the selection is a category header.
		Entry e = this.method_25334();
		if (e instanceof TemplateEntry) {
			return ((TemplateEntry) e).name;
		}
		return null;
	}
	
	public Entry getHovered(double mouseX, double mouseY) {
		// The bounds check runs first; when it fails, null is returned without looking up a row.
		if (!this.method_25405(mouseX, mouseY)) return null;
		return this.method_25308(mouseX, mouseY);
	}
	
	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		Entry entry = this.method_25308(mouseX, mouseY);
		
		// Handle Dragging Logic first
		if (button == 0) {
			if (entry instanceof TemplateEntry) {
				this.draggedTemplateName = ((TemplateEntry) entry).name;
				this.hasReordered = false;
			} else if (entry instanceof CategoryEntry) {
				this.draggedCategoryName = ((CategoryEntry) entry).name;
				this.dragStartY = mouseY;
				this.isDraggingCategory = false;
				this.hasReordered = false;
				return true; 
			}
		} else if (button == 1) {
			// A right click goes straight to the entry. If the entry handles it, that entry also
			// becomes the focused child.
			if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
				this.method_25395(entry);
				return true;
			}
		}
		
		return super.method_25402(mouseX, mouseY, button);
	}
	
	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0) {
			if (this.draggedTemplateName != null) {
				// A template drag saves on release only if at least one swap or category move
				// happened.
				if (this.hasReordered) templateManager.saveAsync();
				this.draggedTemplateName = null;
				this.hasReordered = false;
			}
			if (this.draggedCategoryName != null) {
				if (this.hasReordered) {
					templateManager.saveAsync();
				} else if (!this.isDraggingCategory) {
					// It was a single click, not a drag. Toggle expansion.
					if (expandedCategories.contains(this.draggedCategoryName)) {
						expandedCategories.remove(this.draggedCategoryName);
					} else {
						expandedCategories.add(this.draggedCategoryName);
					}
					// Rebuild the list to show/hide child templates
					this.rebuild(this.getSelectedTemplateName(), null);
				}
				this.draggedCategoryName = null;
				this.isDraggingCategory = false;
				this.hasReordered = false;
			}
		}
		return super.method_25406(mouseX, mouseY, button);
	}
	
	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (button == 0) {
			if (this.draggedTemplateName != null) {
				// Each drag event looks up the row under the pointer. After any change the rows
				// are rebuilt, so the next event sees the new order.
				Entry hoverEntry = this.method_25308(mouseX, mouseY);
				if (hoverEntry instanceof TemplateEntry) {
					String hoverName = ((TemplateEntry) hoverEntry).name;
					if (!hoverName.equals(this.draggedTemplateName)) {
						// The list is rebuilt only when the manager reports that the swap took
						// place.
						if (templateManager.swapTemplates(this.draggedTemplateName, hoverName)) {
							this.hasReordered = true;
							rebuild(this.draggedTemplateName, ((TemplateEntry)hoverEntry).category);
						}
					}
				} else if (hoverEntry instanceof CategoryEntry) {
					String hoverCat = ((CategoryEntry) hoverEntry).name;
					Template dragged = templateManager.getTemplate(this.draggedTemplateName);
					// Hovering a header other than the template's own category moves the template
					// into it. The equality check stops the move from repeating while the pointer
					// stays on that header.
					if (dragged != null && !hoverCat.equals(dragged.getCategory())) {
						templateManager.setTemplateCategoryAndMove(this.draggedTemplateName, hoverCat);
						this.hasReordered = true;
						rebuild(this.draggedTemplateName, hoverCat);
					}
				}
				return true;
			} 
			else if (this.draggedCategoryName != null) {
				// Worked example: with a press at y=100, a drag event at 103 keeps it a click,
				// while one at 105 (5 > 4) turns it into a drag that lasts until release.
				if (Math.abs(mouseY - this.dragStartY) > 4) {
					this.isDraggingCategory = true;
				}
				
				if (this.isDraggingCategory) {
					Entry hoverEntry = this.method_25308(mouseX, mouseY);
					if (hoverEntry instanceof CategoryEntry) {
						String hoverCat = ((CategoryEntry) hoverEntry).name;
						if (!hoverCat.equals(this.draggedCategoryName)) {
							// Indexes are found by scanning the rows, because only header rows
							// carry category names.
							int idxDragged = -1, idxHovered = -1;
							List<Entry> list = this.method_25396();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i) instanceof CategoryEntry) {
									if (((CategoryEntry)list.get(i)).name.equals(this.draggedCategoryName)) idxDragged = i;
									if (((CategoryEntry)list.get(i)).name.equals(hoverCat)) idxHovered = i;
								}
							}
							if (idxDragged != -1 && idxHovered != -1 && idxDragged != idxHovered) {
								// Example: with the dragged header at index 2 and the hovered one
								// at index 5, moveAfter is true. A hovered header above the
								// dragged one gives false.
								boolean moveAfter = idxHovered > idxDragged;
								templateManager.moveCategory(this.draggedCategoryName, hoverCat, moveAfter);
								this.hasReordered = true;
								rebuild(this.getSelectedTemplateName(), this.draggedCategoryName);
							}
						}
					}
				}
				return true;
			}
		}
		return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
	}
	
	/**
	 * Rows are 6 pixels narrower than the widget.
	 */
	public int method_25322() { return this.field_22758 - 6; }
	
	/**
	 * Returns the x position 5 pixels inside the widget's right edge.
	 */
	protected int method_25329() { return this.method_46426() + this.field_22758 - 5; }

	public @Nullable class_364 method_25399() {
		return super.method_25336();
	}
	
	public interface ColorProvider {
		/**
		 * The result is used as the text colour of each template name. When no provider is set,
		 * white is used.
		 */
		int getColor(String name);
	}

	public abstract static class Entry extends class_4280.class_4281<Entry> {}
	
	public class CategoryEntry extends Entry {
		final String name;
		boolean expanded;
		CategoryEntry(String name, boolean expanded) { 
			this.name = name; 
			this.expanded = expanded;
		}
		
		public void method_25343(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta) {
			class_327 tr = class_310.method_1551().field_1772; 
			ctx.method_25294(x, y, x + entryWidth, y + entryHeight, 0xFF222222);
			
			// An empty name is shown with a translated label instead of blank text.
			String displayName = name.isEmpty() ? class_2561.method_43471("label.tailtextpreview.no_category").getString() : name;
			// We prepend the arrow character here
			String arrow = expanded ? "▾ " : "▸ ";
			String label = arrow + displayName;
			
			// Headers turn orange while hovered and are light grey otherwise.
			int color = hovered ? 0xFFFFAA00 : 0xFFDDDDDD;
			ctx.method_25303(tr, label, x + 3, y + (entryHeight - tr.field_2000) / 2, color);
		}
		
		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) { 
			// A left click is claimed but does nothing here; the widget's release handler toggles
			// expansion.
			if (button == 0) return true; 
			else if (button == 1) { onCategoryRightClicked.accept(name); return true; } 
			return false; 
		}
		
		public class_2561 method_37006() { 
			String displayName = name.isEmpty() ? class_2561.method_43471("label.tailtextpreview.no_category").getString() : name;
			return class_2561.method_43470(displayName); 
		}
	}
	
	public class TemplateEntry extends Entry {
		final String name, category;
		TemplateEntry(String name, String category) { this.name = name; this.category = category; }
		
		public void method_25343(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta) {
			class_327 tr = class_310.method_1551().field_1772; 
			// Templates inside a category are indented 8 pixels, and both the highlight and the
			// text start after that indent.
			int indent = category.isEmpty() ? 0 : 8;
			
			// A translucent white backdrop marks the row currently being dragged.
			if (name.equals(draggedTemplateName)) {
				ctx.method_25294(x + indent, y, x + entryWidth, y + entryHeight, 0x50FFFFFF);
			}
			
			int color = 0xFFFFFF;
			if (colorProvider != null) color = colorProvider.getColor(name);
			
			String displayName = "  " + name;
			int textWidth = tr.method_1727(displayName);
			// Example: an entryWidth of 220 inside a category leaves 220 - 8 - 8 = 204 pixels for
			// the text.
			int availableWidth = entryWidth - indent - 8;
			
			// Names too wide for the row scroll back and forth: pause, scroll, pause, scroll back
			if (textWidth > availableWidth) {
				long time = class_156.method_658();
				// The scroll repeats every 6 seconds. Example: with maxScroll 40, p=2000 gives an
				// offset of (1000/2000)*40 = 20, and p=5000 gives 40 - 20 = 20 on the way back.
				int maxScroll = textWidth - availableWidth;
				long cycle = 6000;
				long p = time % cycle;
				int offset = 0;
				
				if (p < 1000) offset = 0;
				else if (p < 3000) offset = (int) ((p - 1000) / 2000.0f * maxScroll);
				else if (p < 4000) offset = maxScroll;
				else if (p < 6000) offset = maxScroll - (int) ((p - 4000) / 2000.0f * maxScroll);
				
				// The clip keeps scrolled text inside the row, ending 4 pixels before its right
				// edge, and it is removed right after drawing.
				ctx.method_44379(x + indent, y, x + entryWidth - 4, y + entryHeight);
				ctx.method_25303(tr, displayName, x + indent + 3 - offset, y + (entryHeight - tr.field_2000) / 2, color);
				ctx.method_44380();
			} else {
				ctx.method_25303(tr, displayName, x + indent + 3, y + (entryHeight - tr.field_2000) / 2, color);
			}
		}
		
		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) { 
			// A left click tells the selection callback and selects the row; a right click tells
			// its own callback and also selects the row.
			if (button == 0) { onTemplateSelected.accept(name); TemplateListWidget.this.method_25313(this); return true; } 
			else if (button == 1) { onTemplateRightClicked.accept(name); TemplateListWidget.this.method_25313(this); return true; } 
			return false; 
		}
		
		public class_2561 method_37006() { return class_2561.method_43470(name); }
	}
}
