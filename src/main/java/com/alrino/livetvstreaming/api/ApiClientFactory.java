/*
 * Builds the Retrofit ApiService that the loaders use. It picks a base URL, sets up Gson for Realm
 * model classes, gives the call adapter a main-thread executor and attaches an OkHttp client whose
 * TLS trusts the certificates in a bundled BKS keystore. createService calls both client builders
 * itself. createSslHttpClient is also public and needs a Context to open the raw keystore
 * resource.
 */
package com.alrino.livetvstreaming.api;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alrino.livetvstreaming.R;
import com.alrino.livetvstreaming.api2.ApiService;
import com.alrino.livetvstreaming.network.ApiHttpClient;
import com.alrino.livetvstreaming.network.CallAdapterFactory;
import com.alrino.livetvstreaming.network.MainThreadExecutor;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.GlobalApplication;
import com.alrino.livetvstreaming.utilities.PrefsStore;

import io.realm.RealmObject;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {
    private static final Logger logger = Logger.getLogger(ApiHttpClient.class.getName());
    /**
     * useProvider decides whether the saved endpoint is used. With 1, a value saved under
     * apiEndPointKey other than "undefined" replaces apiEndpoint. With any other value, or a saved
     * "undefined", the argument is used as given. Preferences are read on each call, so a newly
     * saved endpoint applies to the next service built.
     */
    public static ApiService createService(String apiEndpoint, long useProvider) {
        PrefsStore prefs = new PrefsStore(GlobalApplication.getAppContext());
        String baseUrl = apiEndpoint;
        
        if (prefs != null && !prefs.getString(AppConstants.apiEndPointKey).equals("undefined")) {
            if (useProvider == 1)
                baseUrl = prefs.getString(AppConstants.apiEndPointKey);
        }
        
        // Fields whose f.getDeclaringClass() equals RealmObject.class are skipped. Whole classes are never
        // skipped, because shouldSkipClass always returns false.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }
            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        })
                .create();
        
        // CallAdapterFactory gets a MainThreadExecutor, which posts each runnable to the main
        // looper.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new CallAdapterFactory(new MainThreadExecutor()))
                .client(createHttpClient())
                .client(createSslHttpClient(GlobalApplication.getAppContext()))
                .build();
        
        return retrofit.create(ApiService.class);
    }


    private static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
    
    public static OkHttpClient createSslHttpClient(Context con) {
        // If loading the keystore or setting up TLS throws one of the caught exceptions, the stack
        // trace is printed and this default client is returned as it is. No error reaches the
        // caller.
        OkHttpClient client = new OkHttpClient();
        KeyStore truststore;
        TrustManagerFactory trustManagerFactory;
        SSLContext ctx;
    
        try {
            truststore = KeyStore.getInstance("BKS");
            // The keystore is read in BKS format from the raw resource mykeystore. The trust
            // managers built from it are the only ones the TLS context below uses.
            truststore.load(con.getResources().openRawResource(R.raw.mykeystore), "KEYSTORE_PASSWORD".toCharArray());
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(truststore);
            
            ctx = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered. A null SecureRandom
            // leaves the choice of randomness to the platform.
            ctx.init(null, trustManagerFactory.getTrustManagers(), null);
            
            // newBuilder keeps the default client's settings and swaps in only the socket factory
            // from the TLS context.
            OkHttpClient.Builder builder =  client.newBuilder();
            builder.sslSocketFactory(ctx.getSocketFactory());
            client = builder.build();
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | KeyManagementException e) {
            e.printStackTrace();
        }
    
        return client;
    }
}
