/*
 * Stores and looks up size entries through greenDAO, each holding an id and a name taken from a
 * FilterModel. BaseRepository calls back into the query, map and newEntity hooks here: the query
 * methods build greenDAO QueryBuilders by id or by name, and map copies the model onto an entity.
 * createSize chains these, looking up the name first and calling create only when that lookup
 * returns null.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.ISizeRepository;
import com.app.pureple.data.entities.Size;
import com.app.pureple.data.entities.SizeDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class SizeRepository extends BaseRepository<Size, FilterModel> implements ISizeRepository {
    /**
     * The same DAO is passed to the base class and kept here so each query hook can start a new
     * QueryBuilder.
     */
    private AbstractDao<Size, Long> dao;

    public SizeRepository(IModelMapper<Size, FilterModel> mapper, AbstractDao<Size, Long> dao) {
        super(mapper, dao, SizeRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Size> query(Long id) {
        return this.dao.queryBuilder().where(SizeDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Size> query(PageQuery params) {
        QueryBuilder<Size> qb = this.dao.queryBuilder();

        // Despite its key, the value is matched exactly against the size name column; when the key
        // is absent every size row matches.
        if (params.contains("categoryName")) {
            qb.where(SizeDao.Properties.Name.eq(params.getString("categoryName")));
        }

        // Highest id first, so the newest rows lead the result.
        qb.orderDesc(SizeDao.Properties.Id);

        return qb;
    }

    @Override
    protected void map(Size entity, FilterModel model) {
        entity.setId(model.getId());
        entity.setName(model.getName());
    }

    @Override
    protected void map(FilterModel model) {

    }

    @Override
    protected Size newEntity() {
        return new Size();
    }

    @Override
    public void createSize(FilterModel model) {
        PageQuery p = new PageQuery();
        p.add("categoryName", model.getName());

        // A null result means no size with this name was found; only then is the model created,
        // which stops a second call with the same name from adding it again.
        FilterModel size = get(p);
        if (size == null) {
            create(model);
        }
    }
}
