package app.runtime

/**
 * Inline wrapper around a raw [Int] value.
 */
@JvmInline
public value class UnsignedInt
@PublishedApi
internal constructor(
    @PublishedApi
    internal val data: Int,
) : Comparable<UnsignedInt> {

    // The bits are compared as unsigned, so -1 (0xFFFFFFFF) ranks above every positive value.
    override fun compareTo(other: UnsignedInt): Int = Integer.compareUnsigned(data, other.data)

    public companion object
}
