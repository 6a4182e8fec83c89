// Stand-in for the Salesforce Mobile SDK's EventsObservable: SDK events (app created, login or main activity
// created, logout complete) handed to the registered observers.
package com.salesforce.androidsdk.util

import java.util.concurrent.CopyOnWriteArrayList

class EventsObservable private constructor() {

    enum class EventType { AppCreateComplete, LoginActivityCreateComplete, MainActivityCreateComplete, LogoutComplete }

    class Event(val type: EventType, val data: Any?)

    fun interface Observer {
        fun onEvent(event: Event)
    }

    private val observers = CopyOnWriteArrayList<Observer>()

    fun registerObserver(observer: Observer) {
        observers += observer
    }

    fun unregisterObserver(observer: Observer) {
        observers -= observer
    }

    @JvmOverloads
    fun notifyEvent(type: EventType, data: Any? = null) {
        val event = Event(type, data)
        observers.forEach { it.onEvent(event) }
    }

    companion object {
        private val INSTANCE = EventsObservable()

        @JvmStatic
        fun get(): EventsObservable = INSTANCE
    }
}
