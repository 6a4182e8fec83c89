/*
 * Writes PlaygroundEula entities into an ObjectBox store. put packs the version and hasAccepted
 * values, each paired with its property id, into one native collect call, then writes the id the
 * store used back onto the entity. The property ids and the id getter come from the
 * PlaygroundEula_ metadata, which creates this cursor for a given transaction through the nested
 * Factory.
 */
package com.obnerex.community.playground;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for PlaygroundEula.
 */
public final class  PlaygroundEulaCursor extends Cursor<PlaygroundEula> {

    // Fields / properties
    private static final PlaygroundEula_.PlaygroundEulaIdGetter ID_GETTER = PlaygroundEula_.__ID_GETTER;
    private static final int __ID_version = PlaygroundEula_.version.id;
    private static final int __ID_hasAccepted = PlaygroundEula_.hasAccepted.id;

    public PlaygroundEulaCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaygroundEula_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PlaygroundEula entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PlaygroundEula entity) {
      // hasAccepted is stored as 1 or 0 in an int slot. The trailing zero pairs fill the unused
      // slots of this fixed-arity collect call.
      long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
              __ID_version, entity.getVersion(),
              __ID_hasAccepted, entity.getHasAccepted() ? 1 : 0,
              0, 0, 0, 0);
      // Setting the returned id on the entity makes a later put of the same object update that row
      // rather than insert a new one.
      entity.setId(__assignedId);
      return __assignedId;
    }


    static final class Factory implements CursorFactory<PlaygroundEula> {
        @Override
        public Cursor<PlaygroundEula> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlaygroundEulaCursor(tx, cursor, boxStore);
        }
    }
}
