package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * NO_THREAD_ELEMENTS is used as a bound value in [updateThreadContext] and [restoreThreadContext]
 * is performed as a "fast-path" to avoid an array allocation when there are no [ThreadContextElement] in the context.
 */
@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * The method saves previous context of current thread and installs new one.
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is a count the caller already computed. Either way the value is 0, the
    // one ThreadContextElement itself, or an Int of at least 2.
    val oldValue = oldState ?: threadContextSize(context)
    when {
        // Fast path with no allocation. restoreThreadContext returns at once when it gets this
        // symbol back.
        oldValue == 0 -> return NO_THREAD_ELEMENTS
        // An Int here means two or more elements. Each one is updated, and its previous value is
        // kept in a ThreadState sized to that count.
        oldValue is Int -> return context.fold(ThreadState(context,oldValue), updateAll)
        else -> return (oldValue as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}



/**
 * Counts the [ThreadContextElement]s in [context]: `0` if there are none,
 * the element itself if there is exactly one, otherwise their number as an [Int].
 */
internal fun threadContextSize(context: CoroutineContext): Any =
    context.fold(0, countAll)!!

private val countAll = { count: Any?, element: CoroutineContext.Element ->
    if (element !is ThreadContextElement<*>) {
        // Elements that are not ThreadContextElement leave the count as it is.
        count // not "to be restored"
    } else {
        // The first element found replaces 0, a second one turns it into 2, and later ones add 1.
        // For three elements the fold goes 0 -> element -> 2 -> 3.
        when (count) {
            is Int -> if (count == 0) element else count + 1
            else -> 2
        }
    }
}

/**
 * The method restores previous context of current thread.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return
        oldState is ThreadState -> oldState.restore(context)
        else -> { // slow-path
            // In the single-element case oldState is that element's own saved value, so the same
            // first element is found again to restore it.
            val element = context.fold(null, findOne)
            (element as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
        }
    }
}

private val findOne = { target: ThreadContextElement<*>?, element: CoroutineContext.Element ->
    if (target != null) target else if (element is ThreadContextElement<*>) element else null
}

private val updateAll =
    { state: ThreadState, element: CoroutineContext.Element ->
        if (element is ThreadContextElement<*>) {
            state.append(element, element.updateThreadContext(state.context))
        }
        state
    }
