/*
 * An inline value class that holds a nullable contact id string as its own type.
 */
package com.obnerex.community.app

@JvmInline
value class ContactId(val value: String?)
