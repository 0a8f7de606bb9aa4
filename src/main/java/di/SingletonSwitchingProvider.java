/*
 * One object per binding. The index picks which switch case get() runs, and that case either
 * constructs a class directly or first pulls its dependencies from the singleton's provider
 * fields. The cases form chains: web navigation 3, 4 and 5 feed 2, and 0 uses 1, 2 and 5. On the
 * network side 18 feeds 17, 16 and 17 feed 15, 15 feeds 14 and 19, and those end in 13. The
 * preferences file from 22 feeds 21 and 23. get() keeps no cache, so each call runs its case
 * again.
 */
package di;

import android.content.Context;
import android.content.SharedPreferences;

import api.TenantApi;
import api.PlayerApi;
import api.PushCookieInterceptor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import com.google.firebase.messaging.FirebaseMessaging;

import scripts.ScriptInjector;
import app.valnonia.repository.PdfDownloader;
import app.valnonia.repository.ValnoNiaRepository;
import app.deeplink.AppDeepLinkResolver;
import web.navigation.NavigationPolicy;
import web.navigation.SchemeHelper;
import web.navigation.WebNavigationDecider;
import app.webdownload.WebBlobDownloadSaver;
import app.webdownload.WebDownloadFileFactory;
import app.webdownload.WebDownloadStarter;
import app.webdownload.WebBlobDownloadFileFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import tenant.TenantDomainStore;
import app.webview.LogoutCleaner;
import app.push.PushDeepLinkStore;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.auth.ExternalAuthLinkDecider;
import session.SessionStore;
import web.filechooser.FileChooserIntents;
import app.webclient.WebViewDependencies;

import com.google.gson.Gson;
import com.google.gson.internal.Excluder;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

/** Creates the singleton-scoped bindings by index. */
public final class SingletonSwitchingProvider implements Provider {
    /**
     * This is the source of every dependency provider and of the app module that cases 9, 11, 13,
     * 22 and 25 read.
     */
    public final SingletonCImpl singletonC;
    /**
     * Fixed at construction, so one instance always builds the same binding.
     */
    public final int index;

    public SingletonSwitchingProvider(SingletonCImpl singletonC, int index) {
        this.singletonC = singletonC;
        this.index = index;
    }

    /**
     * Nothing is stored. Each call builds a new object and, for cases with dependencies, calls
     * get() on those providers again. Case 20 is the exception, since it returns what
     * FirebaseMessaging.getInstance() gives.
     */
    @Override
    public final Object get() {
        // Each case number must match the index that SingletonCImpl passes for that field. For
        // example, 1 is ScriptInjector, 13 is ValnoNiaRepository and 22 is the preferences file.
        switch (index) {
            case 0:
                {
                    // This binding depends on cases 1, 2 and 5 through the singleton's providers.
                    ScriptInjector scriptInjector = (ScriptInjector) singletonC.scriptInjectorProvider.get();
                    WebNavigationDecider navigationDecider = (WebNavigationDecider) singletonC.navigationDeciderProvider.get();
                    SchemeHelper schemeHelper = (SchemeHelper) singletonC.schemeHelperProvider.get();
                    return new WebViewDependencies(scriptInjector, navigationDecider, schemeHelper);
                }
            case 1:
                return new ScriptInjector();
            case 2:
                // WebNavigationDecider depends on cases 3, 4 and 5.
                return new WebNavigationDecider((ExternalAuthLinkDecider) singletonC.externalAuthLinkDeciderProvider.get(), (NavigationPolicy) singletonC.navigationPolicyProvider.get(), (SchemeHelper) singletonC.schemeHelperProvider.get());
            case 3:
                return new ExternalAuthLinkDecider();
            case 4:
                return new NavigationPolicy();
            case 5:
                return new SchemeHelper();
            case 6:
                return new FileChooserIntents();
            case 7:
                return new LogoutCleaner();
            case 8:
                return new WebDownloadFileFactory();
            case 9:
                {
                    // The context comes from the module that the singleton was built with, which
                    // wraps the Context passed to SingletonComponentSupplier.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.appModule);
                    return new WebDownloadStarter(context);
                }
            case 10:
                return new WebBlobDownloadFileFactory();
            case 11:
                {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.appModule);
                    return new WebBlobDownloadSaver(context);
                }
            case 12:
                return new SessionStore();
            // The repository is assembled from the context plus five bindings: the two API
            // interfaces, the shared client, messaging and the company domain store.
            case 13:
                {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.appModule);
                    // Cases 14 and 19 both resolve their interface through retrofitProvider, so
                    // they share one base URL, client and converter set.
                    TenantApi tenantApi = (TenantApi) singletonC.tenantApiProvider.get();
                    PlayerApi playerApi = (PlayerApi) singletonC.playerApiProvider.get();
                    // This is the same client binding that case 15 gives to Retrofit.
                    OkHttpClient okHttpClient = (OkHttpClient) singletonC.httpClientProvider.get();
                    FirebaseMessaging messaging = (FirebaseMessaging) singletonC.messagingProvider.get();
                    TenantDomainStore tenantDomainStore = (TenantDomainStore) singletonC.tenantDomainStoreProvider.get();
                    return new ValnoNiaRepository(context, tenantApi, playerApi, okHttpClient, messaging, tenantDomainStore);
                }
            case 14:
                {
                    // Retrofit.create builds a runtime proxy for the interface, and its calls go
                    // through the base URL, client and converter that case 15 set.
                    Retrofit retrofit = (Retrofit) singletonC.retrofitProvider.get();
                    return retrofit.create(TenantApi.class);
                }
            case 15:
                {
                    // This is the Gson from case 16, and it becomes the JSON converter below.
                    Gson gson = (Gson) singletonC.gsonProvider.get();
                    OkHttpClient okHttpClient = (OkHttpClient) singletonC.httpClientProvider.get();
                    ArrayList converterFactories = new ArrayList<>();
                    ArrayList callAdapterFactories = new ArrayList<>();
                    // The base URL must keep its trailing slash. Here the last path segment is "",
                    // so the check below passes. A URL ending in "/v1" would end in segment "v1"
                    // and throw.
                    HttpUrl baseUrl = HttpUrl.get("https://auth.api.example/");
                    List pathSegments = baseUrl.pathSegments();
                    // pathSegments() of a URL whose path is "/" holds one empty segment, so size()
                    // - 1 is 0 and the index is never negative.
                    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                        String message = "baseUrl must end in /: " + baseUrl;
                        throw new IllegalArgumentException(message);
                    }
                    // GsonConverterFactory turns request and response bodies to and from JSON with
                    // the Gson above.
                    converterFactories.add(GsonConverterFactory.create(gson));
                    // The Gson factory is the only converter registered, and it is taken back out
                    // of the list as its first entry.
                    return new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                            .addConverterFactory((Converter.Factory) converterFactories.get(0)).build();
                }
            case 16:
                {
                    Excluder excluder = Excluder.DEFAULT;
                    HashMap instanceCreators = new HashMap<>();
                    ArrayList factories = new ArrayList<>();
                    ArrayList hierarchyFactories = new ArrayList<>();
                    LinkedList filters = new LinkedList<>();
                    int size = factories.size();
                    // All the source lists are empty, so allFactories stays empty. The capacity is
                    // 0 + 0 + 3 = 3, and both reversals leave the lists unchanged.
                    int capacity = hierarchyFactories.size() + size + 3;
                    ArrayList allFactories = new ArrayList<>(capacity);
                    allFactories.addAll(factories);
                    Collections.reverse(allFactories);
                    ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
                    Collections.reverse(reversedHierarchyFactories);
                    allFactories.addAll(reversedHierarchyFactories);
                    HashMap instanceCreatorsCopy = new HashMap<>(instanceCreators);
                    new ArrayList<>(factories);
                    new ArrayList<>(hierarchyFactories);
                    ArrayList filtersCopy = new ArrayList<>(filters);
                    return new Gson();
                }
            case 17:
                {
                    // This is the interceptor from case 18.
                    PushCookieInterceptor pushCookieInterceptor = (PushCookieInterceptor) singletonC.cookieInterceptorProvider.get();
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // At BASIC, only request and response lines are logged, with no headers or
                    // bodies.
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // The cookie interceptor is added before the logging one. The order in the
                    // builder's list follows this order.
                    builder.interceptors().add(pushCookieInterceptor);
                    builder.interceptors().add(loggingInterceptor);
                    return builder.build();
                }
            case 18:
                return new PushCookieInterceptor();
            // This is the same Retrofit as in case 14, so PlayerApi calls use the same base URL
            // and client.
            case 19:
                {
                    Retrofit retrofit = (Retrofit) singletonC.retrofitProvider.get();
                    return retrofit.create(PlayerApi.class);
                }
            // Unlike the other cases, this one returns the library's default instance instead of
            // constructing a new object.
            case 20:
                {
                    FirebaseMessaging instance;
                    // The instance is fetched while this thread holds the monitor of the
                    // FirebaseMessaging class.
                    synchronized (FirebaseMessaging.class) {
                        instance = FirebaseMessaging.getInstance();
                    }
                    return instance;
                }
            case 21:
                {
                    // This is the preferences file from case 22.
                    SharedPreferences preferences = (SharedPreferences) singletonC.prefsFileProvider.get();
                    return new TenantDomainStore(preferences);
                }
            case 22:
                {
                    // Mode 0 is Context.MODE_PRIVATE. Cases 21 and 23 both read this provider, so
                    // TenantDomainStore and PushDeepLinkStore share one preferences file.
                    SharedPreferences sharedPreferences = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.appModule).getSharedPreferences("valnonia_prefs", 0);
                    return sharedPreferences;
                }
            case 23:
                {
                    SharedPreferences preferences = (SharedPreferences) singletonC.prefsFileProvider.get();
                    return new PushDeepLinkStore(preferences);
                }
            case 24:
                return new AppDeepLinkResolver();
            // The context and the client from case 17 are passed in, so PDF requests go through
            // the same interceptors as API calls.
            case 25:
                {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.appModule);
                    OkHttpClient okHttpClient = (OkHttpClient) singletonC.httpClientProvider.get();
                    return new PdfDownloader(context, okHttpClient);
                }
            default:
                {
                    int unknownIndex = index;
                    // Any index outside 0 to 25 means the numbering in SingletonCImpl is out
                    // of step.
                    throw new AssertionError(unknownIndex);
                }
        }
    }
}
