/*
 * Supplies a fixed request path; its filename parameter is left as a %s placeholder.
 */
package com.dallatro.easysetnew.http.api;

import com.hjq.http.config.IRequestApi;

public class  DownJsonInfoApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "?mod=io&op=api&type=ffile&sid=f-124&gid=85&filename=%s&token=YOUR_API_TOKEN";
    }
}
