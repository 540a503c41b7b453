package app.runtime

/**
 * Supplies [Version.CURRENT]: the version of the Kotlin runtime the app runs with.
 */
internal object CurrentVersion {
    fun get(): Version = KotlinVersion.CURRENT.let { Version(it.major, it.minor, it.patch) }
}
