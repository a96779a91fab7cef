/*
 * Holds a named set of string lists (category, color, occasion, season, brand, size, location,
 * material, status and pattern), each with a plain getter and setter. Every list starts as null
 * and the getters return the stored list itself, so callers that change a returned list change
 * this object. EntityModel uses the same names in plural for lists of FilterModel objects, so this
 * class is the string form of those tags.
 */
package com.app.pureple.data.models;

import java.io.Serializable;
import java.util.List;

public class UserCategoryModel implements Serializable {

    /**
     * The only non-list field; it is the single field that has both a getter and a setter placed
     * before the list accessors.
     */
    public String name;

    /**
     * Null until setCategory is called, so a reader must check for null before iterating; the same
     * holds for every list below.
     */
    public List<String> category;

    public List<String> color;

    public List<String> occasion;

    public List<String> season;

    public List<String> brand;

    public List<String> size;

    public List<String> location;

    public List<String> material;

    public List<String> status;

    public List<String> pattern;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setOccasion(List<String> occasion) {
        this.occasion = occasion;
    }

    public void setSeason(List<String> season) {
        this.season = season;
    }

    public void setBrand(List<String> brand) {
        this.brand = brand;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public void setMaterial(List<String> material) {
        this.material = material;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setPattern(List<String> pattern) {
        this.pattern = pattern;
    }

    public List<String> getCategory() {
        return category;
    }

    public List<String> getColor() {
        return color;
    }

    public List<String> getOccasion() {
        return occasion;
    }

    public List<String> getSeason() {
        return season;
    }

    public List<String> getBrand() {
        return brand;
    }

    public List<String> getSize() {
        return size;
    }

    public List<String> getLocation() {
        return location;
    }

    public List<String> getMaterial() {
        return material;
    }

    public List<String> getStatus() {
        return status;
    }

    public List<String> getPattern() {
        return pattern;
    }
}
