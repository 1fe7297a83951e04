// Stand-in for RxHttp's Kotlin extensions (rxhttp, not served here): toClass / toParser / toDownload turn a
// request into an Await whose await() runs it over OkHttp on Dispatchers.IO; awaitResult wraps it in a Result.
package rxhttp

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Response
import rxhttp.wrapper.callback.UriFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser

/** Parses the response body with Gson to T. */
inline fun <reified T> RxHttp.toClass(): Await<T> = toParser(object : SimpleParser<T>() {})

fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        parser.onParse(newCall().execute())
    }
}

/**
 * Runs the request; onSuccess gets the value in the caller's context. A failure (other than
 * cancellation) ends up in the returned Result.
 */
suspend inline fun <T> Await<T>.awaitResult(onSuccess: (value: T) -> Unit): Result<T> {
    val result = try {
        Result.success(await())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    return result.onSuccess(onSuccess)
}

/**
 * Saves the response body to destPath and gives that path. With append, a partly written file is
 * resumed through a Range request (when the server answers 206). progress runs on the main thread.
 */
fun RxHttp.toDownload(
    destPath: String,
    append: Boolean = false,
    progress: ((Progress) -> Unit)? = null,
): Await<String> = object : Await<String> {
    override suspend fun await(): String = withContext(Dispatchers.IO) {
        val file = File(destPath)
        val offset = if (append && file.exists()) file.length() else 0L
        download(offset, progress) { resumed ->
            file.parentFile?.mkdirs()
            FileOutputStream(file, resumed)
        }
        destPath
    }
}

/** Saves the response body to the Uri that uriFactory makes for it and gives that Uri. */
fun RxHttp.toDownload(
    uriFactory: UriFactory,
    append: Boolean = false,
    progress: ((Progress) -> Unit)? = null,
): Await<Uri> = object : Await<Uri> {
    override suspend fun await(): Uri = withContext(Dispatchers.IO) {
        var uri: Uri? = null
        download(0L, progress) { _ ->
            val inserted = uriFactory.insert(this)
            uri = inserted
            uriFactory.context.contentResolver.openOutputStream(inserted, if (append) "wa" else "w")
                ?: throw IOException("Cannot open $inserted for writing")
        }
        uri!!
    }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private suspend fun RxHttp.download(
    offset: Long,
    progress: ((Progress) -> Unit)?,
    open: Response.(resumed: Boolean) -> OutputStream,
) {
    val call = newCall { if (offset > 0) header("Range", "bytes=$offset-") }
    call.execute().use { response ->
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code} ${response.message} for ${response.request.url}")
        }
        val body = response.body ?: throw IOException("No body from ${response.request.url}")
        val resumed = offset > 0 && response.code == 206
        var current = if (resumed) offset else 0L
        val length = body.contentLength()
        val total = if (length < 0) -1L else current + length
        var lastPercent = -1
        fun report() {
            val percent = if (total > 0) (current * 100 / total).toInt() else -1
            if (progress != null && percent != lastPercent) {
                lastPercent = percent
                val p = Progress(percent, current, total)
                mainHandler.post { progress(p) }
            }
        }
        response.open(resumed).use { out ->
            body.byteStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    kotlin.coroutines.coroutineContext.ensureActive()
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    current += n
                    report()
                }
            }
        }
        if (total < 0 && progress != null) {
            val p = Progress(100, current, current)
            mainHandler.post { progress(p) }
        }
    }
}
