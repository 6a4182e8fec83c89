/*
 * Points to the playground EULA HTML page among the app's Android assets.
 */
package com.meltafen.facade.extensions

import java.net.URI

class Eula {
    val html = URI("file:///android_asset/playground-eula.html")
}
