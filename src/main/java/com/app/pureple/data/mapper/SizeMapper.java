/*
 * Builds a FilterModel from a Size entity, copying only the id and name so sizes can be offered
 * alongside the other filter values.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Size;
import com.app.pureple.data.models.FilterModel;

public class SizeMapper implements IModelMapper<Size, FilterModel> {
    @Override
    public FilterModel map(Size entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
