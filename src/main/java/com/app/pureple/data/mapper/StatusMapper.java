/*
 * Produces a fresh FilterModel from a Status entity, carrying its id and name and nothing more
 * into the model returned to callers.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Status;
import com.app.pureple.data.models.FilterModel;

public class StatusMapper implements IModelMapper<Status, FilterModel> {
    @Override
    public FilterModel map(Status entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
