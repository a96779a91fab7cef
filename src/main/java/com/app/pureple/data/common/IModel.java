package com.app.pureple.data.common;

import java.io.Serializable;

/**
 * A model with a local database id; models travel between screens as Serializable extras.
 */
public interface IModel extends Serializable {
    /**
     * A boxed Long, so a model's id may be null.
     */
    Long getId();

    void setId(Long id);
}
