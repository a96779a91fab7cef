/*
 * Category repository over WardrobeModel; adds create, a rename that takes the old and new names,
 * and a delete that also takes uploaded image names.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.WardrobeModel;

import java.util.List;

public interface ICategoryRepository extends IRepository<WardrobeModel> {
    void createCategory(WardrobeModel wardrobeModel);

    void updateCategory(Long categoryId, WardrobeModel wardrobeModel, String oldName, String newName);

    void deleteCategoryWithImages(WardrobeModel wardrobeModel, List<String> uploadedImageNames);
}
