package com.app.pureple.data.common;

/**
 * Turns a database entity into its model.
 */
public interface IModelMapper<E, M> {
    /**
     * A mapper may read other repositories; WardrobeMapper is given the category one.
     */
    M map(E entity);
}
