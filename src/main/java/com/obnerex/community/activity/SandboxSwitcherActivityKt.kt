/*
 * Maps typed servers to switcher labels and builds the label list for the screen, marking the
 * label of the server that is currently selected.
 */
package com.obnerex.community.activity

import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.salesforce.androidsdk.config.LoginServerManager
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3

/**
 *  returns the label corresponding to the Server object
 */
val Server.label: Label?
    get() = when (this) {
        is Server.Production -> Label.Production
        is Server.Sandbox -> Label.Sandbox
        is Server.Custom -> Label.Custom
        else -> null
    }

/**
 *  return the label list
 *
 *  @param loginServerManager LoginServerManager instance
 *
 *  @param facade AndroidFacade3 instance
 */
fun getLabels(
    loginServerManager: LoginServerManager,
    facade: AndroidFacade3
): LabelList {
    // Only a Publisher build type is supported; any other build type throws IllegalStateException.
    return when (val buildType = facade.buildTypeX) {
        is BuildTypeX.Publisher -> {
            // Sandbox is offered only when the build defines a sandbox server.
            when (buildType.sandboxServer) {
                null -> listOf(
                    Label.Production,
                    Label.Custom
                )
                else -> {
                    listOf(
                        Label.Production,
                        Label.Sandbox,
                        Label.Custom
                    )
                }
            }
        }
        else -> throw IllegalStateException("Unsupported build type: $buildType")
    }.let {
        // If the selected server has no label in the list, the index falls back to 0. For example,
        // with no sandbox server and Sandbox selected, indexOf gives -1, so Production is chosen;
        // with Custom selected in the three-item list, the index is 2.
        it.indexOf(loginServerManager.selected.label).let { index ->
            LabelList(
                labels = it,
                selectedIdx = if (index == -1) 0 else index
            )
        }
    }
}
