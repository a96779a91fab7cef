/*
 * Describes one wardrobe category with an id, name, list of EntityModel items and UI state: opened
 * and selected flags, a selected index and a height. The primitive fields start at false and 0,
 * while id, name and images start at null.
 */
package com.app.pureple.data.models;

import com.app.pureple.data.common.IModel;

import java.util.List;

public class WardrobeModel implements IModel {

    public Long id;

    public String name;

    /**
     * Items belonging to this category; EntityModel in turn points back to a WardrobeModel through
     * its category field.
     */
    public List<EntityModel> images;

    public boolean isOpened;

    public boolean isSelected;

    /**
     * A primitive int, so it reads as 0 before any selection; unlike EntityModel's Integer it
     * cannot express "no selection" as null.
     */
    public int selectedIndex;

    /**
     * Defaults to 0 until setHeight is called.
     */
    public int height;

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImages(List<EntityModel> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<EntityModel> getImages() {
        return images;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public int getHeight() {
        return height;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
