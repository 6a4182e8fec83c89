/*
 * Describes the BackgroundTimer entity to ObjectBox: its entity id and name, its three properties
 * with their ids and types, which property is the id, how to read an entity's id, and how to
 * create cursors for it. The static fields are set up in declaration order. __INSTANCE is built
 * before the Property fields, which take it as their first argument. Every interface method
 * returns one of these shared constants, so all callers get the same objects.
 */
package com.obnerex.community.activity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BackgroundTimer". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class BackgroundTimer_ implements EntityInfo<BackgroundTimer> {

    // @formatter:off
    public static final int __ENTITY_ID = 9;
    public static final String __ENTITY_NAME = "BackgroundTimer";
    public static final Class<BackgroundTimer> __ENTITY_CLASS = BackgroundTimer.class;
    public static final CursorFactory<BackgroundTimer> __CURSOR_FACTORY = new BackgroundTimerCursor.Factory();
    @Internal
    static final BackgroundTimerIdGetter __ID_GETTER = new BackgroundTimerIdGetter();
    public static final BackgroundTimer_ __INSTANCE = new BackgroundTimer_();

    /**
     * The Property arguments are the owning entity info, the ordinal position, the property id,
     * the Java type and the name. The cursor reads the property id, here 1, from the id field.
     */
    public static final Property<BackgroundTimer> name = new Property<>(__INSTANCE, 0, 1, String.class, "name");

    public static final Property<BackgroundTimer> stopTimeMs = new Property<>(__INSTANCE, 1, 2, long.class, "stopTimeMs");

    /**
     * The trailing true marks this as the id property, and "id" is its database name. Its ordinal
     * is 2 but its property id is 3, so code that writes to the store must use .id and not the
     * position.
     */
    public static final Property<BackgroundTimer> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

    /**
     * Entries are listed in ordinal order: name 0, stopTimeMs 1, id 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BackgroundTimer>[] __ALL_PROPERTIES = new Property[]{
            name,
            stopTimeMs,
            id
    };
    public static final Property<BackgroundTimer> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<BackgroundTimer> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns the database name, which here is the same string as __ENTITY_NAME.
        return __DB_NAME;
    }

    @Override
    public Property<BackgroundTimer>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BackgroundTimer> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BackgroundTimer> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BackgroundTimer> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class BackgroundTimerIdGetter implements IdGetter<BackgroundTimer> {
        @Override
        public long getId(BackgroundTimer object) {
            // BackgroundTimerCursor calls this getter through its cached ID_GETTER, so the id is
            // read straight from the entity without reflection.
            return object.getId();
        }
    }

    @Override
    public int getEntityId() {
        // The literal 9 has the same value as __ENTITY_ID.
        return 9;
    }

    public static final String __DB_NAME = "BackgroundTimer";
}
