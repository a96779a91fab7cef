/*
 * Copies an Outfit's id, image URL and notes into a new OutfitModel, and converts the stored
 * occasions and seasons fields into model values through Utility.getFromJson.
 */
package com.app.pureple.data.mapper;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.entities.Outfit;
import com.app.pureple.data.models.OutfitModel;
import com.app.pureple.utils.Utility;

public class OutfitMapper implements IModelMapper<Outfit, OutfitModel> {
    @Override
    public OutfitModel map(Outfit entity) {
        OutfitModel model = new OutfitModel();
        model.setId(entity.getId());
        model.setImgUrl(entity.getImgUrl());
        model.setNotes(entity.getNotes());
        model.setOccasions(Utility.getFromJson(entity.getOccasions()));
        model.setSeasons(Utility.getFromJson(entity.getSeasons()));

        return model;
    }
}
