package app.runtime

import app.platform.PlatformSupport

/**
 * Records [exception] as suppressed by this throwable, unless both are the same instance.
 */
public fun Throwable.addSuppressed(exception: Throwable) {
    // Java rejects a throwable suppressing itself with IllegalArgumentException, so the same
    // instance is skipped.
    if (this !== exception) {
        PlatformSupport.INSTANCE.addSuppressed(this, exception)
    }
}
