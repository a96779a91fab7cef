/*
 * One selectable filter entry with a name, selected and opened flags, outfit images and a nested
 * list of child filters. Because innerFilterList holds more FilterModels, entries form a tree of
 * any depth.
 */
package com.app.pureple.data.models;

import com.app.pureple.data.common.IModel;

import java.util.List;

public class FilterModel  implements IModel {
    public Long id;

    public String name;

    /**
     * Both flags are primitive booleans, so a new entry starts unselected and closed.
     */
    public boolean isSelected;

    public boolean isOpened;

    public List<OutfitModel> images;

    /**
     * A null list here and an empty list are both possible; code walking the tree must handle both
     * as a leaf.
     */
    public List<FilterModel> innerFilterList;

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setImages(List<OutfitModel> images) {
        this.images = images;
    }

    public void setInnerFilterList(List<FilterModel> innerFilterList) {
        this.innerFilterList = innerFilterList;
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

    @Override
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public List<OutfitModel> getImages() {
        return images;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public List<FilterModel> getInnerFilterList() {
        return innerFilterList;
    }
}
