// Stand-in for Nimbus core's Plugin, written from this project's plugins: the native side of a bridge
// plugin, told when it joins a Runtime and when it leaves it.
package com.salesforce.nimbus

interface Plugin {
    fun <JavascriptEngine, EncodedType> customize(runtime: Runtime<JavascriptEngine, EncodedType>) {}

    fun <JavascriptEngine, EncodedType> cleanup(runtime: Runtime<JavascriptEngine, EncodedType>) {}
}
