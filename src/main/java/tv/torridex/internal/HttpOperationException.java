package tv.torridex.internal;

import java.io.IOException;

/**
 * A failed call: the server's error body as the message, or the IOException that stopped it.
 */
public class HttpOperationException extends Exception {

    public HttpOperationException(String message) {
        super(message);
    }

    /**
     * getMessage() then returns the cause's toString(), as Exception(Throwable) does.
     */
    public HttpOperationException(IOException cause) {
        super(cause);
    }
}
