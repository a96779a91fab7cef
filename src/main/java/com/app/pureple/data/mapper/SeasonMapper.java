/*
 * Converts a Season entity into a new FilterModel with just the id and name, matching the field
 * set of the other filter mappers.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Season;
import com.app.pureple.data.models.FilterModel;

public class SeasonMapper implements IModelMapper<Season, FilterModel> {
    @Override
    public FilterModel map(Season entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
