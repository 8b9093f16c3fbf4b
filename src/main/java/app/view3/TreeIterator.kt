package app.view3

/**
 * Pre-order depth-first iterator that returns each element before its children. The stack holds
 * parent-level iterators, resumed once a child level runs out.
 */
class TreeIterator<T> internal constructor(
    rootIterator: Iterator<T>,
    private val getChildIterator: (T) -> Iterator<T>?
) : Iterator<T> {
    private val stack: MutableList<Iterator<T>> = ArrayList()
    private var current: Iterator<T> = rootIterator

    // Steps into the children of value if it has any, otherwise climbs back up past every exhausted level
    private fun descend(value: T) {
        val child = getChildIterator(value)
        if (child?.hasNext() == true) {
            stack.add(current)
            current = child
        } else {
            // hasNext only checks current, so exhausted levels are popped here, right after a
            // level's last element is returned.
            while (!current.hasNext() && stack.isNotEmpty()) {
                current = stack.last()
                stack.removeAt(stack.lastIndex)
            }
        }
    }

    override fun hasNext(): Boolean = current.hasNext()
    override fun next(): T = current.next().apply(::descend)
}
