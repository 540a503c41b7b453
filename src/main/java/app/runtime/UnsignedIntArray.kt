package app.runtime

/**
 * An array of [UnsignedInt] values stored in a plain [IntArray].
 */
@JvmInline
public value class UnsignedIntArray
@PublishedApi
internal constructor(
    @PublishedApi
    internal val storage: IntArray,
) : Collection<UnsignedInt> {
    /** Creates an array of the given [size] with all elements set to zero. */
    public constructor(
        size: Int,
    ) : this(IntArray(size))


    /** Returns the array element at the given [index]. This method can be called using the index operator. */
    public operator fun get(index: Int): UnsignedInt = UnsignedInt(storage[index])

    /** Stores [value] at the given [index]. */
    public operator fun set(index: Int, value: UnsignedInt) {
        // Only the raw bits are stored, so reading them back gives the same UnsignedInt.
        storage[index] = value.data
    }

    /** Returns the number of elements in the array. */
    override val size: Int
        get() = storage.size

    // Elements are equal exactly when their raw bits are equal.
    override fun contains(element: UnsignedInt): Boolean = storage.contains(element.data)

    // An empty collection is always contained.
    override fun containsAll(elements: Collection<UnsignedInt>): Boolean = elements.all { contains(it) }

    override fun isEmpty(): Boolean = storage.isEmpty()

    // Each call builds a new list, so writes made during iteration are not seen by that iterator.
    override fun iterator(): Iterator<UnsignedInt> = storage.map { UnsignedInt(it) }.iterator()

}
