/*
 * Converts a Location entity into a FilterModel by copying its id and name into a newly created
 * model on every call.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Location;
import com.app.pureple.data.models.FilterModel;

public class LocationMapper implements IModelMapper<Location, FilterModel> {
    @Override
    public FilterModel map(Location entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
