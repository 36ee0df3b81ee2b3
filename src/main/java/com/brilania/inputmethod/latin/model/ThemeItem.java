package com.brilania.inputmethod.latin.model;

/**
 * A theme of the grid: its image and whether it is selected.
 */
public class ThemeItem {

    private final int image;
    private boolean selected;

    public ThemeItem( int image, boolean selected ) {
        this.image = image;
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }
}
