package app.net.http;

/**
 * Told by SuccessOnlyCallback that a response arrived.
 */
interface ResultHandler {

    /**
     * No body or status is passed, only the fact that a response arrived.
     */
    void onResponse();

}
