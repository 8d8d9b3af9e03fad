/*
 * Lazily created shared HTTP client that wraps one OkHttpClient, built with 6 s connect, 20 s read
 * and 60 s write timeouts, a TLS socket factory and a hostname verifier. get and post build a
 * request and enqueue it asynchronously, routing the result through GetCallback or PostCallback to
 * the caller's HttpCallback.
 */
package app.net.http;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    public interface HttpCallback {

        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response) throws IOException;

    }

    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile HttpClient instance;

    private static final byte[] LOCK = new byte[0];

    private OkHttpClient client;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        SSLSocketFactory socketFactory = createSslSocketFactory();
        builder.sslSocketFactory(socketFactory);
        builder.hostnameVerifier(new PlatformHostnameVerifier(this));
        client = builder.build();
    }

    public static HttpClient getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two racing
        // threads from both constructing it.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void get(String url, HttpCallback httpCallback) {
        Request request = new Request.Builder().get().url(url).build();
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        client.newCall(request).enqueue(new GetCallback(this, httpCallback));
    }

    public void post(String url, Map<String, String> params, HttpCallback callback) {
        RequestBody requestBody = buildFormBody(params);
        Request request = new Request.Builder().post(requestBody).url(url).build();
        client.newCall(request).enqueue(new PostCallback(this, callback));
    }

    private RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Null params give an empty form body; each map entry becomes one form field.
        if (params != null) {
            for (String k : params.keySet()) {
                String v = params.get(k);
                builder.add(k, v);
            }
        }
        return builder.build();
    }

    /**
     * Returns null if any step of building the TLS context throws.
     */
    public SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sf = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null trust managers: server certificates are checked against the system trust store
            sc.init(null, null, new SecureRandom());
            sf = sc.getSocketFactory();
        } catch (Exception e) {

        }
        return sf;
    }

}
