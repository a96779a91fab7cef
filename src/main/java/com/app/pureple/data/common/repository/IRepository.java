/*
 * Contract for the local repositories, typed by their model: lookups by id, query or server id, a
 * page of rows for a PageInput, and create, update and delete.
 */
package com.app.pureple.data.common.repository;

import com.app.pureple.data.common.IModel;
import com.app.pureple.data.common.Page;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;

/**
 * The reads and writes every local repository offers.
 */
public interface IRepository<M extends IModel> {
    M get(Long id);

    M get(PageQuery query);

    Page<M> page(PageInput input);

    M update(Long id, M model);

    M create(M model);

    void delete(Long id);

    void deleteAll();

    M getByServerId(String serverId);
}
