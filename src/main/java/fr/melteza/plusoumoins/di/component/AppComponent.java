/*
 * Builds and wires the app's object graph by hand, in Dagger's style. Builder collects the
 * modules, and the private constructor turns them into a chain of providers. The inject methods
 * then write finished objects straight into fields of activities, fragments, services and the
 * notification receiver. Providers wrapped with DoubleCheck.provider hand out one instance per
 * component, while the others call their factory again on every get(). Activity-level and
 * fragment-level components are inner classes, so they read the app-level providers and
 * appModuleRef of the AppComponent that created them. Calls go in this order: builder(), the
 * module setters, build(), activityComponent(...), then duelFragmentComponent(...) on its result
 * before the fragment injections.
 */
package fr.melteza.plusoumoins.di.component;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import fr.melteza.plusoumoins.data.AnalyticsFactory;
import fr.melteza.plusoumoins.data.AnalyticsTracker;
import fr.melteza.plusoumoins.data.DataManager;
import fr.melteza.plusoumoins.data.DataStore;
import fr.melteza.plusoumoins.data.MessagingTokenRepositoryFactory;
import fr.melteza.plusoumoins.data.DataStoreFactory;
import fr.melteza.plusoumoins.data.DataManagerFactory;
import fr.melteza.plusoumoins.data.SubscriptionHolder;
import fr.melteza.plusoumoins.data.MessagingTokenRepository;
import fr.melteza.plusoumoins.data.preferences.ScorePreferences;
import fr.melteza.plusoumoins.data.preferences.ScorePreferencesFactory;
import fr.melteza.plusoumoins.data.remote.ApiService;
import fr.melteza.plusoumoins.injection.ActivityFactory;
import fr.melteza.plusoumoins.injection.ActivityHolder;
import fr.melteza.plusoumoins.injection.ApiServiceFactory;
import fr.melteza.plusoumoins.injection.AppEventsLoggerFactory;
import fr.melteza.plusoumoins.injection.AppPreferences;
import fr.melteza.plusoumoins.injection.CacheFactory;
import fr.melteza.plusoumoins.injection.ContextFactory;
import fr.melteza.plusoumoins.injection.ContextInterceptorFactory;
import fr.melteza.plusoumoins.injection.EmptyHolder;
import fr.melteza.plusoumoins.injection.FirebaseAnalyticsFactory;
import fr.melteza.plusoumoins.injection.FirebaseProvider;
import fr.melteza.plusoumoins.injection.FragmentContext;
import fr.melteza.plusoumoins.injection.GoogleAnalyticsFactory;
import fr.melteza.plusoumoins.injection.GsonFactory;
import fr.melteza.plusoumoins.injection.LoggingInterceptorFactory;
import fr.melteza.plusoumoins.injection.NetworkModule;
import fr.melteza.plusoumoins.injection.OkHttpClientFactory;
import fr.melteza.plusoumoins.injection.RetrofitFactory;
import fr.melteza.plusoumoins.injection.SharedPreferencesFactory;
import fr.melteza.plusoumoins.injection.TrackerFactory;
import fr.melteza.plusoumoins.feature.ActivityRef;
import fr.melteza.plusoumoins.feature.FacebookShareManager;
import fr.melteza.plusoumoins.feature.InterstitialAds;
import fr.melteza.plusoumoins.feature.UpdateReminderFactory;
import fr.melteza.plusoumoins.feature.InterstitialAdsFactory;
import fr.melteza.plusoumoins.feature.FacebookShareManagerFactory;
import fr.melteza.plusoumoins.feature.UpdateReminder;
import fr.melteza.plusoumoins.ui.facebook.FacebookLoginFactory;
import fr.melteza.plusoumoins.ui.facebook.FacebookLogin;
import fr.melteza.plusoumoins.receiver.LocalNotification;
import fr.melteza.plusoumoins.service.MyFcmListenerService;
import fr.melteza.plusoumoins.service.MyFirebaseInstanceIDService;
import fr.melteza.plusoumoins.tools.dialog.WaitingDialog;
import fr.melteza.plusoumoins.tools.dialog.WaitingDialogFactory;
import fr.melteza.plusoumoins.ui.duel.DuelActivity;
import fr.melteza.plusoumoins.ui.duel.DuelPresenter;
import fr.melteza.plusoumoins.ui.duel.friends.FriendsFragment;
import fr.melteza.plusoumoins.ui.duel.friends.FriendsPresenter;
import fr.melteza.plusoumoins.ui.duel.list.DuelListFragment;
import fr.melteza.plusoumoins.ui.duel.list.DuelListPresenter;
import fr.melteza.plusoumoins.ui.duel.list.section.EndedSection;
import fr.melteza.plusoumoins.ui.duel.list.section.MyTurnSection;
import fr.melteza.plusoumoins.ui.duel.list.section.StatsSection;
import fr.melteza.plusoumoins.ui.duel.list.section.WaitingDuelSection;
import fr.melteza.plusoumoins.ui.duel_gplus.DuelGPlusActivity;
import fr.melteza.plusoumoins.ui.duel_gplus.DuelGPlusPresenter;
import fr.melteza.plusoumoins.ui.duel_gplus.TurnBasedMatchCallback;
import fr.melteza.plusoumoins.ui.fb_login.FbLoginActivity;
import fr.melteza.plusoumoins.ui.fb_login.FbLoginPresenter;
import fr.melteza.plusoumoins.ui.game.GameActivity;
import fr.melteza.plusoumoins.ui.game.GamePresenter;
import fr.melteza.plusoumoins.ui.game_mode.GameModeActivity;
import fr.melteza.plusoumoins.ui.game_mode.GameModePresenter;
import fr.melteza.plusoumoins.ui.lost.LostActivity;
import fr.melteza.plusoumoins.ui.lost.LostPresenter;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import fr.melteza.plusoumoins.ui.menu.MenuPresenter;
import fr.melteza.plusoumoins.ui.rules.RulesActivity;
import fr.melteza.plusoumoins.ui.settings.SettingsActivity;
import fr.melteza.plusoumoins.ui.settings.SettingsFragment;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Fields without private are read by the inner ActivityComponentImpl and DuelFragmentComponentImpl
 * classes. Every field is assigned once in the constructor and is not reassigned anywhere in this
 * class.
 */
public final class AppComponent implements AppComponentApi {
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<ApiService> apiServiceProvider;
    Provider<Cache> cacheProvider;
    private Provider<Context> contextProvider;
    private Provider<Gson> gsonProvider;
    private Provider<Interceptor> loggingInterceptorProvider;
    private Provider<Interceptor> cacheInterceptorProvider;
    Provider<DataStore> dataStoreProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<ScorePreferences> scorePreferencesProvider;
    private Provider<MessagingTokenRepository> messagingTokenRepositoryProvider;
    Provider<DataManager> repositoryProvider;
    Provider<AppEventsLogger> facebookLoggerProvider;
    private FirebaseProvider firebaseModule;
    /**
     * Kept so that injections can read its app field directly, without a provider. The field is
     * read again on each injection rather than captured once.
     */
    AppPreferences appModuleRef;
    private Provider<GoogleAnalytics> googleAnalyticsProvider;
    Provider<Tracker> analyticsTrackerProvider;
    Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    /**
     * The returned Builder must receive appModule and networkModule before build() succeeds.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each factory receives the provider fields assigned above it, so moving
     * an assignment below a line that uses it would hand that factory a null provider. The chain
     * runs from Context to the interceptors and Cache, then OkHttpClient, Retrofit and ApiService.
     * It ends with the DataManager, which also pulls in DataStore, ScorePreferences and the
     * messaging token repository.
     */
    private AppComponent(Builder builder) {
        // Unscoped, so ContextFactory is asked again on each get(). Most of the later factories in
        // this constructor take this provider.
        this.contextProvider = new ContextFactory(builder.appModule);
        // One Gson per component, later passed to RetrofitFactory.
        this.gsonProvider = DoubleCheck.provider(new GsonFactory(builder.networkModule));
        // Both interceptor providers are unscoped, and in this class only OkHttpClientFactory
        // receives them.
        this.loggingInterceptorProvider =
                new LoggingInterceptorFactory(builder.networkModule);
        this.cacheInterceptorProvider =
                new ContextInterceptorFactory(builder.networkModule, contextProvider);
        // Cached so that the OkHttpClient and SettingsFragment.httpCache see the same Cache
        // instance.
        this.cacheProvider =
                DoubleCheck.provider(new CacheFactory(builder.networkModule, contextProvider));
        // Scoped, so there is one client per component, built from the logging interceptor, the
        // context-based interceptor and the shared Cache.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        new OkHttpClientFactory(
                                builder.networkModule,
                                loggingInterceptorProvider,
                                cacheInterceptorProvider,
                                cacheProvider));
        // Scoped Retrofit built from the shared Gson and OkHttpClient. It is the only input of
        // ApiServiceFactory besides the network module.
        this.retrofitProvider =
                DoubleCheck.provider(
                        new RetrofitFactory(builder.networkModule, gsonProvider, okHttpClientProvider));
        // Scoped ApiService, shared by the messaging token repository and the DataManager.
        this.apiServiceProvider =
                DoubleCheck.provider(
                        new ApiServiceFactory(builder.networkModule, retrofitProvider));
        // DataStoreFactory.create() takes no dependencies. DoubleCheck makes the resulting
        // DataStore one instance, handed both to DataManagerFactory and to MenuPresenter.
        this.dataStoreProvider = DoubleCheck.provider(DataStoreFactory.create());
        // SharedPreferences and ScorePreferences are both unscoped; ScorePreferencesFactory sits
        // on top of the preferences provider.
        this.sharedPreferencesProvider =
                new SharedPreferencesFactory(builder.appModule, contextProvider);
        this.scorePreferencesProvider = new ScorePreferencesFactory(sharedPreferencesProvider);
        // Scoped, and depends only on apiServiceProvider.
        this.messagingTokenRepositoryProvider =
                DoubleCheck.provider(new MessagingTokenRepositoryFactory(apiServiceProvider));
        // The app-wide DataManager: because it is scoped, every repositoryProvider.get() in this
        // class returns one instance, whether called here, in an activity component or in a
        // fragment component.
        this.repositoryProvider =
                DoubleCheck.provider(
                        new DataManagerFactory(
                                contextProvider,
                                apiServiceProvider,
                                dataStoreProvider,
                                scorePreferencesProvider,
                                messagingTokenRepositoryProvider));
        // When the caller set no utilsModule, build() has already supplied a new FirebaseProvider.
        this.firebaseModule = builder.utilsModule;
        this.appModuleRef = builder.appModule;
        // GoogleAnalytics is unscoped, but the Tracker built from it is scoped, so the Tracker
        // stays one per AppComponent.
        this.googleAnalyticsProvider = new GoogleAnalyticsFactory(builder.activityModule, contextProvider);
        this.analyticsTrackerProvider =
                DoubleCheck.provider(new TrackerFactory(builder.activityModule, googleAnalyticsProvider));
        // Scoped, so every AnalyticsTracker built in this class shares one AppEventsLogger.
        this.facebookLoggerProvider = DoubleCheck.provider(new AppEventsLoggerFactory(builder.activityModule, contextProvider));
        // Unscoped FirebaseAnalytics, consumed by AnalyticsFactory inside each activity component.
        this.firebaseAnalyticsProvider = new FirebaseAnalyticsFactory(builder.utilsModule, contextProvider);
    }

    /**
     * Returns a new activity component on every call. Its scoped providers (UpdateReminder,
     * InterstitialAds, FacebookLogin, FacebookShareManager) therefore live per call, while
     * app-level ones stay shared. A null activityHolder throws from checkNotNull in the inner
     * constructor.
     */
    @Override
    public ActivityComponent activityComponent(ActivityHolder activityHolder) {
        return new ActivityComponentImpl(activityHolder);
    }

    @Override
    public void injectInstanceIdService(MyFirebaseInstanceIDService instanceIdService) {
        // The shared DataManager; the FCM listener below gets the same instance.
        instanceIdService.repository = repositoryProvider.get();
    }

    @Override
    public void injectFcmListenerService(MyFcmListenerService fcmListenerService) {
        fcmListenerService.dataManager = repositoryProvider.get();
    }

    /**
     * Fills the receiver from static FirebaseProvider and AppPreferences helpers. Each
     * checkNotNull throws NullPointerException with its message when its value is null, including
     * when appModuleRef.app is null.
     */
    @Override
    public void injectLocalNotification(LocalNotification localNotification) {
        localNotification.remoteConfig = checkNotNull(FirebaseProvider.getRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
        // This ScorePreferences is created directly for each injection and is not shared with
        // scorePreferencesProvider.
        localNotification.preferencesHelper = new ScorePreferences(checkNotNull(AppPreferences.getPreferences(checkNotNull(appModuleRef.app, "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method"));
    }

    /**
     * Collects modules for build(). Only appModule and networkModule have setters here; build()
     * fills utilsModule and activityModule with defaults when they are still null.
     */
    public static final class Builder {
        AppPreferences appModule;
        NetworkModule networkModule;
        FirebaseProvider utilsModule;
        EmptyHolder activityModule;

        private Builder() {
        }

        /**
         * Rejects null at once through checkNotNull, so a null argument fails here rather than
         * later in build().
         */
        public Builder appModule(AppPreferences appModule) {
            this.appModule = checkNotNull(appModule);
            return this;
        }

        /**
         * Same null rule as appModule, and equally required by build().
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = checkNotNull(networkModule);
            return this;
        }

        /**
         * Checks in a fixed order: a missing appModule is reported before a missing networkModule,
         * each with an IllegalStateException naming the module class. For example,
         * builder().appModule(a).build() throws naming NetworkModule. Defaults are written back
         * into the builder, so a second build() reuses the same FirebaseProvider and EmptyHolder
         * but creates a new AppComponent with fresh scoped instances.
         */
        public AppComponentApi build() {
            if (appModule == null) {
                throw new IllegalStateException(AppPreferences.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            if (utilsModule == null) {
                this.utilsModule = new FirebaseProvider();
            }
            if (activityModule == null) {
                this.activityModule = new EmptyHolder();
            }
            return new AppComponent(this);
        }
    }

    /**
     * Per-activity component whose scoped providers live as long as this instance. Being inner, it
     * reaches the enclosing AppComponent's providers directly.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        final ActivityHolder activityModule;
        /**
         * Unscoped provider over activityModule's activity; every factory in the constructor takes
         * it.
         */
        private Provider<Activity> activityProvider;
        private Provider<UpdateReminder> updateReminderProvider;
        private Provider<WaitingDialog> waitingDialogProvider;
        private Provider<InterstitialAds> interstitialAdsProvider;
        private Provider<FacebookLogin> facebookLoginProvider;
        private Provider<AnalyticsTracker> analyticsProvider;
        private Provider<FacebookShareManager> facebookShareManagerProvider;

        /**
         * Also order-dependent: activityProvider comes first because every factory here takes it,
         * and analyticsProvider must exist before facebookShareManagerProvider is built.
         */
        private ActivityComponentImpl(ActivityHolder activityModule) {
            this.activityModule = checkNotNull(activityModule);
            this.activityProvider = new ActivityFactory(activityModule);
            this.updateReminderProvider =
                    DoubleCheck.provider(new UpdateReminderFactory(activityProvider));
            // Unscoped, so each get() asks WaitingDialogFactory again. The injection sites wrap it
            // in DoubleCheck.lazy, so each injected field keeps one dialog.
            this.waitingDialogProvider =
                    new WaitingDialogFactory(activityProvider);
            // Scoped per activity component, and fed the app-wide DataManager.
            this.interstitialAdsProvider =
                    DoubleCheck.provider(new InterstitialAdsFactory(activityProvider, repositoryProvider));
            // Scoped per activity component, so the game mode and Facebook login injections share
            // one FacebookLogin when they run through the same component.
            this.facebookLoginProvider = DoubleCheck.provider(new FacebookLoginFactory(activityProvider));
            // Uncached, so every get() builds a new AnalyticsTracker. facebookShareManagerProvider
            // below keeps whichever one it received first.
            this.analyticsProvider =
                    new AnalyticsFactory(firebaseAnalyticsProvider, analyticsTrackerProvider, facebookLoggerProvider);
            this.facebookShareManagerProvider =
                    DoubleCheck.provider(
                            new FacebookShareManagerFactory(
                                    activityProvider, analyticsProvider));
        }

        /**
         * Creates a new fragment component on each call. It holds module but shares the
         * DataManager and this activity component's activity.
         */
        @Override
        public FragmentComponent duelFragmentComponent(FragmentContext module) {
            return new DuelFragmentComponentImpl(module);
        }

        /**
         * The presenter gets the current activity, the DataManager and the DataStore. If
         * activityModule.activity is null at injection time, checkNotNull throws before any field
         * is set, since the presenter assignment comes first.
         */
        @Override
        public void injectMenuActivity(MenuActivity menuActivity) {
            menuActivity.presenter =
                    new MenuPresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get(), dataStoreProvider.get());
            // A lazy over a scoped provider: its first get() returns the same DataManager already
            // passed to the presenter, so the lazy only defers the lookup.
            menuActivity.dataManager = DoubleCheck.lazy(repositoryProvider);
            // Each injection builds a new AnalyticsTracker here instead of using
            // analyticsProvider. It combines the analytics for appModuleRef.app with the shared
            // Tracker and AppEventsLogger.
            menuActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
            menuActivity.activityRef =
                    new ActivityRef(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"));
            // Scoped per activity component, so repeated injection through the same component
            // reuses one UpdateReminder.
            menuActivity.updateReminder = updateReminderProvider.get();
            menuActivity.remoteConfig = checkNotNull(FirebaseProvider.getRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
            // The dialog is built on the lazy's first get() and then kept for this field.
            menuActivity.waitingDialog = DoubleCheck.lazy(waitingDialogProvider);
            // A new SubscriptionHolder per injection, wrapping the shared DataManager.
            menuActivity.subscriptionHolder = new SubscriptionHolder(repositoryProvider.get());
        }

        /**
         * The presenter and the dataManager field receive the same shared DataManager. adManager
         * is the per-activity-component InterstitialAds.
         */
        @Override
        public void injectGameActivity(GameActivity gameActivity) {
            gameActivity.presenter =
                    new GamePresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            gameActivity.dataManager = repositoryProvider.get();
            gameActivity.adManager = interstitialAdsProvider.get();
            gameActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        /**
         * Sets only the presenter and analytics. As elsewhere, the AnalyticsTracker is built
         * directly per injection.
         */
        @Override
        public void injectDuelActivity(DuelActivity duelActivity) {
            duelActivity.presenter =
                    new DuelPresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            duelActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        @Override
        public void injectDuelGPlusActivity(DuelGPlusActivity duelGPlusActivity) {
            // All three activity-bound objects read activityModule.activity separately, so each
            // checkNotNull can throw on its own.
            duelGPlusActivity.presenter =
                    new DuelGPlusPresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            duelGPlusActivity.matchInitiatedCallback = new TurnBasedMatchCallback(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"));
            // Built directly and eagerly, unlike the lazy dialogs in the menu, game mode and lost
            // activities, so each injection creates one dialog at once.
            duelGPlusActivity.waitingDialog = new WaitingDialog(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"));
            duelGPlusActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        @Override
        public void injectGameModeActivity(GameModeActivity gameModeActivity) {
            gameModeActivity.presenter =
                    new GameModePresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            // A deferred dialog, created on the first get() and reused for this field afterwards.
            gameModeActivity.loadingDataDialog = DoubleCheck.lazy(waitingDialogProvider);
            gameModeActivity.facebookLogin = facebookLoginProvider.get();
            gameModeActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        @Override
        public void injectLostActivity(LostActivity lostActivity) {
            // The same activity is passed as both of the first two presenter arguments.
            lostActivity.presenter =
                    new LostPresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            lostActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
            lostActivity.dataManager = repositoryProvider.get();
            // The share manager is resolved only on first get(). It then stays the
            // per-activity-component instance from facebookShareManagerProvider.
            lostActivity.socialShare = DoubleCheck.lazy(facebookShareManagerProvider);
            // A separate lazy from socialShare; each resolves its own provider on first use.
            lostActivity.waitingDialog = DoubleCheck.lazy(waitingDialogProvider);
            lostActivity.remoteConfig = checkNotNull(FirebaseProvider.getRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
        }

        /**
         * Analytics is the only field this injection sets.
         */
        @Override
        public void injectRulesActivity(RulesActivity rulesActivity) {
            rulesActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        /**
         * Like the rules activity, only analytics is injected; the settings fragment gets its own
         * fields through the fragment component.
         */
        @Override
        public void injectSettingsActivity(SettingsActivity settingsActivity) {
            settingsActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        @Override
        public void injectFbLoginActivity(FbLoginActivity fbLoginActivity) {
            // The presenter and FacebookLogin both come from this activity component.
            // FacebookLogin is the same scoped instance that the game mode activity gets.
            fbLoginActivity.presenter =
                    new FbLoginPresenter(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"),
                            repositoryProvider.get());
            fbLoginActivity.facebookLogin = facebookLoginProvider.get();
            fbLoginActivity.analytics =
                    new AnalyticsTracker(checkNotNull(FirebaseProvider.getAnalytics(checkNotNull(appModuleRef.app,
                            "Cannot return null from a non-@Nullable @Provides method")),
                            "Cannot return null from a non-@Nullable @Provides method"),
                            analyticsTrackerProvider.get(), facebookLoggerProvider.get());
        }

        /**
         * Fragment-level component. It reads the context from its FragmentContext on each use and
         * reaches repositoryProvider and activityModule through the enclosing instances.
         */
        private final class DuelFragmentComponentImpl implements FragmentComponent {
            private final FragmentContext fragmentDuelProvider;

            private DuelFragmentComponentImpl(FragmentContext module) {
                this.fragmentDuelProvider = checkNotNull(module);
            }

            @Override
            public void injectFriendsFragment(FriendsFragment friendsFragment) {
                // getContext() is called at injection time, and a null result throws from
                // checkNotNull before the presenter is assigned.
                friendsFragment.presenter =
                        new FriendsPresenter(checkNotNull(fragmentDuelProvider.getContext(), "Cannot return null from a non-@Nullable @Provides method"),
                                repositoryProvider.get());
                friendsFragment.dataManager = repositoryProvider.get();
                friendsFragment.remoteConfig = checkNotNull(FirebaseProvider.getRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
            }

            @Override
            public void injectDuelFragment(DuelListFragment duelFragment) {
                // The presenter and every section below share the one DataManager; each section is
                // a new object per injection.
                duelFragment.presenter =
                        new DuelListPresenter(checkNotNull(fragmentDuelProvider.getContext(), "Cannot return null from a non-@Nullable @Provides method"),
                                repositoryProvider.get());
                duelFragment.dataManager = repositoryProvider.get();
                duelFragment.statsSection = new StatsSection(checkNotNull(fragmentDuelProvider.getContext(), "Cannot return null from a non-@Nullable @Provides method"), repositoryProvider.get());
                // MyTurnSection is given the enclosing activity component's activity, while the
                // stats, waiting and ended sections take the fragment context.
                duelFragment.myTurnSection = new MyTurnSection(checkNotNull(activityModule.activity, "Cannot return null from a non-@Nullable @Provides method"), repositoryProvider.get());
                duelFragment.waitingSection = new WaitingDuelSection(checkNotNull(fragmentDuelProvider.getContext(), "Cannot return null from a non-@Nullable @Provides method"), repositoryProvider.get());
                duelFragment.endedSection = new EndedSection(checkNotNull(fragmentDuelProvider.getContext(), "Cannot return null from a non-@Nullable @Provides method"), repositoryProvider.get());
            }

            @Override
            public void injectSettingsFragment(SettingsFragment settingsFragment) {
                // Both lazies wrap scoped app-level providers, so on first get() they resolve to
                // the shared DataManager and Cache rather than new ones.
                settingsFragment.dataManager = DoubleCheck.lazy(repositoryProvider);
                settingsFragment.httpCache = DoubleCheck.lazy(cacheProvider);
            }
        }
    }
}
