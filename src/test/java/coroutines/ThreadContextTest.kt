/*
 * Tests updateThreadContext, restoreThreadContext and threadContextSize with ThreadContextElement
 * instances that log each call and swap the thread-local current. A context without such elements
 * yields the NO_THREAD_ELEMENTS marker and causes no calls. One element yields its previous value
 * as the state. Several elements are updated in context order and restored in reverse, leaving
 * current as it began.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ThreadContextTest {
    private val log = mutableListOf<String>()
    private val current = ThreadLocal.withInitial { "none" }

    /**
     * Each instance takes its key from the key argument, so several can sit in one context; with a
     * shared key, a later element would replace an earlier one.
     */
    private inner class Named(val name: String, key: String) : ThreadContextElement<String> {
        override val key = object : CoroutineContext.Key<Named> { override fun toString() = key }
        override fun updateThreadContext(context: CoroutineContext): String {
            val old = current.get()
            current.set(name)
            log.add("update $name")
            // The value returned here is what restore later receives as oldState.
            return old
        }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            current.set(oldState)
            log.add("restore $name")
        }
    }

    @Test
    fun noElementsIsTheFastPath() {
        val context = CoroutineName("plain") + EmptyCoroutineContext
        val state = updateThreadContext(context, null)
        assertSame(NO_THREAD_ELEMENTS, state)
        restoreThreadContext(context, state)
        assertEquals(emptyList<String>(), log)
    }

    @Test
    fun oneElementIsUpdatedAndRestored() {
        val context = CoroutineName("plain") + Named("a", "A")
        val state = updateThreadContext(context, null)
        assertEquals("a", current.get())
        assertEquals("none", state)
        restoreThreadContext(context, state)
        assertEquals("none", current.get())
        assertEquals(listOf("update a", "restore a"), log)
    }

    @Test
    fun severalElementsAreRestoredInReverse() {
        val context = Named("a", "A") + CoroutineName("plain") + Named("b", "B") + Named("c", "C")
        // CoroutineName is not a ThreadContextElement, so only the three Named elements count.
        assertEquals(3, threadContextSize(context))
        val state = updateThreadContext(context, null)
        assertEquals("c", current.get())
        restoreThreadContext(context, state)
        assertEquals("none", current.get())
        assertEquals(listOf("update a", "update b", "update c", "restore c", "restore b", "restore a"), log)
    }
}
