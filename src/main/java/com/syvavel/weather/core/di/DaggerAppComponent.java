package com.syvavel.weather.core.di;

import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.syvavel.weather.AndroidApplication;
import com.syvavel.weather.AndroidApplicationInjector;
import com.syvavel.weather.core.viewmodel.factory.MapViewModelFactory;
import com.syvavel.weather.core.viewmodel.factory.ViewModelFactoryFactory;
import com.syvavel.weather.core.factory.FragmentNavigator;
import com.syvavel.weather.core.factory.SingletonFactory;
import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.core.base.ContextFactory;
import com.syvavel.weather.core.base.ViewModelFactoryInjector;
import com.syvavel.weather.data.remote.RemoteDataSourceFactory;
import com.syvavel.weather.data.remote.SearchCitiesService;
import com.syvavel.weather.data.remote.WeatherClient;
import com.syvavel.weather.data.remote.WeatherServiceFactory;
import com.syvavel.weather.data.database.WeatherDao;
import com.syvavel.weather.data.database.WeatherDatabase;
import com.syvavel.weather.data.database.WeatherProvider;
import com.syvavel.weather.data.database.WeatherProviderInjector;
import com.syvavel.weather.data.database.WeatherTasksFactory;
import com.syvavel.weather.data.builtin.BuiltinCitiesLoader;
import com.syvavel.weather.data.builtin.LocalDataSourceFactory;
import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.data.repository.CitiesSearchRepository;
import com.syvavel.weather.data.repository.DaoFactory;
import com.syvavel.weather.data.repository.LocalRepositoryFactory;
import com.syvavel.weather.data.repository.ServiceRepositoryFactory;
import com.syvavel.weather.data.repository.WeatherLocalDataSource;
import com.syvavel.weather.data.repository.WeatherRemoteDataSource;
import com.syvavel.weather.data.repository.WeatherRepositoryFactory;
import com.syvavel.weather.domain.usecase.DeleteWeather;
import com.syvavel.weather.domain.usecase.DeleteWeather_Factory;
import com.syvavel.weather.domain.usecase.DeleteWeathers;
import com.syvavel.weather.domain.usecase.DeleteWeathers_Factory;
import com.syvavel.weather.domain.usecase.GetDefaultCity;
import com.syvavel.weather.domain.usecase.GetHotCities;
import com.syvavel.weather.domain.usecase.GetHotCities_Factory;
import com.syvavel.weather.domain.usecase.GetWeather;
import com.syvavel.weather.domain.usecase.GetWeather_Factory;
import com.syvavel.weather.domain.usecase.GetWeathers;
import com.syvavel.weather.domain.usecase.GetWeathers_Factory;
import com.syvavel.weather.domain.usecase.HasWeathers;
import com.syvavel.weather.domain.usecase.LoadBuiltin;
import com.syvavel.weather.domain.usecase.SaveWeather;
import com.syvavel.weather.domain.usecase.SaveWeather_Factory;
import com.syvavel.weather.domain.usecase.SaveWeathers;
import com.syvavel.weather.domain.usecase.SaveWeathers_Factory;
import com.syvavel.weather.domain.usecase.SearchCities;
import com.syvavel.weather.domain.usecase.SearchCities_Factory;
import com.syvavel.weather.presentation.cities.CitiesManageViewModel;
import com.syvavel.weather.presentation.cities.CityListAdapter;
import com.syvavel.weather.presentation.cities.CitiesManageFragmentInjector;
import com.syvavel.weather.presentation.hotcities.CitySearchAdapter;
import com.syvavel.weather.presentation.hotcities.HotCitiesAdapter;
import com.syvavel.weather.presentation.hotcities.SearchCitiesViewModel;
import com.syvavel.weather.presentation.hotcities.SearchCitiesViewModel_Factory;
import com.syvavel.weather.presentation.hotcities.SearchFragmentInjector;
import com.syvavel.weather.presentation.main.AlarmScheduler;
import com.syvavel.weather.presentation.main.JobSchedulerHelper;
import com.syvavel.weather.presentation.main.MainActivity;
import com.syvavel.weather.presentation.main.MainActivityInjector;
import com.syvavel.weather.presentation.main.MainInitialize;
import com.syvavel.weather.presentation.main.MainInitialize_Factory;
import com.syvavel.weather.presentation.main.MainInitializeInjector;
import com.syvavel.weather.presentation.main.MainService;
import com.syvavel.weather.presentation.main.MainServiceInjector;
import com.syvavel.weather.presentation.main.WeathersOperator_Factory;
import com.syvavel.weather.presentation.main.NetworkObserverInjector;
import com.syvavel.weather.presentation.main.NetworkObserver;
import com.syvavel.weather.presentation.main.WeathersOperator;
import com.syvavel.weather.presentation.notification.WeatherNotifier;
import com.syvavel.weather.presentation.preview.PreviewAdapter;
import com.syvavel.weather.presentation.preview.PreviewFragmentInjector;
import com.syvavel.weather.presentation.settings.SettingsFragmentInjector;
import com.syvavel.weather.presentation.weathers.WeatherItemBinder;
import com.syvavel.weather.presentation.weathers.WeathersViewModel_Factory;
import com.syvavel.weather.presentation.weathers.WeathersFragmentInjector;
import com.syvavel.weather.presentation.weathers.WeatherItemBinder_Factory;
import com.syvavel.weather.presentation.weathers.WeathersAdapter;
import com.syvavel.weather.presentation.weathers.WeathersViewModel;
import com.syvavel.weather.util.WeatherFormatter;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Object graph for the app, built from one AppModule. Fields wrapped in DoubleCheck hold one
 * instance per component, and get() on them is thread-safe. The other fields build a new object on
 * every get().
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<BuiltinCitiesLoader> settingsProvider;

  private Provider<CitiesRepository.CitiesRepositoryImpl> sourceProvider;

  private Provider<CitiesRepository> repositoryProvider;

  private Provider<WeatherDatabase> databaseProvider;

  private Provider<WeatherDao.WeatherTasks> daoProvider;

  private Provider<WeatherLocalDataSource.Impl> localSourceProvider;

  private Provider<WeatherLocalDataSource> weatherRepositoryProvider;

  private Provider<WeatherFormatter> executorProvider;

  private Provider<JobSchedulerHelper> navigatorProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<GetWeathers> weathersUseCaseProvider;

  private Provider<ConnectivityChecker> clockProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<WeatherClient> apiProvider;

  private Provider<com.syvavel.weather.data.repository.WeatherRemoteDataSource.Impl> remoteSourceProvider;

  private Provider<WeatherRemoteDataSource> remoteRepositoryProvider;

  private Provider<GetWeather> weatherUseCaseProvider;

  private Provider<SaveWeathers> saveWeathersProvider;

  private Provider<c.a.a.a.a_2> httpClientProvider;

  private Provider<WeathersOperator> mainPresenterProvider;

  private Provider<AlarmScheduler> mainPresenterFactoryProvider;

  private Provider<FragmentNavigator> preferencesProvider;

  private Provider<SaveWeather> saveWeatherProvider;

  private Provider<DeleteWeathers> deleteWeathersProvider;

  private Provider<WeathersViewModel> presenterProvider;

  private Provider<SearchCitiesService> localeProvider;

  private Provider<com.syvavel.weather.data.repository.CitiesSearchRepository.CitiesSearchRepositoryImpl> cityCacheProvider;

  private Provider<CitiesSearchRepository> cityRepositoryProvider;

  private Provider<SearchCities> searchCitiesProvider;

  private Provider<GetHotCities> hotCitiesProvider;

  private Provider<SearchCitiesViewModel> searchPresenterProvider;

  private Provider<DeleteWeather> deleteWeatherProvider;

  private Provider<CitiesManageViewModel> weatherPresenterProvider;

  private Provider<Map<Class<? extends ViewModel>,Provider<ViewModel>>> viewModelMapProvider;

  private Provider<MapViewModelFactory> bindingsProvider;

  private Provider<WeatherItemBinder> connectivityProvider;

  /**
   * Private, so instances come only from AppComponentBuilder, which guarantees a non-null module.
   */
  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * These build helpers return a new use case on each call. Only the scoped repository behind it
   * is shared.
   */
  private LoadBuiltin buildLoadBuiltin() {
    return new LoadBuiltin(repositoryProvider.get());
  }

  private GetDefaultCity buildDefaultCity() {
    return new GetDefaultCity(repositoryProvider.get());
  }

  private SaveWeather buildSaveWeather() {
    return new SaveWeather(weatherRepositoryProvider.get());
  }

  /**
   * A new NetworkObserver per call, created from the shared Context and then given the scoped
   * JobSchedulerHelper.
   */
  private NetworkObserver mainPresenter() {
    return injectMainPresenter(com.syvavel.weather.presentation.main.NetworkObserver_Factory.newInstance(contextProvider.get()));
  }

  private HasWeathers buildHasWeathers() {
    return new HasWeathers(weatherRepositoryProvider.get());
  }

  private WeatherNotifier settingsPresenter() {
    return new WeatherNotifier(contextProvider.get(), notificationManagerProvider.get());
  }

  /**
   * Builds a fresh MainInitialize and fills all of its members.
   */
  private MainInitialize mainInjector() {
    return injectMainFragment(MainInitialize_Factory.newInstance(contextProvider.get()));
  }

  /**
   * The adapter helpers below create a new adapter per call, sharing only the scoped formatter and
   * item binder.
   */
  private WeathersAdapter newsPresenter() {
    return new WeathersAdapter(executorProvider.get(), connectivityProvider.get());
  }

  private HotCitiesAdapter searchPresenter() {
    return new HotCitiesAdapter(executorProvider.get());
  }

  private CityListAdapter cityPresenter() {
    return new CityListAdapter(executorProvider.get());
  }

  private PreviewAdapter detailPresenter() {
    return new PreviewAdapter(contextProvider.get(), executorProvider.get());
  }

  /**
   * Assignment order matters. Each factory captures the provider field as it is at that moment, so
   * a provider must be set before any later line passes it. Moving a line above its dependency
   * would hand the factory a null Provider, which fails on the first get(). No objects are
   * instantiated here; they are created lazily on get().
   */
  private void initialize(final AppModule appModuleParam) {
    // Context is set first because the builtin cities, DAO, connectivity and main view model
    // chains all take it.
    this.contextProvider = DoubleCheck.provider(ContextProvider.create(appModuleParam));
    this.settingsProvider = LocalDataSourceFactory.create(contextProvider);
    this.sourceProvider = LocalRepositoryFactory.create(settingsProvider);
    this.repositoryProvider = DoubleCheck.provider(WeatherRepositoryProvider.create(appModuleParam, sourceProvider));
    this.databaseProvider = DoubleCheck.provider(WeatherDatabaseProvider.create(appModuleParam));
    // Unscoped, so each get() gives a new WeatherTasks. All of them share the single database from
    // the scoped provider above.
    this.daoProvider = WeatherTasksFactory.create(databaseProvider, contextProvider);
    this.localSourceProvider = DaoFactory.create(daoProvider);
    // Scoped wrapper over the unscoped localSourceProvider, so the Impl and its DAO are built
    // once, on the first get().
    this.weatherRepositoryProvider = DoubleCheck.provider(LocalWeatherRepositoryProvider.create(appModuleParam, localSourceProvider));
    this.executorProvider = DoubleCheck.provider(ExecutorProvider.create(appModuleParam));
    this.navigatorProvider = DoubleCheck.provider(NavigatorProvider.create(appModuleParam));
    this.notificationManagerProvider = DoubleCheck.provider(NotificationManagerProvider.create(appModuleParam));
    // Use-case factories stay unscoped. Every consumer gets its own instance over the shared
    // repository.
    this.weathersUseCaseProvider = GetWeathers_Factory.create(weatherRepositoryProvider);
    this.clockProvider = DoubleCheck.provider(ContextFactory.create(contextProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(appModuleParam));
    this.apiProvider = DoubleCheck.provider(WeatherServiceFactory.create(retrofitProvider));
    // The Impl would be rebuilt on each get(). Only the scoped wrapper on the next line calls it,
    // so one Impl is made.
    this.remoteSourceProvider = ServiceRepositoryFactory.create(clockProvider, apiProvider);
    this.remoteRepositoryProvider = DoubleCheck.provider(RemoteWeatherRepositoryProvider.create(appModuleParam, remoteSourceProvider));
    this.weatherUseCaseProvider = GetWeather_Factory.create(remoteRepositoryProvider);
    this.saveWeathersProvider = SaveWeathers_Factory.create(weatherRepositoryProvider);
    this.httpClientProvider = DoubleCheck.provider(HttpClientProvider.create(appModuleParam));
    // Scoped, so MainInitialize and MainService receive this same WeathersOperator instance.
    this.mainPresenterProvider = DoubleCheck.provider(WeathersOperator_Factory.create(contextProvider, weathersUseCaseProvider, weatherUseCaseProvider, saveWeathersProvider, repositoryProvider, httpClientProvider));
    this.mainPresenterFactoryProvider = DoubleCheck.provider(MainPresenterProvider.create(appModuleParam));
    // The getInstance() result is wrapped in DoubleCheck, so one FragmentNavigator is fetched and
    // reused.
    this.preferencesProvider = DoubleCheck.provider(SingletonFactory.getInstance());
    this.saveWeatherProvider = SaveWeather_Factory.create(weatherRepositoryProvider);
    this.deleteWeathersProvider = DeleteWeathers_Factory.create(weatherRepositoryProvider);
    // Unscoped, so each lookup through the view model map creates a new WeathersViewModel. The
    // other two map entries behave the same way.
    this.presenterProvider = WeathersViewModel_Factory.create(weathersUseCaseProvider, weatherUseCaseProvider, saveWeatherProvider, saveWeathersProvider, deleteWeathersProvider, repositoryProvider);
    this.localeProvider = DoubleCheck.provider(RemoteDataSourceFactory.create(contextProvider));
    // Shares the scoped connectivity checker and SearchCitiesService. Only the scoped city
    // repository below pulls from it.
    this.cityCacheProvider = WeatherRepositoryFactory.create(clockProvider, localeProvider);
    this.cityRepositoryProvider = DoubleCheck.provider(CityRepositoryProvider.create(appModuleParam, cityCacheProvider));
    this.searchCitiesProvider = SearchCities_Factory.create(cityRepositoryProvider);
    this.hotCitiesProvider = GetHotCities_Factory.create(repositoryProvider);
    this.searchPresenterProvider = SearchCitiesViewModel_Factory.create(searchCitiesProvider, hotCitiesProvider, repositoryProvider);
    this.deleteWeatherProvider = DeleteWeather_Factory.create(weatherRepositoryProvider);
    this.weatherPresenterProvider = com.syvavel.weather.presentation.cities.CitiesManageViewModel_Factory.create(saveWeathersProvider, deleteWeatherProvider, repositoryProvider);
    // ViewModel classes mapped to their providers for the shared ViewModel factory
    this.viewModelMapProvider = MapProviderFactory.<Class<? extends ViewModel>,ViewModel>builder(3).put(WeathersViewModel.class, (Provider) ((Provider) presenterProvider)).put(SearchCitiesViewModel.class, (Provider) ((Provider) searchPresenterProvider)).put(CitiesManageViewModel.class, (Provider) ((Provider) weatherPresenterProvider)).build();
    // The map above is sized 3 to match its three put calls, so add to both when adding a
    // ViewModel. The raw Provider casts are needed because a Provider<WeathersViewModel> is not a
    // Provider<ViewModel> under Java generics. One factory is shared by every fragment.
    this.bindingsProvider = DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelMapProvider));
    // This field is assigned last but is read by newsPresenter(). That works because injection
    // methods run only after the constructor has finished.
    this.connectivityProvider = DoubleCheck.provider(WeatherItemBinder_Factory.create(executorProvider));
  }

  @Override
  public void injectApplication(AndroidApplication application) {
    injectApplicationMembers(application);
  }

  @Override
  public void injectWeatherProvider(WeatherProvider provider) {
    injectProviderMembers(provider);
  }

  @Override
  public void injectMainActivity(MainActivity activity) {
    injectMainActivity2(activity);
  }

  @Override
  public void injectMainService(MainService service) {
    injectMainService2(service);
  }

  @Override
  public void injectWeathersFragment(com.syvavel.weather.presentation.weathers.WeathersFragment fragment) {
    injectNewsMembers(fragment);
  }

  @Override
  public void injectSearchFragment(com.syvavel.weather.presentation.hotcities.SearchFragment fragment) {
    injectSearchMembers(fragment);
  }

  @Override
  public void injectCitiesManageFragment(com.syvavel.weather.presentation.cities.CitiesManageFragment fragment) {
    injectCityMembers(fragment);
  }

  @Override
  public void injectPreviewFragment(com.syvavel.weather.presentation.preview.PreviewFragment fragment) {
    injectDetailMembers(fragment);
  }

  @Override
  public void injectSettingsFragment(com.syvavel.weather.presentation.settings.SettingsFragment fragment) {
    injectSettingsMembers(fragment);
  }

  @Override
  public void injectPolicyFragment(com.syvavel.weather.presentation.settings.PolicyFragment fragment) {
    injectAboutMembers(fragment);
  }

  /**
   * Returns the argument so injection can wrap the creation call in one expression.
   */
  private NetworkObserver injectMainPresenter(NetworkObserver instance) {
    NetworkObserverInjector.injectJobScheduler(instance, navigatorProvider.get());
    return instance;
  }

  /**
   * LoadBuiltin, GetDefaultCity, SaveWeather, HasWeathers, the worker and the notifier are new on
   * each call. The formatter, view model and AlarmScheduler are the shared scoped instances.
   */
  private MainInitialize injectMainFragment(MainInitialize instance) {
    MainInitializeInjector.injectLoadBuiltin(instance, buildLoadBuiltin());
    MainInitializeInjector.injectGetDefaultCity(instance, buildDefaultCity());
    MainInitializeInjector.injectSaveWeather(instance, buildSaveWeather());
    MainInitializeInjector.injectFormatter(instance, executorProvider.get());
    MainInitializeInjector.injectNetworkObserver(instance, mainPresenter());
    MainInitializeInjector.injectHasWeathers(instance, buildHasWeathers());
    MainInitializeInjector.injectNotifications(instance, settingsPresenter());
    MainInitializeInjector.injectOperator(instance, mainPresenterProvider.get());
    MainInitializeInjector.injectAlarmHelper(instance, mainPresenterFactoryProvider.get());
    return instance;
  }

  private AndroidApplication injectApplicationMembers(AndroidApplication instance) {

    AndroidApplicationInjector.injectMainPresenter(instance, mainInjector());
    return instance;
  }

  private WeatherProvider injectProviderMembers(WeatherProvider instance) {
    WeatherProviderInjector.injectDatabase(instance, databaseProvider.get());
    WeatherProviderInjector.injectDataSource(instance, repositoryProvider.get());
    WeatherProviderInjector.injectLocationService(instance, executorProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivityInjector.injectFormatter(instance, executorProvider.get());
    MainActivityInjector.injectNavigator(instance, preferencesProvider.get());
    return instance;
  }

  private MainService injectMainService2(MainService instance) {
    MainServiceInjector.injectFormatter(instance, executorProvider.get());
    // The same scoped WeathersOperator that MainInitialize receives.
    MainServiceInjector.injectOperator(instance, mainPresenterProvider.get());
    return instance;
  }

  private com.syvavel.weather.presentation.weathers.WeathersFragment injectNewsMembers(com.syvavel.weather.presentation.weathers.WeathersFragment instance) {
    // Every fragment gets the one scoped view model factory, so view models resolve through the
    // same map.
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    WeathersFragmentInjector.injectNavigator(instance, preferencesProvider.get());
    WeathersFragmentInjector.injectAdapter(instance, newsPresenter());
    WeathersFragmentInjector.injectFormatter(instance, executorProvider.get());
    WeathersFragmentInjector.injectItemBinder(instance, connectivityProvider.get());
    return instance;
  }

  private com.syvavel.weather.presentation.hotcities.SearchFragment injectSearchMembers(com.syvavel.weather.presentation.hotcities.SearchFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    SearchFragmentInjector.injectNavigator(instance, preferencesProvider.get());
    // A new CitySearchAdapter per fragment injection; it takes no dependencies.
    SearchFragmentInjector.injectSearchResultAdapter(instance, new CitySearchAdapter());
    SearchFragmentInjector.injectHotCitiesAdapter(instance, searchPresenter());
    SearchFragmentInjector.injectLocationProvider(instance, httpClientProvider.get());
    return instance;
  }

  private com.syvavel.weather.presentation.cities.CitiesManageFragment injectCityMembers(com.syvavel.weather.presentation.cities.CitiesManageFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    CitiesManageFragmentInjector.injectNavigator(instance, preferencesProvider.get());
    CitiesManageFragmentInjector.injectAdapter(instance, cityPresenter());
    return instance;
  }

  private com.syvavel.weather.presentation.preview.PreviewFragment injectDetailMembers(com.syvavel.weather.presentation.preview.PreviewFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    PreviewFragmentInjector.injectAdapter(instance, detailPresenter());
    return instance;
  }

  private com.syvavel.weather.presentation.settings.SettingsFragment injectSettingsMembers(com.syvavel.weather.presentation.settings.SettingsFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    SettingsFragmentInjector.injectNavigator(instance, preferencesProvider.get());
    return instance;
  }

  private com.syvavel.weather.presentation.settings.PolicyFragment injectAboutMembers(com.syvavel.weather.presentation.settings.PolicyFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, bindingsProvider.get());
    return instance;
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    /**
     * Rejects null at once with NullPointerException. A second call replaces the earlier module.
     */
    public AppComponentBuilder setModule(AppModule module) {
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    public AppComponent build() {
      // Throws IllegalStateException if setModule was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
