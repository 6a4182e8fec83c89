/*
 * Saves CachedFile entities, which hold a URL, body bytes, mimetype, encoding, status code, reason
 * phrase, keep flag and creation time, into an ObjectBox store. put splits the row into two native
 * calls: first the string and byte-array fields, then the scalars with the entity id, which
 * completes the write and returns the stored id. Property ids come from CachedFile_, and a
 * UriConverter owned by each cursor turns the URI into a String.
 */
package com.obnerex.community.supercharger;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.net.URI;

/**
 * Cursor for CachedFile class
 */
public final class CachedFileCursor extends Cursor<CachedFile> {
    private static final CachedFile_.CachedFileIdGetter ID_GETTER = CachedFile_.__ID_GETTER;


    private static final int __ID_url = CachedFile_.url.id;
    private static final int __ID_file = CachedFile_.file.id;
    private static final int __ID_mimetype = CachedFile_.mimetype.id;
    private static final int __ID_encoding = CachedFile_.encoding.id;
    private static final int __ID_statusCode = CachedFile_.statusCode.id;
    private static final int __ID_reasonPhrase = CachedFile_.reasonPhrase.id;
    private static final int __ID_keep = CachedFile_.keep.id;
    private static final int __ID_createdTime = CachedFile_.createdTime.id;
    /**
     * One converter per cursor instance; put uses it to store the URI as a String.
     */
    private final UriConverter urlConverter = new UriConverter();

    public CachedFileCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CachedFile_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CachedFile entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (same as {@link #put(Object)}).
     */
    @Override
    public final long put(CachedFile entity) {
        URI url = entity.getUrl();
        // A zero property id leaves that slot out of the row, so a null URL is not stored and the
        // converter is never called on null.
        int __id1 = url != null ? __ID_url : 0;
        String urlStr = __id1 != 0 ? urlConverter.convertToDatabaseValue(url) : null;

        String mimetype = entity.getMimetype();
        int __id2 = mimetype != null ? __ID_mimetype : 0;

        String encoding = entity.getEncoding();
        int __id3 = encoding != null ? __ID_encoding : 0;

        String reasonPhrase = entity.getReasonPhrase();
        int __id6 = reasonPhrase != null ? __ID_reasonPhrase : 0;

        byte[] file = entity.getFile();
        // The same null rule holds for every object field here: a null getter result gives
        // property id 0.
        int __id5 = file != null ? __ID_file : 0;

        // Opens the put with FIRST only and id 0, because the entity id goes into the later
        // COMPLETE call; the row is not finished until that call runs. The last two pairs are
        // unused padding.
        collect430000(cursor, 0, PUT_FLAG_FIRST,
            __id1, urlStr,
            __id2, mimetype,
            __id3, encoding,
            __id6, reasonPhrase,
            __id5, file,
            0, null,
            0, null);


        // Finishes the put with the entity id and the scalar fields, which can't be null, so their
        // property ids are always passed. keep is stored as a number: true becomes 1 and false 0.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
            __ID_createdTime      , entity.getCreatedTime(),
            __ID_statusCode, entity.getStatusCode(),
            __ID_keep, entity.getKeep() ? 1 : 0,
            0, 0);
        // Copied back so a new entity learns the id the store assigned.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<CachedFile> {
        public Cursor<CachedFile> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CachedFileCursor(tx, cursor, boxStore);
        }
    }
}
