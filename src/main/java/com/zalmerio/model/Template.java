package com.zalmerio.model;

/**
 * A named piece of text with & codes, kept in a category. Name, macro code and category are what
 * templates.json holds; the unsaved-changes flag is transient and raised by every setter.
 */
public class Template {
    private String name;
    private String macroCode;
    private String category;
    /**
     * The constructor leaves this false, so a template read from the file starts out saved.
     */
    private transient boolean unsavedChanges;

    public Template(String name, String macroCode, String category) {
        this.name = name;
        this.macroCode = macroCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        this.unsavedChanges = true;
    }

    public String getMacroCode() {
        return macroCode;
    }

    public void setMacroCode(String macroCode) {
        this.macroCode = macroCode;
        this.unsavedChanges = true;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        this.unsavedChanges = true;
    }

    /**
     * This is the only way to clear the flag; every setter only raises it.
     */
    public void setUnsavedChanges(boolean unsavedChanges) {
        this.unsavedChanges = unsavedChanges;
    }
}
