/*
 * Describes one outfit with an id, image URL, notes, and FilterModel lists of occasions and
 * seasons, set and read through plain accessors.
 */
package com.app.pureple.data.models;

import com.app.pureple.data.common.IModel;

import java.util.List;

public class OutfitModel implements IModel {

    /**
     * Boxed, so null until setId is called; getId and setId fulfil IModel.
     */
    public Long id;

    public String imgUrl;

    public String notes;

    public List<FilterModel> occasions;

    public List<FilterModel> seasons;

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNotes() {
        return notes;
    }

    public List<FilterModel> getOccasions() {
        return occasions;
    }

    public List<FilterModel> getSeasons() {
        return seasons;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOccasions(List<FilterModel> occasions) {
        this.occasions = occasions;
    }

    public void setSeasons(List<FilterModel> seasons) {
        this.seasons = seasons;
    }
}
