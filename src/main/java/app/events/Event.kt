/*
 * Wraps a message and data into events posted on the default EventBus.
 */
package app.events

import org.greenrobot.eventbus.EventBus

class Event private constructor(var message: String, var data: Any? = null) {

    companion object {
        fun create(message: String, data: Any? = null): Event {
            return Event(message, data)
        }
    }

    /**
     * An overload rather than an override of equals(Any?), so it matches on message only when
     * called directly.
     */
    fun equals(other: Event): Boolean = other.message == message

    /**
     * Posts a fresh Event with this message and extra as data, not this event's data.
     */
    fun post(extra: Any? = null) {
        EventBus.getDefault().post(Event(message, extra))
    }

}
