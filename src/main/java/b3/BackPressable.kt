package b3

/**
 * A fragment that can take a back press before its activity does.
 */
interface BackPressable {

    /**
     * @return true when the back press was consumed
     */
    fun onBackPressed(): Boolean
}
