/*
 * Persists location rows through greenDAO, moving data between the Location entity and FilterModel
 * for BaseRepository. One query hook matches a single id and the other optionally matches an exact
 * name. createLocation runs that name query before inserting, so a name already stored is not
 * added again.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.ILocationRepository;
import com.app.pureple.data.entities.Location;
import com.app.pureple.data.entities.LocationDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class LocationRepository
        extends BaseRepository<Location, FilterModel> implements ILocationRepository {
    /**
     * Held as a field because both query builders start from it; the same DAO is also handed to
     * the base class.
     */
    private AbstractDao<Location, Long> dao;

    public LocationRepository(IModelMapper<Location, FilterModel> modelMapper, AbstractDao<Location, Long> dao) {
        super(modelMapper, dao, LocationRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Location> query(Long id) {
        return this.dao.queryBuilder().where(LocationDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Location> query(PageQuery pageQuery) {
        final QueryBuilder<Location> queryBuilder = this.dao.queryBuilder();

        // An exact name match is added only when the "categoryName" key is set; otherwise every
        // location matches.
        if (pageQuery.contains("categoryName")) {
            queryBuilder
                    .where(LocationDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Descending id order returns the highest id first.
        queryBuilder.orderDesc(LocationDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Location location, FilterModel filterModel) {
        // The entity receives just the id and the name; the single-argument hook copies nothing.
        location.setId(filterModel.getId());
        location.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Location newEntity() {
        return new Location();
    }

    @Override
    public void createLocation(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // When no row carries this name the result is null and a new location is created; for
        // example, two calls with the same name leave one row.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
