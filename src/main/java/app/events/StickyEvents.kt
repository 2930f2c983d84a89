/*
 * Each access builds a new Event whose message is the property name.
 */
package app.events

object StickyEvents {

    val recommendApplySuccess by EventDelegate()
    val speechViceSuccess by EventDelegate()
    val superDoubleRefresh by EventDelegate()
    

}
