/*
 * Supplies the greenDAO queries and entity mapping that BaseRepository needs for rating rows,
 * converting from FilterModel. Ratings can be fetched by id or filtered by exact name. Unlike most
 * of the filter repositories here, it has no check-before-insert helper.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IRatingRepository;
import com.app.pureple.data.entities.Rating;
import com.app.pureple.data.entities.RatingDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class RatingRepository
        extends BaseRepository<Rating, FilterModel> implements IRatingRepository {
    /**
     * A local handle to the DAO for the query builders; the base class is given the same instance.
     */
    private AbstractDao<Rating, Long> dao;

    public RatingRepository(IModelMapper<Rating, FilterModel> modelMapper, AbstractDao<Rating, Long> dao) {
        super(modelMapper, dao, RatingRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Rating> query(Long id) {
        return this.dao.queryBuilder().where(RatingDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Rating> query(PageQuery pageQuery) {
        final QueryBuilder<Rating> queryBuilder = this.dao.queryBuilder();

        // Only the "categoryName" key narrows the query; without it every rating is returned.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(RatingDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Highest id first.
        queryBuilder.orderDesc(RatingDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Rating rating, FilterModel filterModel) {
        // Copies just id and name; the single-argument hook copies nothing onto the model.
        rating.setId(filterModel.getId());
        rating.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Rating newEntity() {
        return new Rating();
    }
}
