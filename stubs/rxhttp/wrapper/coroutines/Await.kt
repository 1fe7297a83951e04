// Stand-in for RxHttp's awaitable result (rxhttp, not served here): a request that yields T when awaited.
package rxhttp.wrapper.coroutines

interface Await<T> {
    suspend fun await(): T
}
