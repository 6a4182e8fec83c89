// Stand-in for the Salesforce Mobile SDK's FileLogger: a component's log lines in a file of the app's own,
// read back and removed in one go.
package com.salesforce.androidsdk.analytics.logger

import android.content.Context
import java.io.File

class FileLogger(context: Context, componentName: String) {

    private val file = File(context.filesDir, "logs/$componentName.log")

    @Synchronized
    fun addLogLine(line: String) {
        file.parentFile?.mkdirs()
        file.appendText(line.replace("\n", "\n\t") + "\n")
    }

    @Synchronized
    fun readAndRemoveFileAsList(): List<String> {
        if (!file.exists()) return emptyList()
        return file.readLines().also { file.delete() }
    }
}
