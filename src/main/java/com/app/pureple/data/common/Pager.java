package com.app.pureple.data.common;

import de.greenrobot.dao.query.QueryBuilder;

public class Pager {
    /**
     * Loads every row the builder matches and maps each one into a single Page, in query order.
     * Any limit or offset must already be set on the builder.
     */
    public static <TEntity, TModel> Page<TModel> get(QueryBuilder<TEntity> builder, IModelMapper<TEntity, TModel> mapper) {
        Page<TModel> page = new Page<>();
        for (TEntity entity : builder.list()) {
            page.items.add(mapper.map(entity));
        }
        return page;
    }
}
