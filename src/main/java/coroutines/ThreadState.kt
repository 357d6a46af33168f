package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Is used as an updated thread context element at the time [updateThreadContext] is invoked
 * to collect all thread context elements in the given context and update them at the same time.
 * Is restored by [restoreThreadContext].
 */
internal class ThreadState(
    @JvmField val context: CoroutineContext,
    n: Int
) {
    private var index = 0
    /**
     * n must equal the number of ThreadContextElements appended. More appends overflow the arrays,
     * and fewer leave nulls that make the !! in restore throw.
     */
    private val values = arrayOfNulls<Any?>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        elements[index] = element as ThreadContextElement<Any?> // we need to avoid generic variance between Java and Kotlin here
        ++index
    }

    fun restore(context: CoroutineContext) {
        // Restores in reverse order of update, so the element installed last is undone first.
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
