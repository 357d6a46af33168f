package coroutines

/**
 * A named marker object, compared by identity only.
 */
internal class Symbol(@JvmField val symbol: String) {
    /**
     * Only the printed form uses the name; equality stays by identity.
     */
    override fun toString(): String = "<$symbol>"
}

/**
 * A node of a lock-free linked list.
 */
public open class LockFreeLinkedListNode

/**
 * Stands in a list's next reference for the node that it holds.
 */
internal class NodeHolder(@JvmField val node: LockFreeLinkedListNode)
