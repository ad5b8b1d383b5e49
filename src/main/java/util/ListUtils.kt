/*
 * Holds a shallow list-copy helper. The copy shares the items themselves.
 */
package util

object ListUtils {

    /** A new mutable list with the same items, so changes to it leave [list] as it was. */
    @JvmStatic
    fun <T> copyList(list: List<T>): MutableList<T> = ArrayList(list)
}
