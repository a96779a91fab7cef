/*
 * Handles pattern rows through greenDAO, translating between the Pattern entity and FilterModel
 * for BaseRepository. One query selects a row by id and another optionally narrows by exact name,
 * highest id first. createPattern looks the name up first and inserts only on a miss, so names
 * stay unique through this path.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IPatternRepository;
import com.app.pureple.data.entities.Pattern;
import com.app.pureple.data.entities.PatternDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class PatternRepository
        extends BaseRepository<Pattern, FilterModel> implements IPatternRepository {
    /**
     * Needed directly by the two query builders; the base class is handed the same DAO.
     */
    private AbstractDao<Pattern, Long> dao;

    public PatternRepository(IModelMapper<Pattern, FilterModel> modelMapper, AbstractDao<Pattern, Long> dao) {
        super(modelMapper, dao, PatternRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Pattern> query(Long id) {
        return this.dao.queryBuilder().where(PatternDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Pattern> query(PageQuery pageQuery) {
        final QueryBuilder<Pattern> queryBuilder = this.dao.queryBuilder();

        // The exact-name condition is added only when "categoryName" is present; otherwise all
        // patterns match.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(PatternDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Descending id returns the highest id first.
        queryBuilder.orderDesc(PatternDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Pattern pattern, FilterModel filterModel) {
        // Only id and name are written to the entity; the model-only hook copies nothing.
        pattern.setId(filterModel.getId());
        pattern.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Pattern newEntity() {
        return new Pattern();
    }

    @Override
    public void createPattern(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // A non-null result means a pattern with this name exists, and the insert is skipped.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
