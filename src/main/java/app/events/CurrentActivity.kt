/*
 * Remembers the last activity set, returning null once it is collected.
 */
package app.events

import android.app.Activity
import java.lang.ref.WeakReference

object CurrentActivity {

    /**
     * Weak so this holder never keeps an activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null

    fun getActivity() = activityRef?.get()

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

}
