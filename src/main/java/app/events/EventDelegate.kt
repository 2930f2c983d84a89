package app.events

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Builds a new Event on every read, so reads never share data.
 */
class EventDelegate : ReadOnlyProperty<Any?, Event> {
    // The event's message is the name of the delegated property
    override fun getValue(thisRef: Any?, property: KProperty<*>): Event {
        return Event.create(property.name)
    }
}
