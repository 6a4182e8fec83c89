/*
 * Describes the PlaygroundEula entity to ObjectBox: its database name, entity id 6, its three
 * properties with id marked as the key, and the id getter and cursor factory the store uses to
 * read ids and create PlaygroundEulaCursor instances. The Property constants also act as query
 * handles and supply the ids that the cursor's put writes under. Every EntityInfo method only
 * returns one of these static constants through the single __INSTANCE.
 */
package com.obnerex.community.playground;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PlaygroundEula". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PlaygroundEula_ implements EntityInfo<PlaygroundEula> {

    public static final String __DB_NAME = "PlaygroundEula";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "PlaygroundEula";

    public static final Class<PlaygroundEula> __ENTITY_CLASS = PlaygroundEula.class;

    public static final CursorFactory<PlaygroundEula> __CURSOR_FACTORY = new PlaygroundEulaCursor.Factory();

    static final PlaygroundEulaIdGetter __ID_GETTER = new PlaygroundEulaIdGetter();

    /**
     * __INSTANCE must stay above the Property fields because each Property is built with it.
     * Static fields initialize in text order, so moving it lower would hand them null.
     */
    public final static PlaygroundEula_ __INSTANCE = new PlaygroundEula_();

    /**
     * The arguments are ordinal, model id, type and name. PlaygroundEulaCursor reads .id from
     * these fields, so the second number is the property id that put writes under.
     */
    public final static Property<PlaygroundEula>
            version = new Property<>(__INSTANCE, 0, 1, int.class, "version");
    public final static Property<PlaygroundEula>
            hasAccepted = new Property<>(__INSTANCE, 1, 2, boolean.class, "hasAccepted");
    /**
     * The true flag marks id as the primary key, which both getIdProperty and __ID_PROPERTY
     * return.
     */
    public final static Property<PlaygroundEula>
            id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");

    @SuppressWarnings("unchecked")
    public final static Property<PlaygroundEula>[] __ALL_PROPERTIES = new Property[]{
            version,
            hasAccepted,
            id
    };

    public final static Property<PlaygroundEula> __ID_PROPERTY = id;

    @Override
    public Class<PlaygroundEula> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<PlaygroundEula>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PlaygroundEula> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<PlaygroundEula> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PlaygroundEula> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class PlaygroundEulaIdGetter implements IdGetter<PlaygroundEula> {
        @Override
        public long getId(PlaygroundEula object) {
            return object.getId();
        }
    }

}
