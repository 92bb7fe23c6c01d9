/*
 * Tracks open activities as weak references in one shared stack so they can be finished together.
 * push records an activity and pop removes and finishes it. clearToMain finishes every live
 * activity, after the top one has started MainActivity.
 */
package com.solvotia.wt.main.util

import android.app.Activity
import android.content.Intent
import com.solvotia.wt.main.view.activity.MainActivity
import java.lang.ref.WeakReference
import java.util.Stack

class ActivityStack {
    /**
     * Created lazily on the first push; weak references let an activity be collected without an
     * explicit pop.
     */
    private var activityStack: Stack<WeakReference<Activity>>? = null

    fun push(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack<WeakReference<Activity>>()
        }
        activityStack!!.add(WeakReference<Activity>(activity))
    }

    fun pop(activity: Activity?) {
        if (activity != null) {
            if (activityStack != null) {
                val iterator = activityStack!!.iterator()
                while (iterator.hasNext()) {
                    // cleared references are dropped along the way
                    val a = iterator.next()!!.get() ?: iterator.remove()
                    if (a == activity) {
                        iterator.remove()
                    }
                }
                // The activity is finished once the stack exists, even if it was never found in
                // it.
                activity.finish()
            }
        }
    }

    fun clearToMain() {
        if (activityStack != null) {
            for (weakReference in activityStack!!) {
                val a = weakReference.get()
                if (a != null) {
                    // lastElement is the most recently pushed reference, so only the top activity
                    // launches MainActivity before finishing. The entries stay in the stack until
                    // pop removes them.
                    if (weakReference == activityStack!!.lastElement()) {
                        a.startActivity(Intent(a, MainActivity::class.java))
                    }
                    a.finish()
                }
            }
        }
    }

    object Singleton {
        val instance = ActivityStack()
    }

    companion object {
        /**
         * Returns the one instance held by Singleton, created when that object is first accessed.
         */
        fun getInstance(): ActivityStack {
            return Singleton.instance
        }
    }
}
