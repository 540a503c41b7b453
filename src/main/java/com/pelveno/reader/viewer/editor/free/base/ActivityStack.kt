/*
 * Holds the app's live activities newest-first under one lock, and drops finished or destroyed
 * entries before most reads and changes. push adds at the front, top and findActivity read from
 * the front, and the finish methods end activities and trim the list. Classes are matched by
 * simple class name.
 */
package com.pelveno.reader.viewer.editor.free.base

import android.app.Activity
import kotlin.system.exitProcess

/**
 * Keeps track of live activities, most recent first.
 **/
object ActivityStack {
    private val lock = Any()
    private val activities = ArrayList<Activity>()

    /**
     * Rebuilds the list in place and returns that same list, so callers edit the stored stack;
     * call it only while holding lock.
     */
    private fun pruneActivities(): MutableList<Activity> {
        val valid = activities.filter { isAlive(it) }
        activities.clear()
        activities.addAll(valid)
        return activities
    }

    fun push(activity: Activity?) {
        synchronized(lock) {
            runCatching {
                if (isAlive(activity)) {
                    // Index 0 is the newest activity; pushing the same activity twice stores it
                    // twice.
                    pruneActivities().add(0, activity!!)
                }
            }
        }
    }

    fun top(): Activity? {
        return synchronized(lock) { pruneActivities().getOrNull(0) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> findActivity(clz: Class<T>): T? {
        return synchronized(lock) {
            // Matches by simple name, so the newest activity whose class has that name is
            // returned, even one from another package.
            pruneActivities().filter { isSameClass(it.javaClass, clz) }.getOrNull(0) as T?
        }
    }


    fun finishAllAndExit() {
        synchronized(lock) {
            pruneActivities().apply {
                forEach { it.finish() }
                clear()
                exitProcess(0)
            }
        }
    }


    fun finishAllExcept(clz: Class<*>) {
        synchronized(lock) {
            val aliveList = mutableListOf<Activity>()
            pruneActivities().apply {
                forEach {

                    // Keeps only the newest match: for [B, A1, C, A2] and class A, A1 stays while
                    // B, C and A2 are finished.
                    if (isSameClass(it.javaClass, clz) && aliveList.isEmpty()) {//if not yet found. should find only one alive.
                        aliveList.add(it)
                    } else {
                        it.finish()
                    }
                }
                clear()
                addAll(aliveList)
            }
        }
    }

    fun getAliveActivities(): List<Activity> {
        return synchronized(lock) { activities.filter { isAlive(it) }.toList() }
    }

    fun removeActivitiesOfSameClass(activity: Activity?) {
        synchronized(lock) {
            val filter = pruneActivities().filter { !isSameClass(it.javaClass, activity?.javaClass) }
            runCatching {
                activities.clear()
                activities.addAll(filter)
            }
        }

    }

    private fun isSameClass(cls0: Class<*>?, cls1: Class<*>?): Boolean {
        return cls0 != null && cls1 != null && cls0.simpleName == cls1.simpleName
    }

    fun isAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
