package app.channel.data;

/**
 * Result hook of an ApiClient call, run on the main thread. onSuccess gets a server answer with
 * code 200; onError gets any other answer's code and message, or a network/parse error
 * (code -1 for network, -2 for an unreadable answer) with the exception message.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    public void onError(int code, String message) {
    }
}
