package di;

public final class SingletonComponent implements AppInjector, m9.a_2, p9.c_2, p9.h_2, r9.a_2 {
    public SingletonComponent(d5.b_2 appModule) {
        // appModule is set before any provider is created. Cases 9, 11, 13, 22 and 25 read its
        // context.
        this.appModule = appModule;
        // Each number is the ModuleProvider case that builds the field's type. Fields are assigned
        // with dependencies first, so 3, 4 and 5 come before 2, and 16 and 18 come before 17 and
        // then 15. A final field read before it is assigned would still be null.
        this.cryptoProvider = ComponentHelpers.provider(this, 1);
        this.mapperProvider = ComponentHelpers.provider(this, 3);
        this.cacheProvider = ComponentHelpers.provider(this, 4);
        this.storageProvider = ComponentHelpers.provider(this, 5);
        this.fetcherProvider = ComponentHelpers.provider(this, 2);
        this.viewStateProvider = ComponentHelpers.provider(this, 0);
        this.sourceProvider = ComponentHelpers.provider(this, 6);
        this.validatorProvider = ComponentHelpers.provider(this, 7);
        this.parserProvider = ComponentHelpers.provider(this, 8);
        this.resourceProvider = ComponentHelpers.provider(this, 9);
        this.formatterProvider = ComponentHelpers.provider(this, 10);
        this.localeProvider = ComponentHelpers.provider(this, 11);
        this.sessionStoreProvider = ComponentHelpers.provider(this, 12);
        this.jsonConfigProvider = ComponentHelpers.provider(this, 16);
        this.cookieProvider = ComponentHelpers.provider(this, 18);
        this.httpClientProvider = ComponentHelpers.provider(this, 17);
        this.retrofitProvider = ComponentHelpers.provider(this, 15);
        this.apiProvider = ComponentHelpers.provider(this, 14);
        this.pushApiProvider = ComponentHelpers.provider(this, 19);
        this.messagingProvider = ComponentHelpers.provider(this, 20);
        this.prefsFileProvider = ComponentHelpers.provider(this, 22);
        this.localStoreProvider = ComponentHelpers.provider(this, 21);
        this.repositoryProvider = ComponentHelpers.provider(this, 13);
        this.pushStoreProvider = ComponentHelpers.provider(this, 23);
        this.deepLinkProvider = ComponentHelpers.provider(this, 24);
        this.remoteDataProvider = ComponentHelpers.provider(this, 25);
    }

    public final d5.b_2 appModule;
    public final s9.c_2 apiProvider;
    public final s9.c_2 cacheProvider;
    public final s9.c_2 cookieProvider;
    public final s9.c_2 cryptoProvider;
    public final s9.c_2 deepLinkProvider;
    public final s9.c_2 fetcherProvider;
    public final s9.c_2 formatterProvider;
    public final s9.c_2 httpClientProvider;
    public final s9.c_2 jsonConfigProvider;
    public final s9.c_2 localStoreProvider;
    public final s9.c_2 localeProvider;
    public final s9.c_2 mapperProvider;
    public final s9.c_2 messagingProvider;
    public final s9.c_2 parserProvider;
    public final s9.c_2 prefsFileProvider;
    public final s9.c_2 pushApiProvider;
    public final s9.c_2 pushStoreProvider;
    public final s9.c_2 remoteDataProvider;
    public final s9.c_2 repositoryProvider;
    public final s9.c_2 resourceProvider;
    public final s9.c_2 retrofitProvider;
    public final SingletonComponent self = this;
    public final s9.c_2 sessionStoreProvider;
    public final s9.c_2 sourceProvider;
    public final s9.c_2 storageProvider;
    public final s9.c_2 validatorProvider;
    public final s9.c_2 viewStateProvider;
}
