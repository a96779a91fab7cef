package com.app.pureple.data.models;

import java.util.List;

/**
 * A category of another user's uploaded closet, with the names of its images.
 */
public class FilterForOtherModel {

    private String name;

    /**
     * Null until set; no empty list is made by default.
     */
    private List<String> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
