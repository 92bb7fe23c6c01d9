// Stand-in server (stubs/server): a refused call (errno/code and message).
package server.http;

/**
 * Stand-in server: a refused call; the route's envelope carries the code and message.
 */
public class ApiError extends RuntimeException {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
