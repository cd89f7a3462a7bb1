/*
 * Holds the display settings for one button as plain mutable fields. Each setter stores its
 * argument unchanged, with no checks and no derived values, so a getter returns whatever was last
 * set or the field's default.
 */
package app.geo;

import android.graphics.drawable.Drawable;

public class ButtonConfig {
    private int index = 0;
    private String label = "";
    /**
     * Stays null until setIcon is called, so getIcon returns null before that.
     */
    private Drawable icon;
    private boolean selected;
    private int width = 0;
    private int height = 0;
    private int padding = 0;
    private boolean checked;

    public int getPadding() {
        return padding;
    }

    /**
     * Starts true, unlike checked and selected, which start false; index, width, height and
     * padding start at 0 and label starts as an empty string.
     */
    private boolean visible = true;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public int getWidth() {
        return width;
    }


    public int getHeight() {
        return height;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPadding(int value) {
        padding = value;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
