// Stand-in for the flow library's collector: receives the values a flow emits.
package s4

fun interface e {
    suspend fun a(value: Any?)
}
