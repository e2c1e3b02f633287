/*
 * Checked exception offering the four usual constructors; postRequest in HttpRequest throws it
 * when it receives a null DataBean, and catches it there.
 */
package com.evrilix.app.cache.exception;

public class NetArgumentNullException extends Exception {

    public NetArgumentNullException() {

    }

    public NetArgumentNullException(String message) {
        super(message);
    }

    public NetArgumentNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetArgumentNullException(Throwable cause) {
        super(cause);
    }
}
