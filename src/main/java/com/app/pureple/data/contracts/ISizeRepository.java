/*
 * Size repository over FilterModel, with createSize added to the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.FilterModel;

public interface ISizeRepository extends IRepository<FilterModel> {
    void createSize(FilterModel model);
}
