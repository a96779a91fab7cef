/*
 * Builds a fresh WardrobeModel from a Category entity, copying its id, name, opened flag and
 * stored height so the model carries its display state.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Category;
import com.app.pureple.data.models.WardrobeModel;

public class CategoryMapper implements IModelMapper<Category, WardrobeModel> {
    @Override
    public WardrobeModel map(Category entity) {
        WardrobeModel model = new WardrobeModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        model.setOpened(entity.getIsOpened());
        model.setHeight(entity.getHeigth());

        return model;
    }
}
