/*
 * Reads and writes material rows through greenDAO, mapping between the Material entity and
 * FilterModel for BaseRepository. Queries pick one row by id or filter by exact name, highest id
 * first. createMaterial only inserts when its name lookup returns nothing, which keeps each name
 * to one row.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IMaterialRepository;
import com.app.pureple.data.entities.Material;
import com.app.pureple.data.entities.MaterialDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class MaterialRepository
        extends BaseRepository<Material, FilterModel> implements IMaterialRepository {
    /**
     * Stored locally because the query hooks build directly on it; the base class holds the same
     * DAO.
     */
    private AbstractDao<Material, Long> dao;

    public MaterialRepository(IModelMapper<Material, FilterModel> modelMapper, AbstractDao<Material, Long> dao) {
        super(modelMapper, dao, MaterialRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Material> query(Long id) {
        return this.dao.queryBuilder().where(MaterialDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Material> query(PageQuery pageQuery) {
        final QueryBuilder<Material> queryBuilder = this.dao.queryBuilder();

        // Without the "categoryName" key the builder has no where clause and returns every
        // material.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(MaterialDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Sorting by descending id lists the highest id first.
        queryBuilder.orderDesc(MaterialDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Material material, FilterModel filterModel) {
        // Only id and name go onto the entity; the model-only hook copies nothing.
        material.setId(filterModel.getId());
        material.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Material newEntity() {
        return new Material();
    }

    @Override
    public void createMaterial(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // The name lookup guards the insert: a non-null result means the material already exists
        // and nothing is created.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
