/*
 * toString wraps the name in angle brackets, so a marker named x prints <x>.
 */
package coroutine.threadcontext

// A unique marker object, told apart by identity; its name shows in logs and the debugger.
internal class ThreadElementsMarker(private val name: String) {
    override fun toString(): String = "<$name>"
}
