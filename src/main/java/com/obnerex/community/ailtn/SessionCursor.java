/*
 * Stores Session entities through an ObjectBox cursor. The ids of the session-id string and of the
 * start and end times are read once from Session_ into static fields. Each put sends all three
 * values and the entity's current id in one native collect call, then writes the id the store
 * returns back onto the entity. Session_ holds the nested Factory that ObjectBox uses to open a
 * cursor for each transaction.
 */
package com.obnerex.community.ailtn;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SessionCursor extends Cursor<Session> {
    private static final Session_.SessionIdGetter ID_GETTER = Session_.__ID_GETTER;

    private final static int __ID_sessionId = Session_.sessionId.id;
    private final static int __ID_startTimeMs = Session_.startTimeMs.id;
    private final static int __ID_endTimeMs = Session_.endTimeMs.id;

    public SessionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Session_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Session entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Session entity) {
        String sessionId = entity.getSessionId();
        // A null sessionId is sent with property id 0, so that string slot is skipped instead of
        // being written.
        int __id1 = sessionId != null ? __ID_sessionId : 0;

        // Both time values go into long slots, each paired with its own property id. Because FIRST
        // and COMPLETE are both set, this single call writes the whole entity. Every other slot is
        // left as id 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, sessionId, 0, null, 0, null, 0, null,
                __ID_startTimeMs, entity.getStartTimeMs(), __ID_endTimeMs, entity.getEndTimeMs(), 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0);
        // Writing the assigned id back makes a new session, whose id is 0, keep the id the store
        // gave it, so a later put updates that row.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Session> {
        @Override
        public Cursor<Session> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SessionCursor(tx, cursor, boxStore);
        }
    }
}
