// Stand-in for EasyHttp's HttpRequest (com.github.getActivity:EasyHttp, not served here): base of
// a request, bound to a lifecycle owner: once it is destroyed the request's callbacks are dropped.
package com.hjq.http.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    protected boolean isLifecycleActive() {
        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
