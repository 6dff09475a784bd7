/*
 * Subclasses supply both conversion directions and both factory methods; this base holds no code
 * of its own that calls any of them.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.convert.base;

/**
 * Copies a wrapper W to its database entity E and back.
 */
public abstract class MmcBaseConvert<W, E> {

    public abstract W EntityConvertWrapper(E entity);

    public abstract E WrapperConvertEntity(W wrapper);

    protected abstract W newWrapperInstance();

    protected abstract E newEntityInstance();
}
