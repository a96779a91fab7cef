/*
 * Stores and looks up brand rows through a greenDAO AbstractDao, moving data between the Brand
 * entity and FilterModel through the BaseRepository hooks. Queries can select one row by id or
 * rows by name. createBrand runs a name lookup first and inserts only when nothing comes back, so
 * one name gets one row.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IBrandRepository;
import com.app.pureple.data.entities.Brand;
import com.app.pureple.data.entities.BrandDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * Represents the brand repository.
 */
public class BrandRepository
        extends BaseRepository<Brand, FilterModel> implements IBrandRepository {
    /**
     * Kept here as well as passed to the base class because the query builders below call it
     * directly.
     */
    private AbstractDao<Brand, Long> dao;

    public BrandRepository(IModelMapper<Brand, FilterModel> modelMapper, AbstractDao<Brand, Long> dao) {
        super(modelMapper, dao, BrandRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Brand> query(Long id) {
        return this.dao.queryBuilder().where(BrandDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Brand> query(PageQuery pageQuery) {
        final QueryBuilder<Brand> queryBuilder = this.dao.queryBuilder();

        // With no "categoryName" key no where clause is added, so every brand row matches.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(BrandDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Descending id puts the highest id first.
        queryBuilder.orderDesc(BrandDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Brand brand, FilterModel filterModel) {
        // Only id and name are copied onto the entity.
        brand.setId(filterModel.getId());
        brand.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {
        return;
    }

    @Override
    protected Brand newEntity() {
        return new Brand();
    }

    @Override
    public void createBrand(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // A null result is treated as no brand with this name. Calling twice with the same name
        // therefore stores one row, because the second lookup finds the first.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
