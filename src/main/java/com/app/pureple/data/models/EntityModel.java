/*
 * Describes one item with its image, category, notes, price, privacy flag, extra image URLs and
 * several lists of FilterModel tags such as occasions, seasons, colors and brands. Every value is
 * a boxed or reference type, so any field left unset reads as null rather than zero or false. Each
 * getter returns the stored list itself, so a caller that changes a returned list changes this
 * model. The images field nests further EntityModel instances inside an item, and selectedIndex
 * goes with that list.
 */
package com.app.pureple.data.models;

import com.app.pureple.data.common.IModel;

import java.util.List;

public class EntityModel implements IModel {

    /**
     * Boxed Long so an item not yet given an id can be told apart by null; setId and getId fulfil
     * IModel.
     */
    public Long id;

    public String imgUrl;

    public WardrobeModel category;

    public String notes;

    /**
     * A Float that may be null; unboxing it into a float before it is set throws
     * NullPointerException.
     */
    public Float price;

    /**
     * Exposed as getIsPrivate and setIsPrivate; null means never set, which differs from false.
     */
    public Boolean isPrivate;

    /**
     * Plain URL strings, unlike images below, which holds whole EntityModel objects.
     */
    public List<String> extraImages;

    /**
     * The tag lists from here to patterns use the same names, in plural, as the string lists in
     * UserCategoryModel, but hold FilterModel objects instead of strings.
     */
    public List<FilterModel> categories;

    public List<FilterModel> occasions;

    public List<FilterModel> seasons;

    public List<FilterModel> colors;

    public List<FilterModel> brands;

    public List<FilterModel> sizes;

    public List<FilterModel> locations;

    public List<FilterModel> materials;

    public List<FilterModel> statuses;

    public List<FilterModel> patterns;

    /**
     * Same type as the enclosing class, so an item can hold sub-items, each with its own fields
     * and lists.
     */
    public List<EntityModel> images;

    /**
     * An Integer, so null is possible; assigning it to an int without a null check throws
     * NullPointerException.
     */
    public Integer selectedIndex;

    public String uploadedImageName;

    public String uploadedByUser;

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

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public WardrobeModel getCategory() {
        return category;
    }

    public void setCategory(WardrobeModel category) {
        this.category = category;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public List<String> getExtraImages() {
        return extraImages;
    }

    public void setExtraImages(List<String> extraImages) {
        this.extraImages = extraImages;
    }

    public List<FilterModel> getCategories() {
        return categories;
    }

    public void setCategories(List<FilterModel> categories) {
        this.categories = categories;
    }

    public List<FilterModel> getOccasions() {
        return occasions;
    }

    public void setOccasions(List<FilterModel> occasions) {
        this.occasions = occasions;
    }

    public List<FilterModel> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<FilterModel> seasons) {
        this.seasons = seasons;
    }

    public List<FilterModel> getColors() {
        return colors;
    }

    public void setColors(List<FilterModel> colors) {
        this.colors = colors;
    }

    public List<FilterModel> getBrands() {
        return brands;
    }

    public void setBrands(List<FilterModel> brands) {
        this.brands = brands;
    }

    public List<FilterModel> getSizes() {
        return sizes;
    }

    public void setSizes(List<FilterModel> sizes) {
        this.sizes = sizes;
    }

    public List<FilterModel> getLocations() {
        return locations;
    }

    public void setLocations(List<FilterModel> locations) {
        this.locations = locations;
    }

    public List<FilterModel> getMaterials() {
        return materials;
    }

    public void setMaterials(List<FilterModel> materials) {
        this.materials = materials;
    }

    public List<FilterModel> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<FilterModel> statuses) {
        this.statuses = statuses;
    }

    public List<FilterModel> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<FilterModel> patterns) {
        this.patterns = patterns;
    }

    public List<EntityModel> getImages() {
        return images;
    }

    public void setImages(List<EntityModel> images) {
        this.images = images;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getUploadedByUser() {
        return uploadedByUser;
    }

    public void setUploadedByUser(String uploadedByUser) {
        this.uploadedByUser = uploadedByUser;
    }

    public String getUploadedImageName() {
        return uploadedImageName;
    }

    public void setUploadedImageName(String uploadedImageName) {
        this.uploadedImageName = uploadedImageName;
    }
}
