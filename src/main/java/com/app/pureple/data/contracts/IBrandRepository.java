/*
 * Brand repository over FilterModel, with createBrand added to the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.FilterModel;

public interface IBrandRepository extends IRepository<FilterModel> {
    void createBrand(FilterModel filterModel);
}
