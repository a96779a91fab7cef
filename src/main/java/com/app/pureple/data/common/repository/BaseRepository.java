/*
 * Implements generic repository operations over a greenDAO AbstractDao, converting stored entities
 * E to models M through an IModelMapper. Subclasses supply a new empty entity and queries by id or
 * by PageQuery. They also supply two map hooks: one copies a model into an entity, the other adds
 * to a freshly mapped model. Each write operation notifies observers with OBSERVE_KEY as the data.
 */
package com.app.pureple.data.common.repository;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.pureple.data.common.IModel;
import com.app.pureple.data.common.IModelMapper;
import com.app.pureple.data.common.Page;
import com.app.pureple.data.common.PageInput;
import com.app.pureple.data.common.PageQuery;
import com.app.pureple.data.common.Pager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Observable;

public abstract class BaseRepository<E, M extends IModel> extends Observable implements IRepository<M> {

    private final IModelMapper<E, M> mapper;
    private final AbstractDao<E, Long> dao;
    public final String OBSERVE_KEY;

    private Handler handler;

    public BaseRepository(IModelMapper<E, M> mapper, AbstractDao<E, Long> dao, String OBSERVE_KEY) {
        this.mapper = mapper;
        this.dao = dao;
        this.OBSERVE_KEY = OBSERVE_KEY;
        // The handler is bound to the main looper, so posts from any thread run there. The
        // constructing thread does not need a looper of its own.
        handler = new Handler(Looper.getMainLooper());
    }

    // Observers are always notified on the main thread
    @Override
    public void notifyObservers(final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Observable only notifies after setChanged. Calling both inside the posted
                // Runnable keeps them paired on the main thread, and observers hear about a write
                // after the write has returned.
                setChanged();
                BaseRepository.super.notifyObservers(data);
            }
        });
    }

    @Override
    public M get(Long id) {
        // greenDAO's unique throws if more than one row matches, and returns null when none does.
        // In that case get returns null without calling the map(M) hook.
        E entity = query(id).unique();
        if (entity == null) return null;
        M m = mapper.map(entity);
        map(m);
        return m;
    }

    @Override
    public M get(PageQuery query) {
        E entity = query(query).unique();
        if (entity == null) return null;
        M m = mapper.map(entity);
        map(m);
        return m;
    }

    @Override
    public Page<M> page(PageInput input) {
        // Unlike get, page does not call the map(M) hook on its items.
        return Pager.get(query(input.query), mapper);
    }

    @Override
    public M update(Long id, M model) {
        // Precondition: a row with this id must exist, because unique returns null otherwise. The
        // returned model is mapped fresh from the entity, without the map(M) hook.
        E entity = query(id).unique();
        map(entity, model);
        dao.update(entity);

        notifyObservers(OBSERVE_KEY);

        return mapper.map(entity);
    }

    @Override
    public M create(M model) {
        Long id = model.getId();
        // A model that carries the id of a stored row is updated instead of inserted, so create
        // behaves as an upsert keyed on id; any other model is inserted, under its id if it has one.
        if (id != null && query(id).unique() != null) {
            return update(id, model);
        }
        // The new entity gets all of its fields, including any id, from map(entity, model) before
        // insert writes it.
        E entity = newEntity();
        map(entity, model);
        dao.insert(entity);
        notifyObservers(OBSERVE_KEY);

        return mapper.map(entity);
    }

    @Override
    public void delete(Long id) {
        E entity = query(id).unique();
        if (entity != null)
            dao.delete(entity);
        else
            Log.i("BaseRepo", "it is already deleted");
        // Observers are notified whether or not a row was actually deleted.
        notifyObservers(OBSERVE_KEY);

    }

    @Override
    public void deleteAll() {
        dao.deleteAll();
        notifyObservers(OBSERVE_KEY);

    }

    @Override
    public M getByServerId(String serverId) {
        // The subclass's query(PageQuery) must handle the serverId key. A server id that matches
        // more than one row makes unique throw.
        return get(new PageQuery("serverId", serverId));
    }

    protected abstract E newEntity();

    protected abstract QueryBuilder<E> query(Long id);

    protected abstract QueryBuilder<E> query(PageQuery page);

    protected abstract void map(M model);

    protected abstract void map(E entity, M model);

}
