// Small working replacement of okhttputils (com.zhy.http.okhttp): POST builders over the real okhttp3, callbacks on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** A POST whose body is a raw string (content + mediaType). */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A form POST (addParams). */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
