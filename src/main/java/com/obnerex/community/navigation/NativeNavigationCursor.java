/*
 * Stores NativeNavigation entities in an ObjectBox store. put reads the payloadJson string, passes
 * it with the entity's id to one native collect call, and sets the returned id on the entity. The
 * nested factory, held by NativeNavigation_, builds one cursor per transaction and native cursor
 * handle.
 */
package com.obnerex.community.navigation;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "NativeNavigation".
 */
@SuppressWarnings("unchecked")
public final class NativeNavigationCursor extends Cursor<NativeNavigation> {
    private static final NativeNavigation_.NativeNavigationIdGetter ID_GETTER = NativeNavigation_.__ID_GETTER;

    /**
     * Cached once from NativeNavigation_ so each put avoids looking up the property.
     */
    private static final int __ID_payloadJson = NativeNavigation_.payloadJson.id;

    public NativeNavigationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NativeNavigation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NativeNavigation entity) {
        return ID_GETTER.getId(entity);
        }

    @Override
    public final long put(NativeNavigation entity) {
        String payloadJson = entity.getPayloadJson();
        // Property id 0 tells the native call to ignore the slot, so a null payloadJson is simply
        // not written.
        int __id2 = payloadJson != null ? __ID_payloadJson : 0;

        // The remaining string and numeric slots are all passed as id 0 with no value, leaving
        // payloadJson as the only stored field.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, payloadJson, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back ties the object to its stored row for later updates.
        entity.setId(__assignedId);
        return __assignedId;
        }

    static final class Factory implements CursorFactory<NativeNavigation> {
         @Override
         public Cursor<NativeNavigation> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NativeNavigationCursor(tx, cursor, boxStore);
        }
    }
}
