// Stand-in for RxHttp's SimpleParser (rxhttp.wrapper.parse, not served here): reads the response body and
// converts it with Gson to the type named by the subclass's generic argument.
package rxhttp.wrapper.parse

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.utils.GsonUtil

abstract class SimpleParser<T> : Parser<T> {

    private val type: Type = (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
        ?: throw IllegalStateException("${javaClass.name} must name SimpleParser's type argument")

    override fun onParse(response: Response): T {
        response.use {
            if (!it.isSuccessful) {
                throw IOException("HTTP ${it.code} ${it.message} for ${it.request.url}")
            }
            val body = it.body?.string() ?: ""
            @Suppress("UNCHECKED_CAST")
            if (type == String::class.java) return body as T
            return GsonUtil.fromJson<T>(body, type)
                ?: throw IOException("Empty response body from ${it.request.url}")
        }
    }
}
