/*
 * Writes BackgroundSessionRefresh entities into an ObjectBox store through a native cursor,
 * mapping the backgroundTimeMs field and the id. Its nested Factory builds the cursor and is
 * exposed by BackgroundSessionRefresh_, and the cursor reads property ids and the id getter from
 * that class's statics.
 */
package com.obnerex.community.sessionrefresh;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for BackgroundSessionRefresh class
 */
public final class BackgroundSessionRefreshCursor extends Cursor<BackgroundSessionRefresh> {
    private static final BackgroundSessionRefresh_.BackgroundSessionRefreshIdGetter ID_GETTER = BackgroundSessionRefresh_.__ID_GETTER;


    private static final int __ID_backgroundTimeMs = BackgroundSessionRefresh_.backgroundTimeMs.id;

    public BackgroundSessionRefreshCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BackgroundSessionRefresh_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BackgroundSessionRefresh entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (same as {@link #put(Object)}).
     */
    @Override
    public final long put(BackgroundSessionRefresh entity) {

        // One call carries the whole row, so both FIRST and COMPLETE are set, and the unused slots
        // are padded with zero ids and values. An entity id of 0 makes the store assign a new id.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
            __ID_backgroundTimeMs      , entity.getBackgroundTimeMs(),
            0, 0, 0, 0, 0, 0);
        // Written back so a newly inserted entity holds the id the store assigned.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<BackgroundSessionRefresh> {
        public Cursor<BackgroundSessionRefresh> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BackgroundSessionRefreshCursor(tx, cursor, boxStore);
        }
    }
}
