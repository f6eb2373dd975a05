/*
 * Keeps settings shared by HTTP clients: a prefix fixed at construction, plus context, base URL
 * and custom-keys JSON that init sets before returning this for chaining. Work passed to execute
 * runs on the client's single thread.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClientBase {
    public final String prefix;
    public Context context;
    public String baseUrl;
    public String customKeysJson;
    // What calls are made through: a plain client until a subclass sets its own.
    public Call.Factory callFactory = new OkHttpClient();
    // The client's own thread: tasks run one after another, in the order given.
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HttpClientBase(String prefix) { this.prefix = prefix; }

    /**
     * Each call replaces all three values, nulls included.
     */
    public HttpClientBase init(Context context, String baseUrl, String customKeysJson) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.customKeysJson = customKeysJson;
        return this;
    }

    public void execute(Runnable task) { executor.execute(task); }
}
