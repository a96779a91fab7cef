/*
 * Wardrobe repository over EntityModel, with only the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.EntityModel;

public interface IWardrobeRepository extends IRepository<EntityModel> {
}
