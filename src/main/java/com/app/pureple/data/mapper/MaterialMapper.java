/*
 * Produces a new FilterModel from a Material entity, carrying over only the id and name so it can
 * be listed as a filter.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Material;
import com.app.pureple.data.models.FilterModel;

public class MaterialMapper implements IModelMapper<Material, FilterModel> {
    @Override
    public FilterModel map(Material entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
