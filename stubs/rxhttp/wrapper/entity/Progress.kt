// Stand-in for RxHttp's download Progress (rxhttp.wrapper.entity, not served here): percent done and byte counts.
package rxhttp.wrapper.entity

class Progress(
    /** Percent done, 0..100; -1 while the total size is unknown. */
    val progress: Int,
    val currentSize: Long,
    /** -1 when the server sends no length. */
    val totalSize: Long,
)
