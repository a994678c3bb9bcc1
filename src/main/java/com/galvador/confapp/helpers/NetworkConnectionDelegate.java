package com.galvador.confapp.helpers;

/**
 * Receives the progress of a request started through NetworkManager, on the main thread: didBegin once, then either
 * didFinish or failed.
 */
public interface NetworkConnectionDelegate {

    void networkRequestDidBegin(NetworkManager.NetworkRequest request);

    /**
     * @param result For a file download the file's name relative to the app's files directory; for the registration
     *               the server's JSONObject reply.
     */
    void networkRequestDidFinish(NetworkManager.NetworkRequest request, Object result);

    void networkRequestFailed(NetworkManager.NetworkRequest request, Error error);
}
