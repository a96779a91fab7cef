/*
 * Maps an Occasion to a FilterModel with id, name and the opened flag; unlike the Brand or Season
 * mappers, it also carries that flag.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Occasion;
import com.app.pureple.data.models.FilterModel;

public class OccasionMapper implements IModelMapper<Occasion, FilterModel> {
    @Override
    public FilterModel map(Occasion entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        model.setOpened(entity.getIsOpened());
        return model;
    }
}
