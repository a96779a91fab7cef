/*
 * Stores and looks up status entries through greenDAO, each holding an id and a name taken from a
 * FilterModel. BaseRepository calls back into the query, map and newEntity hooks here: the query
 * methods build greenDAO QueryBuilders by id or by exact name, and map copies the model onto an
 * entity. createStatus chains these, querying the name first and calling create only when that
 * lookup returns null.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IStatusRepository;
import com.app.pureple.data.entities.Status;
import com.app.pureple.data.entities.StatusDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class StatusRepository extends BaseRepository<Status, FilterModel> implements IStatusRepository {
    /**
     * The same DAO is passed to the base class and kept here so each query hook can start a new
     * QueryBuilder.
     */
    private AbstractDao<Status, Long> dao;

    public StatusRepository(IModelMapper<Status, FilterModel> mapper, AbstractDao<Status, Long> dao) {
        super(mapper, dao, StatusRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Status> query(Long id) {
        return this.dao.queryBuilder().where(StatusDao.Properties.Id.eq(id));

    }

    @Override
    protected QueryBuilder<Status> query(PageQuery params) {
        QueryBuilder<Status> qb = this.dao.queryBuilder();

        // The value under this key is compared for equality with the status name; without the key
        // the query spans the whole table.
        if (params.contains("categoryName")) {
            qb.where(StatusDao.Properties.Name.eq(params.getString("categoryName")));
        }

        // Descending id order puts the most recently inserted statuses first.
        qb.orderDesc(StatusDao.Properties.Id);

        return qb;
    }

    @Override
    protected void map(Status entity, FilterModel model) {
        entity.setId(model.getId());
        entity.setName(model.getName());
    }

    @Override
    protected void map(FilterModel model) {

    }

    @Override
    protected Status newEntity() {
        return new Status();
    }

    @Override
    public void createStatus(FilterModel model) {
        PageQuery p = new PageQuery();
        p.add("categoryName", model.getName());

        // A null here means no status with that name exists, so create runs only for new names and
        // repeated calls do not add duplicates.
        FilterModel status = get(p);
        if (status == null) {
            create(model);
        }
    }
}
