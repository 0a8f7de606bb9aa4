package di;

import android.content.Context;
import android.content.SharedPreferences;

import api.BackendApi;
import api.PushApi;
import api.PushCookieInterceptor;

import bb.u_2;
import bb.v_2;

import com.google.firebase.messaging.FirebaseMessaging;

import crypto.CryptoHelper;
import data.RemoteContentRepository;
import data.Repository;
import deeplink.AppDeepLinkResolver;
import fetch.FetchCache;
import fetch.FetchStorage;
import fetch.Fetcher;
import format.LocaleResolver;
import format.Parser;
import format.ResourceReader;
import format.TextFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import local.LocalStore;
import presenter.InputValidator;
import push.PushDeepLinkStore;

import rb.h0_2;
import rb.o0_2;

import session.SessionMapper;
import session.SessionStore;
import source.DataSource;
import viewstate.ViewStateStore;

/** Creates the singleton-scoped bindings by index. */
public final class ModuleProvider implements s9.c_2 {
    public final SingletonComponent singletonC;
    public final int index;

    public ModuleProvider(SingletonComponent singletonC, int index) {
        this.singletonC = singletonC;
        this.index = index;
    }

    @Override
    public final Object get() {
        // Each case number must match the index that SingletonComponent passes for that field. For
        // example, 1 is CryptoHelper, 13 is Repository and 22 is the preferences file.
        switch (index) {
            case 0:
                {
                    // This binding depends on cases 1, 2 and 5 through the singleton's providers.
                    CryptoHelper cryptoHelper = (CryptoHelper) singletonC.cryptoProvider.get();
                    Fetcher fetcher = (Fetcher) singletonC.fetcherProvider.get();
                    FetchStorage fetchStorage = (FetchStorage) singletonC.storageProvider.get();
                    return new ViewStateStore(cryptoHelper, fetcher, fetchStorage);
                }
            case 1:
                return new CryptoHelper();
            case 2:
                // Fetcher depends on cases 3, 4 and 5.
                return new Fetcher((SessionMapper) singletonC.mapperProvider.get(), (FetchCache) singletonC.cacheProvider.get(), (FetchStorage) singletonC.storageProvider.get());
            case 3:
                return new SessionMapper();
            case 4:
                return new FetchCache();
            case 5:
                return new FetchStorage();
            case 6:
                return new DataSource();
            case 7:
                return new InputValidator();
            case 8:
                return new Parser();
            case 9:
                {
                    Context context = singletonC.appModule.a;
                    return new ResourceReader(context);
                }
            case 10:
                return new TextFormatter();
            case 11:
                {
                    Context context = singletonC.appModule.a;
                    return new LocaleResolver(context);
                }
            case 12:
                return new SessionStore();
            case 13:
                {
                    SingletonComponent singleton = singletonC;
                    Context context = singleton.appModule.a;
                    // Cases 14 and 19 both resolve their interface through retrofitProvider, so
                    // they share one base URL, client and converter set.
                    BackendApi api = (BackendApi) singleton.apiProvider.get();
                    PushApi pushApi = (PushApi) singletonC.pushApiProvider.get();
                    v_2 okHttpClient = (v_2) singletonC.httpClientProvider.get();
                    FirebaseMessaging messaging = (FirebaseMessaging) singletonC.messagingProvider.get();
                    LocalStore local = (LocalStore) singletonC.localStoreProvider.get();
                    return new Repository(context, api, pushApi, okHttpClient, messaging, local);
                }
            case 14:
                {
                    o0_2 retrofit = (o0_2) singletonC.retrofitProvider.get();
                    Object api = retrofit.b(BackendApi.class);
                    return (BackendApi) api;
                }
            case 15:
                {
                    o7.d_2 gson = (o7.d_2) singletonC.jsonConfigProvider.get();
                    v_2 okHttpClient = (v_2) singletonC.httpClientProvider.get();
                    ArrayList converterFactories = new ArrayList<>();
                    ArrayList callAdapterFactories = new ArrayList<>();
                    bb.o_2 urlBuilder = new bb.o_2(0);
                    // The base URL must keep its trailing slash. Here the last path segment is "",
                    // so the check below passes. A URL ending in "/v1" would end in segment "v1"
                    // and throw.
                    urlBuilder.e(null, "https://auth.api.example/");
                    bb.p_2 baseUrl = urlBuilder.b();
                    ArrayList pathSegments = baseUrl.f;
                    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                        String message = "baseUrl must end in /: " + baseUrl;
                        throw new IllegalArgumentException(message);
                    }
                    // The JSON converter goes in before capacity is computed, so
                    // converterFactories.size() is 1 at that point.
                    converterFactories.add(new sb.a_2(gson));
                    o0.l callbackExecutor = h0_2.a;
                    rb.a_2 platform = h0_2.c;
                    ArrayList allCallAdapters = new ArrayList<>(callAdapterFactories);
                    List defaultCallAdapters = platform.a(callbackExecutor);
                    allCallAdapters.addAll(defaultCallAdapters);
                    List defaultConverters = platform.b();
                    int size = defaultConverters.size();
                    // Capacity is the added factories plus the built-in one plus the platform
                    // defaults. For example, 1 + 1 + 2 = 4 when the platform returns two defaults.
                    int capacity = converterFactories.size() + 1 + size;
                    ArrayList allConverters = new ArrayList<>(capacity);
                    // List order is the built-in converter first, then the JSON converter, then
                    // the platform defaults.
                    allConverters.add(new rb.b_2(0));
                    allConverters.addAll(converterFactories);
                    allConverters.addAll(defaultConverters);
                    // Both lists are wrapped read-only before they are handed over.
                    List converters = Collections.unmodifiableList(allConverters);
                    List callAdapters = Collections.unmodifiableList(allCallAdapters);
                    defaultCallAdapters.size();
                    return new o0_2(okHttpClient, baseUrl, converters, callAdapters);
                }
            case 16:
                {
                    q7.g_2 excluder = q7.g_2.i;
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
                    boolean supported = u7.b_2.a;
                    HashMap instanceCreatorsCopy = new HashMap<>(instanceCreators);
                    new ArrayList<>(factories);
                    new ArrayList<>(hierarchyFactories);
                    ArrayList filtersCopy = new ArrayList<>(filters);
                    return new o7.d_2(excluder, instanceCreatorsCopy, allFactories, filtersCopy);
                }
            case 17:
                {
                    PushCookieInterceptor pushCookieInterceptor = (PushCookieInterceptor) singletonC.cookieProvider.get();
                    ob.b_2 loggingInterceptor = new ob.b_2();
                    loggingInterceptor.b = 2;
                    u_2 builder = new u_2();
                    // The cookie interceptor is added before the logging one. The order in the
                    // builder's list follows this order.
                    builder.c.add(pushCookieInterceptor);
                    builder.c.add(loggingInterceptor);
                    return new v_2(builder);
                }
            case 18:
                return new PushCookieInterceptor();
            case 19:
                {
                    o0_2 retrofit = (o0_2) singletonC.retrofitProvider.get();
                    Object api = retrofit.b(PushApi.class);
                    return (PushApi) api;
                }
            case 20:
                {
                    r2.d_2 transport = FirebaseMessaging.k;
                    FirebaseMessaging instance;
                    // The instance is fetched while this thread holds the monitor of the
                    // FirebaseMessaging class.
                    synchronized (FirebaseMessaging.class) {
                        instance = FirebaseMessaging.getInstance(p6.f_2.b());
                    }
                    return instance;
                }
            case 21:
                {
                    SharedPreferences preferences = (SharedPreferences) singletonC.prefsFileProvider.get();
                    return new LocalStore(preferences);
                }
            case 22:
                {
                    // Mode 0 is Context.MODE_PRIVATE. Cases 21 and 23 both read this provider, so
                    // LocalStore and PushDeepLinkStore share one preferences file.
                    SharedPreferences sharedPreferences = singletonC.appModule.a.getSharedPreferences("valnonia_prefs", 0);
                    return sharedPreferences;
                }
            case 23:
                {
                    SharedPreferences preferences = (SharedPreferences) singletonC.prefsFileProvider.get();
                    return new PushDeepLinkStore(preferences);
                }
            case 24:
                return new AppDeepLinkResolver();
            case 25:
                {
                    SingletonComponent singleton = singletonC;
                    Context context = singleton.appModule.a;
                    v_2 okHttpClient = (v_2) singleton.httpClientProvider.get();
                    return new RemoteContentRepository(context, okHttpClient);
                }
            default:
                {
                    int unknownIndex = index;
                    // Any index outside 0 to 25 means the numbering in SingletonComponent is out
                    // of step.
                    throw new AssertionError(unknownIndex);
                }
        }
    }
}
