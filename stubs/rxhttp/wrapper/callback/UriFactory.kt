// Stand-in for RxHttp's UriFactory (rxhttp.wrapper.callback, not served here): makes the content Uri that a
// download is written to, once the response has arrived.
package rxhttp.wrapper.callback

import android.content.Context
import android.net.Uri
import okhttp3.Response

abstract class UriFactory(val context: Context) {
    abstract fun insert(response: Response): Uri
}
