@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.runtime

/**
 * Wraps [exception] into the failed form of a [Result] value.
 */
public fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * Throws the stored exception if this value is a failed [Result].
 */
public fun Any?.throwOnFailure() {
    // Any value that is not a failure, including null, passes through without throwing.
    if (this is Result.Failure) {
        throw exception
    }
}
