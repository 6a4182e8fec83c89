/*
 * Describes the MenuItemsList entity to ObjectBox. Static fields hold the entity class, cursor
 * factory, id getter, property list and names, and each interface method returns one of them.
 * Static initializers run in declaration order, so __INSTANCE exists before the two properties
 * that reference it, and the static block fills __ALL_PROPERTIES and __ID_PROPERTY only after both
 * properties are built. MenuItemsListCursor reads the property id and the id getter from here.
 */
package com.obnerex.community.navigation;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * EntityInfo for "MenuItemsList".
 */
public final class MenuItemsList_ implements EntityInfo<MenuItemsList> {

    public static final Class<MenuItemsList> __ENTITY_CLASS = MenuItemsList.class;
    /**
     * One factory instance is shared and returned for every cursor request.
     */
    public static final CursorFactory<MenuItemsList> __CURSOR_FACTORY = new MenuItemsListCursor.Factory();
    static final MenuItemsListIdGetter __ID_GETTER = new MenuItemsListIdGetter();

    public static final Property<MenuItemsList>[] __ALL_PROPERTIES;
    public static final Property<MenuItemsList> __ID_PROPERTY;
    public static final MenuItemsList_ __INSTANCE = new MenuItemsList_();

    /**
     * The second argument matches the property's position in __ALL_PROPERTIES (0 here, 1 for id);
     * the third is the id MenuItemsListCursor caches as __ID_menuItems.
     */
    public static final Property<MenuItemsList> menuItems = new Property<>(__INSTANCE, 0, 1, String.class, "menuItems");
    /**
     * The true flag marks this long as the id property, the same object later assigned to
     * __ID_PROPERTY.
     */
    public static final Property<MenuItemsList> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

    static {
        __ALL_PROPERTIES = new Property[]{menuItems, id};
        __ID_PROPERTY = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<MenuItemsList>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MenuItemsList> getIdProperty() {
        return __ID_PROPERTY;
    }

    /** Link {@link io.objectbox.annotation.Id} to {@link MenuItemsList#getId()}. */
    static final class MenuItemsListIdGetter implements IdGetter<MenuItemsList> {
        @Override
        public long getId(MenuItemsList object) {
            // Reads the id straight from the entity, so it is 0 until the cursor's put assigns
            // one.
            return object.getId();
        }
    }

    @Override
    public Class<MenuItemsList> getEntityClass() {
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
    public IdGetter<MenuItemsList> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MenuItemsList> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final String __DB_NAME = "MenuItemsList";

    public static final String __ENTITY_NAME = __DB_NAME;

    /**
     * Returned by getEntityId; NativeNavigation_ uses a different value, so the two entity types
     * stay distinct.
     */
    public static final int __ENTITY_ID = 10;

}
