// Stand-in for Nimbus core's Runtime, written from this project's plugin binders: calls a JavaScript
// function of the page with encoded arguments.
package com.salesforce.nimbus

interface Runtime<JavascriptEngine, EncodedType> {
    fun invoke(
        functionName: String,
        args: Array<JSONEncodable<EncodedType>?> = emptyArray(),
        callback: ((EncodedType?) -> Unit)? = null
    )
}
