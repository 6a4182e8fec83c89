/*
 * Describes the CachedFile entity to ObjectBox: nine properties with their ordinals, property ids
 * and types, which one is the id, the entity id and names, plus the id getter and cursor factory.
 * url is declared with UriConverter and URI, so entities hold a URI while the stored value is a
 * String. The store calls the EntityInfo getters, each returning a static constant, and
 * CachedFileCursor reads the property ids and id getter directly, so each class depends on the
 * other's statics.
 */
package com.obnerex.community.supercharger;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.net.URI;

/**
 * Properties for entity CachedFile. Can be used for QueryBuilder and for referencing DB names.
 */
public final class CachedFile_ implements EntityInfo<CachedFile> {

    /**
     * Must stay ahead of the Property fields, which receive it in their constructors, because
     * static fields initialize from top to bottom.
     */
    public final static CachedFile_ __INSTANCE = new CachedFile_();

    // Leave initial spaces in line to keep column alignment
    //@formatter:off
    public static final Property<CachedFile>
        file = new Property<>(__INSTANCE, 1, 3, byte[].class, "file"),
        url = new Property<>(__INSTANCE, 0, 2, String.class, "url", false, "url", UriConverter.class, URI.class),
        id = new Property<>(__INSTANCE, 8, 1, long.class, "id", true, "id"),
        mimetype = new Property<>(__INSTANCE, 2, 4, String.class, "mimetype"),
        encoding = new Property<>(__INSTANCE, 3, 5, String.class, "encoding"),
        statusCode = new Property<>(__INSTANCE, 4, 7, int.class, "statusCode"),
        reasonPhrase = new Property<>(__INSTANCE, 5, 8, String.class, "reasonPhrase"),
        keep = new Property<>(__INSTANCE, 6, 10, boolean.class, "keep"),
        createdTime = new Property<>(__INSTANCE, 7, 9, long.class, "createdTime");
    //@formatter:on

    public final static Property<CachedFile>[] __ALL_PROPERTIES = new Property[]{
        url,
        file,
        mimetype,
        encoding,
        statusCode,
        reasonPhrase,
        keep,
        createdTime,
        id
    };

    /**
     * The id property has ordinal 8 and property id 1, and its true flag marks it as the id.
     * Ordinals run 0 to 8 in __ALL_PROPERTIES order, url first and id last, even though the fields
     * are declared in another order. Property ids differ from ordinals, and CachedFileCursor
     * passes the ids; for example, url is passed as 2, not its ordinal 0.
     */
    public final static Property<CachedFile> __ID_PROPERTY = id;

    public Property<CachedFile> getIdProperty() {
        return __ID_PROPERTY;
    }

    public Property<CachedFile>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final String __DB_NAME = "CachedFile";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "CachedFile";

    public static final Class<CachedFile> __ENTITY_CLASS = CachedFile.class;

    /**
     * Factory the store calls with a transaction and a native cursor handle to build a
     * CachedFileCursor.
     */
    public static final CursorFactory<CachedFile> __CURSOR_FACTORY = new CachedFileCursor.Factory();

    static final CachedFileIdGetter __ID_GETTER = new CachedFileIdGetter();

    /**
     * Reads the id through the entity's getter; shared by getIdGetter and CachedFileCursor.getId.
     */
    static final class CachedFileIdGetter implements IdGetter<CachedFile> {
        public long getId(CachedFile object) {
            return object.getId();
        }
    }

    public IdGetter<CachedFile> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<CachedFile> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public int getEntityId() {
        return __ENTITY_ID;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public String getDbName() {
        return __DB_NAME;
    }

    public Class<CachedFile> getEntityClass() {
        return __ENTITY_CLASS;
    }

}
