/*
 * Holds a URL and its request headers. The constructor first calls the shared object mapper
 * factory. HttpException gives callers an IOException subtype with no message of its own.
 */
package com.prirero.android.api;

import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.Map;

public class UrlLoader {

    public String url;
    public Map<String, String> headers;

    public UrlLoader(String url, Map<String, String> headers) {
        ObjectMapperFactory.getObjectMapper();
        this.url = url;
        this.headers = headers;
    }

    public static class HttpException extends IOException {
        private static final long serialVersionUID = -8862813792689834325L;

        public HttpException() {
            super();
        }

    }

}
