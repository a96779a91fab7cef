/*
 * Maps a Suggestion to a SuggestionModel: the id and liked flag are copied directly, while the
 * stored entity ids are converted with Utility.getFromJsonString rather than getFromJson.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Suggestion;
import com.app.pureple.data.models.SuggestionModel;
import com.app.pureple.utils.Utility;

public class SuggestionMapper implements IModelMapper<Suggestion, SuggestionModel> {
    @Override
    public SuggestionModel map(Suggestion entity) {
        SuggestionModel model = new SuggestionModel();
        model.setId(entity.getId());
        model.setEntityIds(Utility.getFromJsonString(entity.getEntityIds()));
        model.setIsLiked(entity.getIsLiked());

        return model;
    }
}
