/*
 * Outfit repository over OutfitModel, with only the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.OutfitModel;

public interface IOutfitRepository extends IRepository<OutfitModel> {
}
