package app.common.core.manager;

/**
 * Result of one OAID fetch: the id, or a failure.
 */
public interface LoadCallback {

    void onSuccess(String oaid);

    void onFail();
}
