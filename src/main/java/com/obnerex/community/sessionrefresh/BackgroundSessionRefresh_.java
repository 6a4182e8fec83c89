/*
 * Describes the BackgroundSessionRefresh entity to ObjectBox: its two properties, which one is the
 * id, its entity id and names, and how to read ids and create cursors. The library reaches these
 * through the EntityInfo getters, each of which returns a static constant.
 * BackgroundSessionRefreshCursor reads the same statics directly, so the two classes refer to each
 * other while their classes initialize.
 */
package com.obnerex.community.sessionrefresh;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity BackgroundSessionRefresh. Can be used for QueryBuilder and for referencing DB names.
 */
public final class BackgroundSessionRefresh_ implements EntityInfo<BackgroundSessionRefresh> {

    /**
     * Declared before the Property fields because each Property constructor receives it and static
     * fields initialize in textual order; placed below them, the properties would get null.
     */
    public final static BackgroundSessionRefresh_ __INSTANCE = new BackgroundSessionRefresh_();

    // Leave initial spaces in line to keep column alignment
    //@formatter:off
    public static final Property<BackgroundSessionRefresh>
        backgroundTimeMs = new Property<>(__INSTANCE, 0, 1, long.class, "backgroundTimeMs"),
        id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");
    //@formatter:on

    public final static Property<BackgroundSessionRefresh>[] __ALL_PROPERTIES = new Property[]{
        backgroundTimeMs,
        id
    };

    /**
     * The id property has ordinal 1 and property id 2, and its true flag marks it as the id, while
     * backgroundTimeMs has ordinal 0 and property id 1; __ALL_PROPERTIES lists them in ordinal
     * order.
     */
    public final static Property<BackgroundSessionRefresh> __ID_PROPERTY = id;

    public Property<BackgroundSessionRefresh> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<BackgroundSessionRefresh>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final String __DB_NAME = "BackgroundSessionRefresh";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "BackgroundSessionRefresh";

    public static final Class<BackgroundSessionRefresh> __ENTITY_CLASS = BackgroundSessionRefresh.class;

    /**
     * Shared factory the store calls with a transaction and a native cursor handle to build a
     * BackgroundSessionRefreshCursor.
     */
    public static final CursorFactory<BackgroundSessionRefresh> __CURSOR_FACTORY = new BackgroundSessionRefreshCursor.Factory();

    static final BackgroundSessionRefreshIdGetter __ID_GETTER = new BackgroundSessionRefreshIdGetter();

    /**
     * Reads the id through the entity's getter; used by the store via getIdGetter and by the
     * cursor's getId.
     */
    static final class BackgroundSessionRefreshIdGetter implements IdGetter<BackgroundSessionRefresh> {
        public long getId(BackgroundSessionRefresh object) {
            return object.getId();
        }
    }

    public IdGetter<BackgroundSessionRefresh> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<BackgroundSessionRefresh> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<BackgroundSessionRefresh> getEntityClass() {
        return __ENTITY_CLASS;
    }

}
