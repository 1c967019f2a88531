/*
 * Property delegate that builds a value on demand and holds it weakly, rebuilding it under the
 * lock once garbage collection clears it.
 */
package app.device

import java.lang.ref.WeakReference

import kotlin.reflect.KProperty

class WeakLazy<T>(private val valueBuilder: () -> T, lock: Any?) {
    private val lock = lock ?: this

    private var weakValue : WeakReference<T>? = null

    /**
     * Starts at -1, so after the first build it counts rebuilds.
     */
    var computeCount = -1

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(lock){
            var value =  weakValue?.get()

            if (value == null) {
                computeCount ++
                value = valueBuilder()
                weakValue = WeakReference(value)
            }


            return value as T
        }
    }
}

fun <T> weakLazy(lock: Any? = null, valueBuilder: () -> T): WeakLazy<T> = WeakLazy(valueBuilder, lock)
