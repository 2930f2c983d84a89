package base.net.core.callback;

import app.channel.data.ApiCallback;

/**
 * The callback base the callers import as ResponseCallback; it is an ApiCallback.
 */
public abstract class ResponseCallback<T> extends ApiCallback<T> {
}
