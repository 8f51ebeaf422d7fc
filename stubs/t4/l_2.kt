// Stand-in for the flow library's safe collector: passes emitted values on until its collection ends.
package t4

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

class l_2(private val collector: s4.e, private val context: CoroutineContext) : s4.e {
    private var released = false

    override suspend fun a(value: Any?) {
        // A flow emits only while collected, and from the collector's own context
        check(!released && coroutineContext == context) { "Flow emitted outside its collection" }
        collector.a(value)
    }

    /** Ends the collection: later emissions fail. */
    fun k() {
        released = true
    }
}
