// Stand-in for Nimbus core's Binder, written from this project's plugin binders: it joins a plugin
// to a JavaScript engine, which reaches it under pluginName, and holds the engine's Runtime while bound.
package com.salesforce.nimbus

interface Binder<JavascriptEngine, EncodedType> {
    val plugin: Plugin
    val pluginName: String

    fun bind(runtime: Runtime<JavascriptEngine, EncodedType>)

    fun unbind(runtime: Runtime<JavascriptEngine, EncodedType>)

    fun releaseObjects()
}
