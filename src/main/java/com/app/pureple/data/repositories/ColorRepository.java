/*
 * Stores and retrieves color rows with greenDAO, converting between the Color entity and
 * FilterModel for BaseRepository. The query hooks select by id or by exact name, and createColor
 * checks for an existing name before inserting, so repeated calls with one name leave a single
 * row.
 */
package com.app.pureple.data.repositories;

import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.repository.BaseRepository;
import com.app.pureple.data.contracts.IColorRepository;
import com.app.pureple.data.entities.Color;
import com.app.pureple.data.entities.ColorDao;
import com.app.pureple.data.models.FilterModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

public class ColorRepository
        extends BaseRepository<Color, FilterModel> implements IColorRepository {
    /**
     * Kept locally so the query builders can reach the DAO; the base class gets the same instance.
     */
    private AbstractDao<Color, Long> dao;

    public ColorRepository(IModelMapper<Color, FilterModel> modelMapper, AbstractDao<Color, Long> dao) {
        super(modelMapper, dao, ColorRepository.class.getSimpleName());
        this.dao = dao;
    }

    @Override
    protected QueryBuilder<Color> query(Long id) {
        return this.dao.queryBuilder().where(ColorDao.Properties.Id.eq(id));
    }

    @Override
    protected QueryBuilder<Color> query(PageQuery pageQuery) {
        final QueryBuilder<Color> queryBuilder = this.dao.queryBuilder();

        // The "categoryName" key serves as the name filter here; when it is absent, all colors are
        // returned.
        if (pageQuery.contains("categoryName")) {
            queryBuilder.where(ColorDao.Properties.Name.eq(pageQuery.getString("categoryName")));
        }

        // Rows come back with the highest id first.
        queryBuilder.orderDesc(ColorDao.Properties.Id);

        return queryBuilder;
    }

    @Override
    protected void map(Color color, FilterModel filterModel) {
        // Copies only id and name; the reverse hook below copies nothing back onto the model.
        color.setId(filterModel.getId());
        color.setName(filterModel.getName());
    }

    @Override
    protected void map(FilterModel filterModel) {return;}

    @Override
    protected Color newEntity() {
        return new Color();
    }

    @Override
    public void createColor(FilterModel filterModel) {
        final PageQuery pageQuery = new PageQuery();
        pageQuery.add("categoryName", filterModel.getName());

        // A null lookup result is taken to mean the color is new, and only then is it inserted.
        FilterModel result = get(pageQuery);

        if (result == null) {
            create(filterModel);
        }
    }
}
