/*
 * Maps a URI property to and from its string column, passing null through unchanged in both
 * directions.
 */
package com.obnerex.community.supercharger

import io.objectbox.converter.PropertyConverter

import java.net.URI

class UriConverter : PropertyConverter<URI, String> {
    /**
     * A malformed stored string makes URI throw URISyntaxException here.
     */
    override fun convertToEntityProperty(databaseValue: String?) = databaseValue?.let { URI(it) }
    override fun convertToDatabaseValue(entityProperty: URI?) = entityProperty?.convertToDatabaseValue()
}
