// Stand-in for AgentWeb's FileCompressor (com.just.agentweb.filechooser, not served here): the app-wide hook
// that files picked for a web page's file input pass through before they reach the page.
package com.just.agentweb.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class FileCompressor {

    public interface FileCompressEngine {
        void compressFile(String type, Uri[] uriArray, ValueCallback<Uri[]> callback);
    }

    private static final FileCompressor INSTANCE = new FileCompressor();

    private final List<FileCompressEngine> engines = new ArrayList<>();

    public static FileCompressor getInstance() {
        return INSTANCE;
    }

    public void registerFileCompressEngine(FileCompressEngine engine) {
        engines.remove(engine);
        engines.add(engine);
    }

    public void unregisterFileCompressEngine(FileCompressEngine engine) {
        engines.remove(engine);
    }

    /** Hands the picked files to the latest registered engine, or straight to the page when there is none. */
    public void fileCompress(String type, Uri[] uriArray, ValueCallback<Uri[]> callback) {
        if (engines.isEmpty()) {
            callback.onReceiveValue(uriArray);
        } else {
            engines.get(engines.size() - 1).compressFile(type, uriArray, callback);
        }
    }
}
