// Stand-in for xUtils 2 HttpException, written for this project: what HttpUtils hands to
// RequestCallBack.onFailure for a non-2xx status or a failed request.
package com.lidroid.xutils.exception;

/**
 * Has no exception code, unlike xUtils' HttpException.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
