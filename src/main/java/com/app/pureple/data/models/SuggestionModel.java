/*
 * Describes one suggestion: an id, an int image value, a list of entity id strings and a liked
 * flag.
 */
package com.app.pureple.data.models;

import com.app.pureple.data.common.IModel;

import java.util.List;

public class SuggestionModel implements IModel {

    public Long id;

    /**
     * A primitive int, so it reads as 0 until setImage is called.
     */
    public int image;

    public List<String> entityIds;

    /**
     * Boxed Boolean, so it has three states: true, false and null when no choice has been
     * recorded.
     */
    public Boolean isLiked;

    public void setEntityIds(List<String> entityIds) {
        this.entityIds = entityIds;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setIsLiked(Boolean liked) {
        isLiked = liked;
    }

    @Override
    public Long getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public List<String> getEntityIds() {
        return entityIds;
    }

    public Boolean getIsLiked() {
        return isLiked;
    }
}
