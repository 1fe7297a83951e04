/*
 * Gson model whose newVer holds a version string, English and Chinese messages read from
 * hyphenated JSON keys, a url and push_type.
 */
package com.dallatro.easysetnew.data;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

    public Info newVer;


    public static class Info {

        public String ver;
        @SerializedName("message-en")
        public String messageEn;//en
        @SerializedName("message-ch")
        public String messageCh;//ch
        public String url;
        public String push_type;
    }

}
