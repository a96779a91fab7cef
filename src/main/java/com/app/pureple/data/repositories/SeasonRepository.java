/*
 * Stores season rows with greenDAO, mapping the Season entity to and from FilterModel for
 * BaseRepository. Queries find a season by id or by exact name, with the highest id first.
 * createSeason guards its insert with a name lookup, so calling it again with the same name adds
 * nothing.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.ISeasonRepository;
import com.app.pureple.data.entities.Season;
import com.app.pureple.data.entities.SeasonDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class SeasonRepository
        extends BaseRepository<Season, FilterModel> implements ISeasonRepository {
    /**
     * Kept as a field because the query builders start from it; the base class receives the same
     * DAO.
     */
    private AbstractDao<Season, Long> dao;

    public SeasonRepository(IModelMapper<Season, FilterModel> modelMapper, AbstractDao<Season, Long> dao) {
        super(modelMapper, dao, SeasonRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Season> query(Long id) {
        return this.dao.queryBuilder().where(SeasonDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Season> query(PageQuery pageQuery) {
        final QueryBuilder<Season> queryBuilder = this.dao.queryBuilder();

        // A name match is applied only when the "categoryName" key exists; otherwise all seasons
        // match.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(SeasonDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Descending id order.
        queryBuilder.orderDesc(SeasonDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Season season, FilterModel filterModel) {
        // The entity takes only the id and the name; the reverse hook leaves the model as it is.
        season.setId(filterModel.getId());
        season.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Season newEntity() {
        return new Season();
    }

    @Override
    public void createSeason(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // Null from the lookup means no season has this name, so it is created; otherwise the
        // model is not inserted.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
