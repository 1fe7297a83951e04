// Stand-in for EasyHttp's OnDownloadListener (com.github.getActivity:EasyHttp, not served here):
// a download's steps, called on the main thread: start, progress (percent), success or fail, end.
package com.hjq.http.listener;

import java.io.File;

public interface OnDownloadListener {

    void onDownloadStart(File file);

    void onDownloadProgressChange(File file, int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail(File file, Exception e);

    void onDownloadEnd(File file);
}
