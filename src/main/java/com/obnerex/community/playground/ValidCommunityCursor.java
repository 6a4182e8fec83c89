/*
 * Writes ValidCommunity entities to an ObjectBox store. put converts the two URI fields to stored
 * strings through UriConverter, leaves out any field that is null, and passes the rest with their
 * property ids to one native collect call. It then sets the id the store used back on the entity.
 * The property ids and the id getter come from ValidCommunity_, whose cursor factory builds this
 * class through the nested Factory.
 */
package com.obnerex.community.playground;

import com.obnerex.community.supercharger.UriConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.net.URI;

/**
 * Cursor class for ValidCommunity.
 */
public final class  ValidCommunityCursor extends Cursor<ValidCommunity> {

    // Fields / properties
    private static final ValidCommunity_.ValidCommunityIdGetter ID_GETTER = ValidCommunity_.__ID_GETTER;
    private static final int __ID_communityUrl = ValidCommunity_.communityUrl.id;
    private static final int __ID_loginUrl = ValidCommunity_.loginUrl.id;
    private static final int __ID_name = ValidCommunity_.name.id;

    /**
     * This cursor owns two converter instances, one for each URI property.
     */
    private final UriConverter communityUrlConverter = new UriConverter();
    private final UriConverter loginUrlConverter = new UriConverter();

    public ValidCommunityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ValidCommunity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ValidCommunity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ValidCommunity entity) {
        URI communityUrl = entity.getCommunityUrl();
        // A null value gets property id 0, which tells the collect call to skip that slot. The
        // converter runs only when the id is nonzero, so it is never passed null. For example, a
        // null loginUrl sends 0 and null for that pair.
        int __id1 = communityUrl != null ? __ID_communityUrl : 0;
        URI loginUrl = entity.getLoginUrl();
        int __id2 = loginUrl != null ? __ID_loginUrl : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;

        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, __id1 != 0 ? communityUrlConverter.convertToDatabaseValue(communityUrl) : null, __id2, __id2 != 0 ? loginUrlConverter.convertToDatabaseValue(loginUrl) : null, __id3, name, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0f, 0, 0);
        // Writing the id back ties the object to its stored row for later puts.
        entity.setId(__assignedId);
        return __assignedId;
    }


    static final class Factory implements CursorFactory<ValidCommunity> {
        @Override
        public Cursor<ValidCommunity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ValidCommunityCursor(tx, cursor, boxStore);
        }
    }
}
