/*
 * Stores BackgroundTimer entities through an ObjectBox cursor. The property ids are read once from
 * BackgroundTimer_ into static fields. On each put, the name and stop time go into one native
 * collect call together with the entity's current id, and the id the store returns is written back
 * onto the entity. BackgroundTimer_ holds the nested Factory, and ObjectBox uses it to build one
 * cursor per transaction.
 */
package com.obnerex.community.activity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class BackgroundTimerCursor extends Cursor<BackgroundTimer> {
    private static final BackgroundTimer_.BackgroundTimerIdGetter ID_GETTER = BackgroundTimer_.__ID_GETTER;

    private final static int __ID_name = BackgroundTimer_.name.id;
    private final static int __ID_stopTimeMs = BackgroundTimer_.stopTimeMs.id;

    public BackgroundTimerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BackgroundTimer_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BackgroundTimer entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BackgroundTimer entity) {
        String name = entity.getName();
        // A null name is sent with property id 0, so the native side skips that string slot
        // instead of storing a value.
        int __id1 = name != null ? __ID_name : 0;

        // The flag value 3 combines the first and complete put flags, because the whole entity
        // fits in this one call. Slots this entity does not use are passed as id 0 with null or 0
        // values.
        long __assignedId = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, 0, null,
                __ID_stopTimeMs, entity.getStopTimeMs(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the returned id back means a new entity, whose id is 0, takes the id the store
        // assigned, so a later put updates that row instead of inserting another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<BackgroundTimer> {
        @Override
        public Cursor<BackgroundTimer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BackgroundTimerCursor(tx, cursor, boxStore);
        }
    }
}
