/*
 * Annotation carrying a JavaScript-facing name, kept at runtime for reflection.
 */
package com.obnerex.community.bridge

@Retention(AnnotationRetention.RUNTIME)
internal annotation class JavaScriptName(val name: String)
