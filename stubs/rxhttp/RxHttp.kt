// Stand-in for RxHttp's generated RxHttp class (rxhttp, normally made by its annotation processor; not served here):
// builds a GET request for a URL and runs it through one shared OkHttp client.
package rxhttp

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class RxHttp private constructor(private val request: Request) {

    internal fun newCall(configure: (Request.Builder.() -> Unit)? = null): Call {
        val builder = request.newBuilder()
        configure?.invoke(builder)
        return client.newCall(builder.build())
    }

    companion object {
        /**
         * Every request here goes out on this one default OkHttpClient. In RxHttp, the client is
         * the one passed to RxHttpPlugins.init.
         */
        private val client = OkHttpClient()

        @JvmStatic
        fun get(url: String): RxHttp = RxHttp(Request.Builder().url(url).get().build())
    }
}
