/*
 * Persists suggestion entities through greenDAO, with BaseRepository calling the query, map and
 * newEntity hooks shown here. Lookups are either by id or, for any PageQuery, over the whole table
 * in ascending id order. When saving, the model's entity id collection becomes one serialised
 * string column through Utility.convertToJsonString, and the liked flag is copied straight from
 * the model's field.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.ISuggestionRepository;
import com.app.pureple.data.entities.Suggestion;
import com.app.pureple.data.entities.SuggestionDao;
import com.app.pureple.data.models.SuggestionModel;
import com.app.pureple.utils.Utility;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class SuggestionRepository extends BaseRepository<Suggestion, SuggestionModel> implements ISuggestionRepository {
    /**
     * Kept alongside the base class copy so the query hooks can build QueryBuilders.
     */
    private AbstractDao<Suggestion, Long> dao;

    public SuggestionRepository(IModelMapper<Suggestion, SuggestionModel> mapper, AbstractDao<Suggestion, Long> dao) {
        super(mapper, dao, SuggestionRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Suggestion> query(Long id) {
        return this.dao.queryBuilder().where(SuggestionDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Suggestion> query(PageQuery params) {
        QueryBuilder<Suggestion> qb = this.dao.queryBuilder();

        // params is not read, so every suggestion is returned, lowest id first.
        qb.orderAsc(SuggestionDao.Properties.Id);

        return qb;
    }

    @Override
    protected void map(Suggestion entity, SuggestionModel model) {
        entity.setId(model.getId());
        // The id collection is kept as one text column, not as separate rows.
        entity.setEntityIds(Utility.convertToJsonString(model.getEntityIds()));
        entity.setIsLiked(model.isLiked);
    }

    @Override
    protected void map(SuggestionModel model) {

    }

    @Override
    protected Suggestion newEntity() {
        return new Suggestion();
    }
}
