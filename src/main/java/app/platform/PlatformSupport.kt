package app.platform

/**
 * Platform hooks used by the app.runtime helpers. On the JVM each one calls the Java API directly.
 */
open class PlatformSupport {

    /**
     * Adds [exception] to the suppressed list of [cause].
     */
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        (cause as java.lang.Throwable).addSuppressed(exception)
    }

    companion object {
        @JvmField
        val INSTANCE: PlatformSupport = PlatformSupport()
    }
}
