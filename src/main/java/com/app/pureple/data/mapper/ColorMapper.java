/*
 * Maps a Color entity to a new FilterModel holding just the id and name, the same two fields the
 * other filter mappers copy.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Color;
import com.app.pureple.data.models.FilterModel;

public class ColorMapper implements IModelMapper<Color, FilterModel> {
    @Override
    public FilterModel map(Color entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
