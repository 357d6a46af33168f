package coroutines

/**
 * A private sentinel that is only ever compared by identity. conditionFalse exposes it.
 */
private val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

@PublishedApi
internal fun conditionFalse(): Any = CONDITION_FALSE

/**
 * Returns the node held by a [NodeHolder], otherwise this value itself as a node.
 */
@PublishedApi
internal fun Any?.asNode(): LockFreeLinkedListNode =
    (this as? NodeHolder)?.let { it.node } ?: (this as LockFreeLinkedListNode)
