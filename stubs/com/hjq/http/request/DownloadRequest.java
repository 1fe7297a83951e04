// Stand-in for EasyHttp's DownloadRequest (com.github.getActivity:EasyHttp, not served here):
// sends the request with EasyConfig's OkHttpClient on a background thread (a path without a scheme
// goes after the server's host), retries network failures as EasyConfig says, writes the body to
// the file, and calls the listener on the main thread. Failures pass through EasyConfig's handler.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest extends HttpRequest<DownloadRequest> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "EasyHttp download");
        thread.setDaemon(true);
        return thread;
    });

    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * This stub always downloads the file again, whereas EasyHttp's DownloadRequest can take an
     * md5 and skip the download when the existing file already matches it.
     */
    public void start() {
        EasyConfig config = EasyConfig.getInstance();
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, new HttpParams(), new HttpHeaders());
        }
        dispatch(() -> mListener.onDownloadStart(mFile));
        EXECUTOR.execute(() -> {
            try {
                download(config);
                dispatch(() -> mListener.onDownloadSuccess(mFile));
            } catch (Exception e) {
                Exception failure = config.getHandler() != null ? config.getHandler().requestFail(this, e) : e;
                dispatch(() -> mListener.onDownloadFail(mFile, failure));
            }
            dispatch(() -> mListener.onDownloadEnd(mFile));
        });
    }

    private void download(EasyConfig config) throws Exception {
        String url = HttpUrl.parse(mUrl) != null ? mUrl : config.getServer().getHost() + mUrl;
        Request request = new Request.Builder().url(url).method(mMethod.name(), null).build();
        int retries = 0;
        while (true) {
            try (Response response = config.getClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpException("HTTP " + response.code() + " " + response.message() + ": " + url);
                }
                write(response.body());
                return;
            } catch (IOException e) {
                if (retries >= config.getRetryCount()) {
                    throw e;
                }
                retries++;
                Thread.sleep(config.getRetryTime());
            }
        }
    }

    private void write(ResponseBody body) throws IOException {
        long total = body.contentLength();
        File parent = mFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
            byte[] buffer = new byte[8192];
            long written = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                if (total > 0) {
                    int progress = (int) (written * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        dispatch(() -> mListener.onDownloadProgressChange(mFile, progress));
                    }
                }
            }
        }
    }

    /** Runs on the main thread while the lifecycle owner lives. */
    private void dispatch(Runnable callback) {
        // Once the lifecycle owner is destroyed, only the callbacks stop here and the background
        // thread goes on writing the file, whereas EasyHttp cancels the call when the owner is
        // destroyed.
        Runnable guarded = () -> {
            if (isLifecycleActive()) {
                callback.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            HANDLER.post(guarded);
        }
    }
}
