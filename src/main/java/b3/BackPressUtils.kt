package b3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Hands a back press down to the child fragments of a fragment.
 */
object BackPressUtils {

    /**
     * Offers the back press to the visible child fragments that are [BackPressable], then pops the
     * child back stack. Returns true when one of them consumed it.
     */
    @JvmStatic
    fun dispatch(fragment: Fragment): Boolean {
        return dispatch(fragment.childFragmentManager)
    }

    @JvmStatic
    fun dispatch(fragmentManager: FragmentManager): Boolean {
        for (child in fragmentManager.fragments.reversed()) {
            if (child.isAdded && child.isVisible && child is BackPressable && child.onBackPressed()) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }
}
