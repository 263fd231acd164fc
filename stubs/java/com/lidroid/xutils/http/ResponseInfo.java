// Stand-in for xUtils 2 ResponseInfo, written for this project: result is the response body
// (a UTF-8 String for the RequestCallBack<String> the app uses).
package com.lidroid.xutils.http;

/**
 * Holds no status code or headers here.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
