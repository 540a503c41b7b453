/*
 * Represents a major.minor.patch version packed into one Int; comparison, equality and hashing all
 * use that packed value, and CURRENT is filled from CurrentVersion.get() when the companion is
 * initialized.
 */
package app.runtime

/**
 * A three-part version whose components (each in 0..255) are packed into one [Int] for comparison.
 */
public class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {
    private val version: Int = versionOf(major, minor, patch)

    private fun versionOf(major: Int, minor: Int, patch: Int): Int {
        require(!(major !in 0..255 || minor !in 0..255 || patch !in 0..255)) { "Version components are out of range: $major.$minor.$patch" }

        // Packs into 24 bits, e.g. 1.9.22 gives 65536 + 2304 + 22 = 67862, so each component
        // outranks all below it.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * Packed values stay within 0..16777215, so the subtraction cannot overflow.
     */
    override fun compareTo(other: Version): Int = version - other.version

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherVersion = (other as? Version) ?: return false
        return this.version == otherVersion.version
    }

    override fun hashCode(): Int = version

    override fun toString(): String = "$major.$minor.$patch"

    public companion object {
        /**
         * The version reported at runtime.
         */
        @JvmField
        public val CURRENT: Version = CurrentVersion.get()
    }
}
