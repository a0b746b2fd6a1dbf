/*
 * Builds and holds the app's object graph from one AppModule. initialize wires every provider
 * field into a chain in which each provider receives the providers it depends on.
 * DoubleCheck-wrapped fields keep one instance for the component's lifetime, and the others build
 * a new object on each get. The public inject methods fill the fields of the application, the
 * content provider, the activity, the service and the six fragments. They reuse the cached objects
 * and make fresh use cases and adapters.
 */
package com.syvavel.weather.core.di;

import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.syvavel.weather.AndroidApplication;
import com.syvavel.weather.AndroidApplicationInjector;
import com.syvavel.weather.core.viewmodel.factory.MapViewModelFactory;
import com.syvavel.weather.core.viewmodel.factory.ViewModelFactoryFactory;
import com.syvavel.weather.core.factory.FragmentNavigator;
import com.syvavel.weather.core.factory.FragmentNavigator_Factory;
import com.syvavel.weather.core.base.ConnectivityChecker;
import com.syvavel.weather.core.base.ConnectivityChecker_Factory;
import com.syvavel.weather.core.base.ViewModelFactoryInjector;
import com.syvavel.weather.data.remote.SearchCitiesService_Factory;
import com.syvavel.weather.data.remote.SearchCitiesService;
import com.syvavel.weather.data.remote.WeatherClient;
import com.syvavel.weather.data.remote.WeatherClient_Factory;
import com.syvavel.weather.data.database.WeatherDao;
import com.syvavel.weather.data.database.WeatherDatabase;
import com.syvavel.weather.data.database.WeatherProvider;
import com.syvavel.weather.data.database.WeatherProviderInjector;
import com.syvavel.weather.data.database.WeatherTasksFactory;
import com.syvavel.weather.data.builtin.BuiltinCitiesLoader;
import com.syvavel.weather.data.builtin.BuiltinCitiesLoader_Factory;
import com.syvavel.weather.data.repository.CitiesRepository;
import com.syvavel.weather.data.repository.CitiesSearchRepository;
import com.syvavel.weather.data.repository.WeatherLocalDataSource_Impl_Factory;
import com.syvavel.weather.data.repository.CitiesRepository_CitiesRepositoryImpl_Factory;
import com.syvavel.weather.data.repository.WeatherRemoteDataSource_Impl_Factory;
import com.syvavel.weather.data.repository.WeatherLocalDataSource;
import com.syvavel.weather.data.repository.WeatherRemoteDataSource;
import com.syvavel.weather.data.repository.CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory;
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

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached by DoubleCheck, so the module's context is fetched once and then shared by the loader,
   * connectivity checker, search service, operator, network observer, notifier and preview
   * adapter.
   */
  private Provider<Context> contextProvider;

  /**
   * Not cached, so each get builds a new loader. Its only reader is the impl provider below, which
   * is reached only through the cached cities repository.
   */
  private Provider<BuiltinCitiesLoader> builtinCitiesLoaderProvider;

  private Provider<CitiesRepository.CitiesRepositoryImpl> citiesRepositoryImplProvider;

  /**
   * Cached. The same cities repository goes to the operator, to three view models, to two use
   * cases and to the WeatherProvider.
   */
  private Provider<CitiesRepository> citiesRepositoryProvider;

  /**
   * Cached, so the DAO provider and the WeatherProvider injection share a single database object.
   */
  private Provider<WeatherDatabase> databaseProvider;

  /**
   * Not cached, so each get asks WeatherTasksFactory again with the shared database and context.
   */
  private Provider<WeatherDao.WeatherTasks> daoProvider;

  private Provider<WeatherLocalDataSource.Impl> localSourceProvider;

  /**
   * Holds the local weather data source in spite of its name. It is cached, so every save, delete,
   * get and has-weathers use case works on the same source.
   */
  private Provider<WeatherLocalDataSource> weatherRepositoryProvider;

  private Provider<WeatherFormatter> weatherFormatterProvider;

  private Provider<JobSchedulerHelper> jobSchedulerHelperProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  /**
   * Not cached. Each get yields a new GetWeathers wrapped around the shared local source.
   */
  private Provider<GetWeathers> weathersUseCaseProvider;

  private Provider<ConnectivityChecker> connectivityCheckerProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<WeatherClient> apiProvider;

  private Provider<com.syvavel.weather.data.repository.WeatherRemoteDataSource.Impl> remoteSourceProvider;

  /**
   * Cached, so every GetWeather built from this component talks to one remote data source.
   */
  private Provider<WeatherRemoteDataSource> remoteRepositoryProvider;

  private Provider<GetWeather> weatherUseCaseProvider;

  private Provider<SaveWeathers> saveWeathersProvider;

  /**
   * Cached, so the weathers operator and the search fragment receive the same instance.
   */
  private Provider<c.a.a.a.a_2> locationProviderProvider;

  /**
   * Cached, so MainInitialize and MainService receive one shared operator.
   */
  private Provider<WeathersOperator> weathersOperatorProvider;

  private Provider<AlarmScheduler> alarmSchedulerProvider;

  /**
   * Cached. MainActivity and the weathers, search, cities-manage and settings fragments all
   * receive the same FragmentNavigator.
   */
  private Provider<FragmentNavigator> navigatorProvider;

  private Provider<SaveWeather> saveWeatherProvider;

  private Provider<DeleteWeathers> deleteWeathersProvider;

  /**
   * Not cached. Each lookup through the ViewModel map builds a new WeathersViewModel with fresh
   * use cases.
   */
  private Provider<WeathersViewModel> weathersViewModelProvider;

  private Provider<SearchCitiesService> searchCitiesServiceProvider;

  private Provider<com.syvavel.weather.data.repository.CitiesSearchRepository.CitiesSearchRepositoryImpl> citiesSearchRepositoryImplProvider;

  private Provider<CitiesSearchRepository> citiesSearchRepositoryProvider;

  private Provider<SearchCities> searchCitiesProvider;

  private Provider<GetHotCities> hotCitiesProvider;

  private Provider<SearchCitiesViewModel> searchCitiesViewModelProvider;

  private Provider<DeleteWeather> deleteWeatherProvider;

  private Provider<CitiesManageViewModel> citiesManageViewModelProvider;

  /**
   * Maps each of the three ViewModel classes to its provider. A class missing from this map cannot
   * be produced through viewModelFactoryProvider.
   */
  private Provider<Map<Class<? extends ViewModel>,Provider<ViewModel>>> viewModelMapProvider;

  /**
   * Cached, so all six fragments are injected with one MapViewModelFactory over the same map.
   */
  private Provider<MapViewModelFactory> viewModelFactoryProvider;

  private Provider<WeatherItemBinder> weatherItemBinderProvider;

  /**
   * Private. It is reached only through AppComponentBuilder.build, which has already checked that
   * the module is present. Construction only wires the providers, and no module method runs until
   * some get is first called.
   */
  private DaggerAppComponent(AppModule appModuleParam) {

    initialize(appModuleParam);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builds a new LoadBuiltin on each call, around the shared cached cities repository.
   */
  private LoadBuiltin buildLoadBuiltin() {
    return new LoadBuiltin(citiesRepositoryProvider.get());
  }

  /**
   * Builds a new GetDefaultCity on each call. It reads the same cities repository as LoadBuiltin.
   */
  private GetDefaultCity buildDefaultCity() {
    return new GetDefaultCity(citiesRepositoryProvider.get());
  }

  /**
   * Builds SaveWeather directly instead of through saveWeatherProvider. Both paths end up on the
   * same cached local source.
   */
  private SaveWeather buildSaveWeather() {
    return new SaveWeather(weatherRepositoryProvider.get());
  }

  /**
   * Creates a new NetworkObserver from the context and then sets its job scheduler field. A caller
   * therefore gets an observer whose fields are already filled.
   */
  private NetworkObserver networkObserver() {
    return injectNetworkObserver(com.syvavel.weather.presentation.main.NetworkObserver_Factory.newInstance(contextProvider.get()));
  }

  private HasWeathers buildHasWeathers() {
    return new HasWeathers(weatherRepositoryProvider.get());
  }

  /**
   * Builds a new notifier on each call, from the shared context and the cached
   * NotificationManager.
   */
  private WeatherNotifier weatherNotifier() {
    return new WeatherNotifier(contextProvider.get(), notificationManagerProvider.get());
  }

  /**
   * Constructs MainInitialize with the context and then fills its nine fields through
   * injectMainInitialize, so the object returned is complete.
   */
  private MainInitialize mainInitialize() {
    return injectMainInitialize(MainInitialize_Factory.newInstance(contextProvider.get()));
  }

  /**
   * Builds a new adapter for each injection. The formatter and the item binder it receives are the
   * cached ones.
   */
  private WeathersAdapter weathersAdapter() {
    return new WeathersAdapter(weatherFormatterProvider.get(), weatherItemBinderProvider.get());
  }

  private HotCitiesAdapter hotCitiesAdapter() {
    return new HotCitiesAdapter(weatherFormatterProvider.get());
  }

  /**
   * Builds a new adapter for each injection, so each CitiesManageFragment gets its own list
   * adapter around the shared formatter.
   */
  private CityListAdapter cityListAdapter() {
    return new CityListAdapter(weatherFormatterProvider.get());
  }

  private PreviewAdapter previewAdapter() {
    return new PreviewAdapter(contextProvider.get(), weatherFormatterProvider.get());
  }

  /**
   * Order matters here. Each create call stores the value the field holds at that moment. A
   * provider must therefore be assigned above every line that passes it on, or the dependent would
   * keep null and fail on its first get.
   */
  private void initialize(final AppModule appModuleParam) {
    // Assigned first because the loader, connectivity checker, DAO, operator and search service
    // providers below all capture it.
    this.contextProvider = DoubleCheck.provider(ContextProvider.create(appModuleParam));
    this.builtinCitiesLoaderProvider = BuiltinCitiesLoader_Factory.create(contextProvider);
    // The impl provider is not cached, but the next line wraps the repository in DoubleCheck, so
    // in practice an impl is built only once.
    this.citiesRepositoryImplProvider = CitiesRepository_CitiesRepositoryImpl_Factory.create(builtinCitiesLoaderProvider);
    this.citiesRepositoryProvider = DoubleCheck.provider(CitiesRepositoryProvider.create(appModuleParam, citiesRepositoryImplProvider));
    this.databaseProvider = DoubleCheck.provider(WeatherDatabaseProvider.create(appModuleParam));
    // Takes both the cached database and the context, so every DAO comes from the same database.
    this.daoProvider = WeatherTasksFactory.create(databaseProvider, contextProvider);
    this.localSourceProvider = WeatherLocalDataSource_Impl_Factory.create(daoProvider);
    // Local source chain: DAO, then impl, then the module's provideWeatherLocalSource. Only the
    // last step is cached.
    this.weatherRepositoryProvider = DoubleCheck.provider(LocalWeatherRepositoryProvider.create(appModuleParam, localSourceProvider));
    this.weatherFormatterProvider = DoubleCheck.provider(WeatherFormatterProvider.create(appModuleParam));
    this.jobSchedulerHelperProvider = DoubleCheck.provider(JobSchedulerHelperProvider.create(appModuleParam));
    this.notificationManagerProvider = DoubleCheck.provider(NotificationManagerProvider.create(appModuleParam));
    this.weathersUseCaseProvider = GetWeathers_Factory.create(weatherRepositoryProvider);
    this.connectivityCheckerProvider = DoubleCheck.provider(ConnectivityChecker_Factory.create(contextProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitProvider.create(appModuleParam));
    this.apiProvider = DoubleCheck.provider(WeatherClient_Factory.create(retrofitProvider));
    // The remote impl combines the cached connectivity checker with the cached WeatherClient,
    // which is built on the cached Retrofit.
    this.remoteSourceProvider = WeatherRemoteDataSource_Impl_Factory.create(connectivityCheckerProvider, apiProvider);
    this.remoteRepositoryProvider = DoubleCheck.provider(RemoteWeatherRepositoryProvider.create(appModuleParam, remoteSourceProvider));
    this.weatherUseCaseProvider = GetWeather_Factory.create(remoteRepositoryProvider);
    this.saveWeathersProvider = SaveWeathers_Factory.create(weatherRepositoryProvider);
    this.locationProviderProvider = DoubleCheck.provider(LocationProviderProvider.create(appModuleParam));
    // The operator takes six providers instead of ready objects. The use-case providers among them
    // are not cached, so whether it builds new use cases depends on how often it calls get.
    this.weathersOperatorProvider = DoubleCheck.provider(WeathersOperator_Factory.create(contextProvider, weathersUseCaseProvider, weatherUseCaseProvider, saveWeathersProvider, citiesRepositoryProvider, locationProviderProvider));
    this.alarmSchedulerProvider = DoubleCheck.provider(AlarmSchedulerProvider.create(appModuleParam));
    // FragmentNavigator_Factory.getInstance takes no dependencies, and DoubleCheck still limits
    // the navigator to one per component.
    this.navigatorProvider = DoubleCheck.provider(FragmentNavigator_Factory.getInstance());
    this.saveWeatherProvider = SaveWeather_Factory.create(weatherRepositoryProvider);
    this.deleteWeathersProvider = DeleteWeathers_Factory.create(weatherRepositoryProvider);
    // Every dependency is passed as a provider, so each new WeathersViewModel gets its own
    // GetWeathers, GetWeather, SaveWeather, SaveWeathers and DeleteWeathers objects.
    this.weathersViewModelProvider = WeathersViewModel_Factory.create(weathersUseCaseProvider, weatherUseCaseProvider, saveWeatherProvider, saveWeathersProvider, deleteWeathersProvider, citiesRepositoryProvider);
    this.searchCitiesServiceProvider = DoubleCheck.provider(SearchCitiesService_Factory.create(contextProvider));
    // Search chain: the cached search service and connectivity checker feed the impl, and the
    // module's provideCitiesSearchSource then wraps it in the cached repository.
    this.citiesSearchRepositoryImplProvider = CitiesSearchRepository_CitiesSearchRepositoryImpl_Factory.create(connectivityCheckerProvider, searchCitiesServiceProvider);
    this.citiesSearchRepositoryProvider = DoubleCheck.provider(CitiesSearchRepositoryProvider.create(appModuleParam, citiesSearchRepositoryImplProvider));
    this.searchCitiesProvider = SearchCities_Factory.create(citiesSearchRepositoryProvider);
    this.hotCitiesProvider = GetHotCities_Factory.create(citiesRepositoryProvider);
    // The search view model combines a remote search use case with the hot-city list taken from
    // the cities repository.
    this.searchCitiesViewModelProvider = SearchCitiesViewModel_Factory.create(searchCitiesProvider, hotCitiesProvider, citiesRepositoryProvider);
    this.deleteWeatherProvider = DeleteWeather_Factory.create(weatherRepositoryProvider);
    // The cities-manage view model saves through SaveWeathers, deletes one item through
    // DeleteWeather and reads the cities repository.
    this.citiesManageViewModelProvider = com.syvavel.weather.presentation.cities.CitiesManageViewModel_Factory.create(saveWeathersProvider, deleteWeatherProvider, citiesRepositoryProvider);
    // ViewModel classes mapped to their providers for the shared ViewModel factory
    this.viewModelMapProvider = MapProviderFactory.<Class<? extends ViewModel>,ViewModel>builder(3).put(WeathersViewModel.class, (Provider) weathersViewModelProvider).put(SearchCitiesViewModel.class, (Provider) searchCitiesViewModelProvider).put(CitiesManageViewModel.class, (Provider) citiesManageViewModelProvider).build();
    // The factory receives the map provider, so it looks up a ViewModel provider by class when a
    // fragment asks for one.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelMapProvider));
    // This field is assigned last but is read by weathersAdapter(). That works because injection
    // methods run only after the constructor has finished.
    this.weatherItemBinderProvider = DoubleCheck.provider(WeatherItemBinder_Factory.create(weatherFormatterProvider));
  }

  /**
   * Each public inject method forwards to a private method that sets the fields and returns the
   * same instance.
   */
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
    injectMainActivityMembers(activity);
  }

  @Override
  public void injectMainService(MainService service) {
    injectMainServiceMembers(service);
  }

  @Override
  public void injectWeathersFragment(com.syvavel.weather.presentation.weathers.WeathersFragment fragment) {
    injectWeathersMembers(fragment);
  }

  @Override
  public void injectSearchFragment(com.syvavel.weather.presentation.hotcities.SearchFragment fragment) {
    injectSearchMembers(fragment);
  }

  @Override
  public void injectCitiesManageFragment(com.syvavel.weather.presentation.cities.CitiesManageFragment fragment) {
    injectCitiesManageMembers(fragment);
  }

  @Override
  public void injectPreviewFragment(com.syvavel.weather.presentation.preview.PreviewFragment fragment) {
    injectPreviewMembers(fragment);
  }

  @Override
  public void injectSettingsFragment(com.syvavel.weather.presentation.settings.SettingsFragment fragment) {
    injectSettingsMembers(fragment);
  }

  @Override
  public void injectPolicyFragment(com.syvavel.weather.presentation.settings.PolicyFragment fragment) {
    injectPolicyMembers(fragment);
  }

  /**
   * Sets only the cached JobSchedulerHelper, which is the observer's single injected field here.
   */
  private NetworkObserver injectNetworkObserver(NetworkObserver instance) {
    NetworkObserverInjector.injectJobScheduler(instance, jobSchedulerHelperProvider.get());
    return instance;
  }

  /**
   * Fills nine fields. The LoadBuiltin, GetDefaultCity, SaveWeather, HasWeathers, network observer
   * and notifier objects are new on each call, while the formatter, operator and alarm scheduler
   * are shared cached objects. On first use these calls also trigger the module methods behind
   * them.
   */
  private MainInitialize injectMainInitialize(MainInitialize instance) {
    MainInitializeInjector.injectLoadBuiltin(instance, buildLoadBuiltin());
    MainInitializeInjector.injectGetDefaultCity(instance, buildDefaultCity());
    MainInitializeInjector.injectSaveWeather(instance, buildSaveWeather());
    MainInitializeInjector.injectFormatter(instance, weatherFormatterProvider.get());
    MainInitializeInjector.injectNetworkObserver(instance, networkObserver());
    MainInitializeInjector.injectHasWeathers(instance, buildHasWeathers());
    MainInitializeInjector.injectNotifications(instance, weatherNotifier());
    MainInitializeInjector.injectOperator(instance, weathersOperatorProvider.get());
    MainInitializeInjector.injectAlarmHelper(instance, alarmSchedulerProvider.get());
    return instance;
  }

  /**
   * Injecting the application builds the whole MainInitialize subgraph at once, so the context,
   * repositories, formatter, operator and alarm scheduler are all created during this call.
   */
  private AndroidApplication injectApplicationMembers(AndroidApplication instance) {

    AndroidApplicationInjector.injectMainInitialize(instance, mainInitialize());
    return instance;
  }

  /**
   * The database handed to the WeatherProvider is the same cached object the DAO provider uses.
   */
  private WeatherProvider injectProviderMembers(WeatherProvider instance) {
    WeatherProviderInjector.injectDatabase(instance, databaseProvider.get());
    WeatherProviderInjector.injectRepository(instance, citiesRepositoryProvider.get());
    WeatherProviderInjector.injectFormatter(instance, weatherFormatterProvider.get());
    return instance;
  }

  /**
   * MainActivity receives the shared formatter and navigator and nothing else.
   */
  private MainActivity injectMainActivityMembers(MainActivity instance) {
    MainActivityInjector.injectFormatter(instance, weatherFormatterProvider.get());
    MainActivityInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  /**
   * The service receives the same cached operator that MainInitialize holds, so both work through
   * one WeathersOperator.
   */
  private MainService injectMainServiceMembers(MainService instance) {
    MainServiceInjector.injectFormatter(instance, weatherFormatterProvider.get());
    MainServiceInjector.injectOperator(instance, weathersOperatorProvider.get());
    return instance;
  }

  /**
   * weathersAdapter also reads the cached item binder, so the fragment and its adapter hold the
   * same WeatherItemBinder.
   */
  private com.syvavel.weather.presentation.weathers.WeathersFragment injectWeathersMembers(com.syvavel.weather.presentation.weathers.WeathersFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    WeathersFragmentInjector.injectNavigator(instance, navigatorProvider.get());
    WeathersFragmentInjector.injectAdapter(instance, weathersAdapter());
    WeathersFragmentInjector.injectFormatter(instance, weatherFormatterProvider.get());
    WeathersFragmentInjector.injectItemBinder(instance, weatherItemBinderProvider.get());
    return instance;
  }

  /**
   * The search-result adapter is built with new and no dependencies. The hot-cities adapter is new
   * for each injection but shares the cached formatter.
   */
  private com.syvavel.weather.presentation.hotcities.SearchFragment injectSearchMembers(com.syvavel.weather.presentation.hotcities.SearchFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SearchFragmentInjector.injectNavigator(instance, navigatorProvider.get());
    SearchFragmentInjector.injectSearchResultAdapter(instance, new CitySearchAdapter());
    SearchFragmentInjector.injectHotCitiesAdapter(instance, hotCitiesAdapter());
    SearchFragmentInjector.injectLocationProvider(instance, locationProviderProvider.get());
    return instance;
  }

  /**
   * Gives the fragment the shared factory and navigator and a fresh city list adapter.
   */
  private com.syvavel.weather.presentation.cities.CitiesManageFragment injectCitiesManageMembers(com.syvavel.weather.presentation.cities.CitiesManageFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CitiesManageFragmentInjector.injectNavigator(instance, navigatorProvider.get());
    CitiesManageFragmentInjector.injectAdapter(instance, cityListAdapter());
    return instance;
  }

  /**
   * A new PreviewAdapter is made for each injection, from the shared context and formatter.
   */
  private com.syvavel.weather.presentation.preview.PreviewFragment injectPreviewMembers(com.syvavel.weather.presentation.preview.PreviewFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    PreviewFragmentInjector.injectAdapter(instance, previewAdapter());
    return instance;
  }

  /**
   * Settings needs only the shared ViewModel factory and navigator.
   */
  private com.syvavel.weather.presentation.settings.SettingsFragment injectSettingsMembers(com.syvavel.weather.presentation.settings.SettingsFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SettingsFragmentInjector.injectNavigator(instance, navigatorProvider.get());
    return instance;
  }

  /**
   * Only the ViewModel factory is set. No other dependency is injected here.
   */
  private com.syvavel.weather.presentation.settings.PolicyFragment injectPolicyMembers(com.syvavel.weather.presentation.settings.PolicyFragment instance) {
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Collects the single AppModule the component needs. Its private constructor means it is
   * obtained only through DaggerAppComponent.builder.
   */
  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    /**
     * A null module is rejected at once with NullPointerException. Calling this again replaces the
     * earlier module.
     */
    public AppComponentBuilder setModule(AppModule module) {
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException if setModule was never called. Each call creates a separate
     * component with its own cached instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
