/*
 * Maps a URL property to and from its string column, passing null through unchanged in both
 * directions.
 */
package com.obnerex.community.supercharger

import io.objectbox.converter.PropertyConverter

import java.net.URL

class UrlConverter : PropertyConverter<URL, String> {
    /**
     * A malformed or unknown-protocol string makes URL throw MalformedURLException.
     */
    override fun convertToEntityProperty(databaseValue: String?) = databaseValue?.let { URL(it) }
    override fun convertToDatabaseValue(entityProperty: URL?) = entityProperty?.convertToDatabaseValue()
}
