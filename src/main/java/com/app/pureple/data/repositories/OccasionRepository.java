/*
 * Keeps occasion rows in greenDAO and maps them to and from FilterModel for BaseRepository. Unlike
 * the other filter entities, an occasion also stores an open flag taken from the model. Queries
 * filter by id or by exact name, and createOccasion inserts only when no occasion with the model's
 * name is found.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IOccasionRepository;
import com.app.pureple.data.entities.Occasion;
import com.app.pureple.data.entities.OccasionDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class OccasionRepository
        extends BaseRepository<Occasion, FilterModel> implements IOccasionRepository {
    /**
     * A local reference to the DAO the query builders start from; the base class is given the same
     * one.
     */
    private AbstractDao<Occasion, Long> dao;

    public OccasionRepository(IModelMapper<Occasion, FilterModel> modelMapper, AbstractDao<Occasion, Long> dao) {
        super(modelMapper, dao, OccasionRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Occasion> query(Long id) {
        return this.dao.queryBuilder().where(OccasionDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Occasion> query(PageQuery pageQuery) {
        final QueryBuilder<Occasion> queryBuilder = this.dao.queryBuilder();

        // The name filter applies only when the "categoryName" key is present; otherwise all
        // occasions match.
        if (pageQuery.contains("categoryName")) {
            queryBuilder
                    .where(OccasionDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Results are ordered with the highest id first.
        queryBuilder.orderDesc(OccasionDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Occasion occasion, FilterModel filterModel) {
        // Copies id, name and the isOpened field onto the entity; the reverse hook copies nothing.
        occasion.setId(filterModel.getId());
        occasion.setName(filterModel.getName());
        occasion.setIsOpened(filterModel.isOpened);
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Occasion newEntity() {
        return new Occasion();
    }

    @Override
    public void createOccasion(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // If the lookup returns null no occasion has this name yet, so one is created; otherwise
        // the call does nothing.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
