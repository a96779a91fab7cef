/*
 * Turns a Pattern entity into a newly built FilterModel holding only its id and name; nothing else
 * from the pattern is copied.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Pattern;
import com.app.pureple.data.models.FilterModel;

public class PatternMapper implements IModelMapper<Pattern, FilterModel> {
    @Override
    public FilterModel map(Pattern entity) {
        FilterModel model = new FilterModel();
        model.setId(entity.getId());
        model.setName(entity.getName());
        return model;
    }
}
