/*
 * Describes the Session entity to ObjectBox: its entity id and name, its four properties, the id
 * property, an id getter and the cursor factory. __INSTANCE is created before the Property fields
 * because each one is built with it. Every interface method returns one of these shared static
 * objects. The property ids are not consecutive (id 1, sessionId 2, startTimeMs 5, endTimeMs 6),
 * so SessionCursor reads them from the .id of each Property instead of counting positions.
 */
package com.obnerex.community.ailtn;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Session". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class Session_ implements EntityInfo<Session> {

    // @formatter:off
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Session";
    public static final Class<Session> __ENTITY_CLASS = Session.class;
    public static final CursorFactory<Session> __CURSOR_FACTORY = new SessionCursor.Factory();
    @Internal
    static final SessionIdGetter __ID_GETTER = new SessionIdGetter();
    public static final Session_ __INSTANCE = new Session_();

    /**
     * The arguments are the entity info, ordinal 0, property id 2, the String type and the name.
     */
    public static final Property<Session> sessionId = new Property<>(__INSTANCE, 0, 2, String.class, "sessionId");

    public static final Property<Session> startTimeMs = new Property<>(__INSTANCE, 1, 5, long.class, "startTimeMs");

    public static final Property<Session> endTimeMs = new Property<>(__INSTANCE, 2, 6, long.class, "endTimeMs");

    /**
     * true marks this as the id property. Its ordinal is 3, but its property id is 1.
     */
    public static final Property<Session> id = new Property<>(__INSTANCE, 3, 1, long.class, "id", true, "id");

    /**
     * Entries are listed in ordinal order 0 to 3, matching the ordinals given in the constructors.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Session>[] __ALL_PROPERTIES = new Property[]{
            sessionId,
            startTimeMs,
            endTimeMs,
            id
    };
    public static final Property<Session> __ID_PROPERTY = id;
    // @formatter:on

    @Override
    public Class<Session> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns the database name, which is the same string as __ENTITY_NAME.
        return __DB_NAME;
    }

    @Override
    public Property<Session>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Session> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Session> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Session> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class SessionIdGetter implements IdGetter<Session> {
        @Override
        public long getId(Session object) {
            // SessionCursor.getId goes through this getter, which reads the id field of the entity
            // directly.
            return object.getId();
        }
    }

    @Override
    public int getEntityId() {
        // The literal 2 has the same value as __ENTITY_ID.
        return 2;
    }

    public static final String __DB_NAME = "Session";
}
