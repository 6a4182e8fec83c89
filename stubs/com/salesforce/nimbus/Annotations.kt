// Stand-in for Nimbus core's plugin annotations, written from this project's plugins: the name a plugin
// is known by in JavaScript, and the methods the page may call.
package com.salesforce.nimbus

@Target(AnnotationTarget.CLASS)
annotation class PluginOptions(val name: String)

@Target(AnnotationTarget.FUNCTION)
annotation class BoundMethod
