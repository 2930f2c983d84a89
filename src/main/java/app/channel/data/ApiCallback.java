package app.channel.data;

/**
 * Result hook of an ApiClient call, run on the main thread. onSuccess gets every server answer it
 * can read, refusals included: the caller checks the answer's own code (200 is success) and
 * message. onError gets an HTTP error's status, or a network/parse error (code -1 for network,
 * -2 for an unreadable answer) with the exception message.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    public void onError(int code, String message) {
    }
}
