/*
 * Maps a Rating entity to a FilterModel by copying its id and name, creating a separate model
 * object each time it is called.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Rating;
import com.app.pureple.data.models.FilterModel;

public class RatingMapper implements IModelMapper<Rating, FilterModel> {
    @Override
    public FilterModel map(Rating entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
