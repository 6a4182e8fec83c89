/*
 * Describes the NativeNavigation entity to ObjectBox. Static fields hold the entity class, cursor
 * factory, id getter, the two properties and the entity names and id, and every interface method
 * just returns one of these shared values. Field order matters: __INSTANCE is created before
 * payloadJson and id, which pass it in, and the static block runs after both exist to build
 * __ALL_PROPERTIES and choose __ID_PROPERTY. NativeNavigationCursor depends on the payloadJson
 * property id and on __ID_GETTER.
 */
package com.obnerex.community.navigation;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for "NativeNavigation".
 */
public final class NativeNavigation_ implements EntityInfo<NativeNavigation> {

    public static final Class<NativeNavigation> __ENTITY_CLASS = NativeNavigation.class;
    /**
     * Shared by all callers of getCursorFactory; it creates a new NativeNavigationCursor per
     * request.
     */
    public static final CursorFactory<NativeNavigation> __CURSOR_FACTORY = new NativeNavigationCursor.Factory();
    static final NativeNavigationIdGetter __ID_GETTER = new NativeNavigationIdGetter();

    public static final Property<NativeNavigation>[] __ALL_PROPERTIES;
    public static final Property<NativeNavigation> __ID_PROPERTY;
    /**
     * Must stay declared before the properties, since their constructors receive it and would get
     * null otherwise.
     */
    public static final NativeNavigation_ __INSTANCE = new NativeNavigation_();

    /**
     * Position 0 in __ALL_PROPERTIES; its property id is what NativeNavigationCursor caches as
     * __ID_payloadJson.
     */
    public static final Property<NativeNavigation> payloadJson = new Property<>(__INSTANCE, 0, 3, String.class, "payloadJson");
    /**
     * Flagged as the id property and reused as __ID_PROPERTY in the static block.
     */
    public static final Property<NativeNavigation> id = new Property<>(__INSTANCE, 1, 4, long.class, "id", true, "id");

    static {
        __ALL_PROPERTIES = new Property[]{payloadJson, id};
        __ID_PROPERTY = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<NativeNavigation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NativeNavigation> getIdProperty() {
        return __ID_PROPERTY;
    }

    /** Link {@link io.objectbox.annotation.Id} to {@link NativeNavigation#getId()}. */
    static final class NativeNavigationIdGetter implements IdGetter<NativeNavigation> {
        @Override
        public long getId(NativeNavigation object) {
            // Returns the entity's own id, 0 before the first put.
            return object.getId();
        }
    }

    @Override
    public Class<NativeNavigation> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<NativeNavigation> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NativeNavigation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "NativeNavigation";

    public static final String __ENTITY_NAME = __DB_NAME;

    /**
     * getEntityId returns this value, distinct from the one MenuItemsList_ uses.
     */
    public static final int __ENTITY_ID = 7;

}
