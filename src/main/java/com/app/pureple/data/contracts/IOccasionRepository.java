/*
 * Occasion repository over FilterModel, with createOccasion added to the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.FilterModel;

public interface IOccasionRepository extends IRepository<FilterModel> {
    void createOccasion(FilterModel filterModel);
}
