/*
 * Hostname verifier installed by HttpClient that hands each check to the default
 * HttpsURLConnection verifier and returns its answer unchanged.
 */
package app.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {

    final HttpClient owner;

    PlatformHostnameVerifier(HttpClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
