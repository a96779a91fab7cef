/*
 * Persists wardrobe categories and keeps wardrobe items consistent when a category is created,
 * renamed or deleted. Lookup and mapping follow the pattern of the other filter repositories, and
 * WardrobeModel also carries an open flag and a height. updateCategory and
 * deleteCategoryWithImages reach through the DatabaseHelper singleton to page wardrobe items by
 * category name. They edit each item's category list, write the item back and only then change or
 * delete the category row. deleteCategoryWithImages also pushes edited items to Firebase for
 * signed-in, non-anonymous users.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.ICategoryRepository;
import com.app.pureple.data.entities.Category;
import com.app.pureple.data.entities.CategoryDao;
import com.app.pureple.data.helpers.DatabaseHelper;
import com.app.pureple.data.models.EntityModel;
import com.app.pureple.data.models.FilterModel;
import com.app.pureple.data.models.WardrobeModel;
import com.app.pureple.firebase.firebase_helper.FirebaseDbHelper;
import com.app.pureple.utils.App;
import com.google.firebase.auth.FirebaseUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the category repository.
 */
public class CategoryRepository
        extends BaseRepository<Category, WardrobeModel> implements ICategoryRepository {
    /**
     * Held directly because the query builders below need it, in addition to the copy given to the
     * base class.
     */
    private AbstractDao<Category, Long> dao;

    public CategoryRepository(IModelMapper<Category, WardrobeModel> modelMapper, AbstractDao<Category, Long> dao) {
        super(modelMapper, dao, CategoryRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Category> query(Long id) {
        return this.dao.queryBuilder().where(CategoryDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Category> query(PageQuery pageQuery) {
        final QueryBuilder<Category> queryBuilder = this.dao.queryBuilder();

        // Filters by exact name only when the key is present; otherwise all categories match.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(CategoryDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        queryBuilder.orderDesc(CategoryDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Category category, WardrobeModel wardrobeModel) {
        category.setId(wardrobeModel.getId());
        category.setName(wardrobeModel.getName());
        category.setIsOpened(wardrobeModel.isOpened);
        category.setHeigth(wardrobeModel.getHeight());
    }

    @Override
    protected void map(WardrobeModel wardrobeModel) {
        return;
    }

    @Override
    protected Category newEntity() {
        return new Category();
    }

    @Override
    public void createCategory(WardrobeModel wardrobeModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", wardrobeModel.getName());

        // A null result means no category has this name, so only then is a row created.
        WardrobeModel result = get(pageQuery);

        if (result == null) {
            create(wardrobeModel);
        }
    }

    /**
     * Renames a category from oldName to newName. The name clash check uses wardrobeModel's name,
     * while the items are given newName.
     */
    @Override
    public void updateCategory(Long categoryId, WardrobeModel wardrobeModel,
                               String oldName, String newName) {
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", wardrobeModel.getName());

        WardrobeModel result = get(pageQuery);
        // No clash (or the name found is this category's own): items keep pointing at
        // categoryId, and the category row itself is renamed.
        if (result == null || result.getId().equals(categoryId)) {
            final PageInput pageInput = new PageInput();
            pageInput.query.add("categoryName", oldName);
            // Items are paged with the "categoryName" query key set to the old name, so only items
            // still filed under it are touched.
            List<EntityModel> wardrobeEntityModels =
                    databaseHelper.getWardrobeRepository().page(pageInput).items;
            for (EntityModel entityModel : wardrobeEntityModels) {
                List<FilterModel> filterModels = entityModel.getCategories();
                for (FilterModel filterModel : filterModels) {
                    if (filterModel.getName().equals(oldName)) {
                        filterModel.setId(categoryId);
                        filterModel.setName(newName);
                        // Only the first entry named oldName in an item is changed; the break also
                        // ends the scan once the match is rewritten.
                        break;
                    }
                }
                // Every fetched item is written back, including one whose list had no entry named
                // oldName.
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
            }
            // The category row is renamed only after all its items point at categoryId.
            update(categoryId, wardrobeModel);
        } else {
            // Another category already uses the new name, so this one is merged into it. For
            // example, renaming "Tops" to "Shirts" while "Shirts" has id 7 repoints the items to
            // id 7 and removes this row instead of renaming it.
            final PageInput pageInput = new PageInput();
            pageInput.query.add("categoryName", oldName);
            List<EntityModel> wardrobeEntityModels =
                    databaseHelper.getWardrobeRepository().page(pageInput).items;
            for (EntityModel entityModel : wardrobeEntityModels) {
                List<FilterModel> filterModels = entityModel.getCategories();
                for (FilterModel filterModel : filterModels) {
                    if (filterModel.getName().equals(oldName)) {
                        filterModel.setId(result.getId());
                        filterModel.setName(newName);
                        break;
                    }
                }
                databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);
            }
            // Deletes by wardrobeModel's id rather than by categoryId.
            delete(wardrobeModel.getId());
        }
    }

    @Override
    public void deleteCategoryWithImages(WardrobeModel wardrobeModel,
                                         List<String> uploadedImageNames) {
        // Find the wardrobe items (images) that belong to this category.
        // Iterate over the wardrobe items and remove this category.
        // Update the wardrobe items in the local DB.
        // For signed-in users, compare the uploaded image names with the wardrobe item's image
        // and update the matching image's properties in Firebase.
        final PageInput pageInput = new PageInput();
        pageInput.query.add("categoryName", wardrobeModel.getName());

        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance();

        List<EntityModel> wardrobeEntityModels =
                databaseHelper.getWardrobeRepository().page(pageInput).items;
        for (EntityModel entityModel : wardrobeEntityModels) {
            List<FilterModel> filterModels = entityModel.getCategories();
            for (FilterModel filterModel : filterModels) {
                if (filterModel.getName().equals(wardrobeModel.getName())) {
                    // The removal is followed straight by break, so the for-each iterator never
                    // advances over the changed list, which would throw
                    // ConcurrentModificationException.
                    entityModel.getCategories().remove(filterModel);
                    break;
                }
            }

            // An item left with no categories is given a single entry for the category found by
            // the name "Not Categorized", so items of a deleted category are not left without one.
            if (entityModel.getCategories() == null || entityModel.getCategories().isEmpty()) {
                final PageQuery pageQuery = new PageQuery();
                pageQuery.add("categoryName","Not Categorized");

                WardrobeModel notCategorized =
                        databaseHelper.getCategoryRepository().get(pageQuery);

                List<FilterModel> addToCategoryModel = new ArrayList<FilterModel>();

                FilterModel filterModel = new FilterModel();
                filterModel.setId(notCategorized.getId());
                filterModel.setName(notCategorized.getName());

                addToCategoryModel.add(filterModel);

                entityModel.setCategories(addToCategoryModel);
            }

            // The local update comes before the remote push, so Firebase receives the item with
            // its changed categories.
            databaseHelper.getWardrobeRepository().update(entityModel.getId(), entityModel);

            final FirebaseUser currentUser = App.getInstance().getAuth().getCurrentUser();
            // Signed-out and anonymous users get the local update only.
            if (null != currentUser && !currentUser.isAnonymous()) {
                for (String uploadedImageName : uploadedImageNames) {
                    // Only items whose uploaded image name is listed are pushed, once each.
                    if (null != entityModel.getUploadedImageName() &&
                            uploadedImageName.equals(entityModel.getUploadedImageName())) {
                        FirebaseDbHelper.getInstance().getUserRepository()
                                .updateImageWithProperty(uploadedImageName, entityModel);
                        break;
                    }
                }
            }
        }
        // The category row is removed last, after each of its items has been moved off it.
        delete(wardrobeModel.getId());
    }
}
