package com.obnerex.community.bridge

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

class ActionDispatcher {

    private val mapper = jacksonObjectMapper()

    sealed class DispatchResult {
        data class Ok(val action: Action) : DispatchResult()
        object InvalidAction : DispatchResult()
        data class InvalidJson(val error: Throwable) : DispatchResult()
    }

    /**
     * Maps the invoked Bridge action and its serialized JSON data to an Action sealed class instance.
     * The dispatch handler can fail if the action is invalid or the JSON data cannot be deserialized.
     */
    fun dispatch(name: String, data: String): DispatchResult {
        // Unknown names fail before any JSON is parsed.
        val actionKClass: ActionClass = Action.findByName(name) ?: return DispatchResult.InvalidAction

        // Any deserialization failure, such as a missing non-null recordId, becomes InvalidJson
        // instead of escaping to the caller.
        return try {
            DispatchResult.Ok(mapper.readValue(data, actionKClass.java))
        } catch (t: Throwable) {
            DispatchResult.InvalidJson(t)
        }
    }
}
