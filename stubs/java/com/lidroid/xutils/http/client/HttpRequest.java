// Stand-in for xUtils 2 HttpRequest, written for this project: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * xUtils also has PUT, DELETE and more.
         */
        GET, POST
    }
}
