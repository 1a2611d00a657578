package com.obvoria.evostreammediaplayer.EvoPlayer;

/**
 * Asynchronous result callback; exactly one of the two methods is expected per request.
 */
public interface AccessorCallback<T> {
    /**
     * Called when a query, resource, or message has valid response
     * @param data that is returned, can contain anything of type T
     */
    void onResultComplete(T data);

    /**
     * Called on failure to receive query response from resource
     * @param error description of the failure
     */
    void onAccessFailure(String error);
}
