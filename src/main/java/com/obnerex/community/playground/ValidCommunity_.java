/*
 * Describes the ValidCommunity entity to ObjectBox: its database name, entity id 4, its four
 * properties with id marked as the primary key, and the id getter and cursor factory the store
 * needs. The two URL properties are stored as String but are URI on the entity, with UriConverter
 * named as the converter between the two types. This matches what ValidCommunityCursor does in
 * put. The EntityInfo methods only return these static constants.
 */
package com.obnerex.community.playground;

import com.obnerex.community.supercharger.UriConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.net.URI;

/**
 * Properties for entity "ValidCommunity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ValidCommunity_ implements EntityInfo<ValidCommunity> {

    public static final String __DB_NAME = "ValidCommunity";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "ValidCommunity";

    public static final Class<ValidCommunity> __ENTITY_CLASS = ValidCommunity.class;

    public static final CursorFactory<ValidCommunity> __CURSOR_FACTORY = new ValidCommunityCursor.Factory();

    static final ValidCommunityIdGetter __ID_GETTER = new ValidCommunityIdGetter();

    /**
     * __INSTANCE is declared before the Property fields because each of them is built with it, and
     * static fields initialize in text order.
     */
    public final static ValidCommunity_ __INSTANCE = new ValidCommunity_();

    /**
     * String.class is the stored type and URI.class is the field type on the entity. UriConverter
     * converts between the two.
     */
    public final static Property<ValidCommunity>
            communityUrl = new Property<>(__INSTANCE, 0, 1, String.class, "communityUrl", false, "communityUrl", UriConverter.class, URI.class);

    public final static Property<ValidCommunity>
            loginUrl = new Property<>(__INSTANCE, 1, 2, String.class, "loginUrl", false, "loginUrl", UriConverter.class, URI.class);

    public final static Property<ValidCommunity>
            name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    public final static Property<ValidCommunity>
            id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");

    /**
     * The order follows the ordinals 0 to 3 given to each Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ValidCommunity>[] __ALL_PROPERTIES = new Property[]{
            communityUrl,
            loginUrl,
            name,
            id
    };

    public final static Property<ValidCommunity> __ID_PROPERTY = id;

    @Override
    public Class<ValidCommunity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<ValidCommunity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ValidCommunity> getIdProperty() {
        return id;
    }

    @Override
    public IdGetter<ValidCommunity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ValidCommunity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity's getter. ValidCommunityCursor.getId goes through this
     * getter.
     */
    static final class ValidCommunityIdGetter implements IdGetter<ValidCommunity> {
        @Override
        public long getId(ValidCommunity object) {
            return object.getId();
        }
    }

}
