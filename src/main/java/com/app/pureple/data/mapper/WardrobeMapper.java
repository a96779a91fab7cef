/*
 * Converts a Wardrobe entity into an EntityModel for the rest of the app. Scalar fields such as
 * id, image URL, notes, price, privacy flag, uploader and uploaded image name are copied directly,
 * while the stored extra images and each attribute list are converted through Utility helpers.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Wardrobe;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.repositories.CategoryRepository;
import com.app.pureple.utils.Utility;

public class WardrobeMapper implements IModelMapper<Wardrobe, EntityModel> {
    private CategoryRepository categoryRepository;

    public WardrobeMapper(CategoryRepository categoryRepository ) {
        this.categoryRepository = categoryRepository;
    }

    @Override
    public EntityModel map(Wardrobe entity) {
        EntityModel model = new EntityModel();
        model.setId(entity.getId());
        model.setImgUrl(entity.getImgUrl());
        model.setNotes(entity.getNotes());
        model.setPrice(entity.getPrice());
        model.setIsPrivate(entity.getIsPrivate());

        // Extra images go through getFromJsonString, the same helper the suggestion mapper uses
        // for its ids, while the attribute lists below all use getFromJson.
        model.setExtraImages(Utility.getFromJsonString(entity.getExtraImages()));
        // Ten attribute lists, from categories to patterns, are each converted the same way; a new
        // attribute stored on Wardrobe needs a matching line here to reach the model.
        model.setCategories(Utility.getFromJson(entity.getCategories()));
        model.setOccasions(Utility.getFromJson(entity.getOccasions()));
        model.setSeasons(Utility.getFromJson(entity.getSeasons()));
        model.setColors(Utility.getFromJson(entity.getColors()));
        model.setBrands(Utility.getFromJson(entity.getBrands()));
        model.setSizes(Utility.getFromJson(entity.getSizes()));
        model.setLocations(Utility.getFromJson(entity.getLocations()));
        model.setMaterials(Utility.getFromJson(entity.getMaterials()));
        model.setStatuses(Utility.getFromJson(entity.getStatuses()));
        model.setPatterns(Utility.getFromJson(entity.getPatterns()));
        model.setUploadedByUser(entity.getUploadedByUser());

        model.setUploadedImageName(entity.getUploadedImageName());

        return model;
    }
}
