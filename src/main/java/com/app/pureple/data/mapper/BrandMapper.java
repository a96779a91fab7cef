/*
 * Turns a Brand entity into a new FilterModel by copying only its id and name; no other brand data
 * reaches the model.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Brand;
import com.app.pureple.data.models.FilterModel;

public class BrandMapper implements IModelMapper<Brand, FilterModel> {
    @Override
    public FilterModel map(Brand entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
