/*
 * Stores MenuItemsList entities in an ObjectBox store: put packs the single string property into
 * one native collect call and writes the assigned id back, while the nested factory lets
 * MenuItemsList_ create a cursor for each transaction.
 */
package com.obnerex.community.navigation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "MenuItemsList".
 */
@SuppressWarnings("unchecked")
public final class MenuItemsListCursor extends Cursor<MenuItemsList> {
    private static final MenuItemsList_.MenuItemsListIdGetter ID_GETTER = MenuItemsList_.__ID_GETTER;

    private static final int __ID_menuItems = MenuItemsList_.menuItems.id;

    public MenuItemsListCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MenuItemsList_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MenuItemsList entity) {
        return ID_GETTER.getId(entity);
        }

    @Override
    public final long put(MenuItemsList entity) {
        String menuItems = entity.getMenuItems();
        // A property id of 0 makes the native call skip that slot, so a null menuItems string is
        // left unwritten rather than stored.
        int __id1 = menuItems != null ? __ID_menuItems : 0;

        // Only the first string slot is used; every other slot gets id 0 and no value, and the
        // entity's current id decides insert or update.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, menuItems, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Copying the returned id onto the entity makes a later put of the same object update it
        // instead of inserting again.
        entity.setId(__assignedId);
        return __assignedId;
        }

    static final class Factory implements CursorFactory<MenuItemsList> {
         @Override
         public Cursor<MenuItemsList> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MenuItemsListCursor(tx, cursor, boxStore);
        }
    }
}
