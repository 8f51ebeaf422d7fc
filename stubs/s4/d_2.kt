// Stand-in for the flow library's flow: a cold stream that runs when collected.
package s4

interface d_2 {
    suspend fun x(collector: e)
}
