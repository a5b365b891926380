/*
 * Builds the app's object graph with Dagger and Hilt. A root singleton component owns one shared
 * instance of each of these: every repository, the API client, the token and lock stores, the JSON
 * codec and the local database. Retained, activity, fragment, view, service and ViewModel
 * components hang beneath it, and each keeps references to its ancestors. ViewModels are found by
 * class name: the activity component gives Hilt a key set and a ViewModel component builder. Each
 * ViewModel component maps the same names to providers that build a fresh ViewModel from singleton
 * dependencies. Each provider is a switch on an integer id, and singleton and retained ones build
 * once on first use.
 */
package com.erp.mobile;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.erp.mobile.data.local.ApiCache;
import com.erp.mobile.data.local.ErpDatabase;
import com.erp.mobile.data.local.SectionLockStore;
import com.erp.mobile.data.local.TokenStore;
import com.erp.mobile.data.local.dao.ApiCacheDao;
import com.erp.mobile.data.local.dao.ProductDao;
import com.erp.mobile.data.remote.ApiProvider;
import com.erp.mobile.data.repository.AccountingRepository;
import com.erp.mobile.data.repository.AlertRepository;
import com.erp.mobile.data.repository.AuthRepository;
import com.erp.mobile.data.repository.CustomerRepository;
import com.erp.mobile.data.repository.DashboardRepository;
import com.erp.mobile.data.repository.EmployeeRepository;
import com.erp.mobile.data.repository.ExpenseRepository;
import com.erp.mobile.data.repository.InventoryRepository;
import com.erp.mobile.data.repository.ProductDetailRepository;
import com.erp.mobile.data.repository.ProductRepository;
import com.erp.mobile.data.repository.PurchaseDetailRepository;
import com.erp.mobile.data.repository.PurchaseRepository;
import com.erp.mobile.data.repository.ReportRepository;
import com.erp.mobile.data.repository.SaleDetailRepository;
import com.erp.mobile.data.repository.SaleRepository;
import com.erp.mobile.data.repository.SetupRepository;
import com.erp.mobile.data.repository.SupplierRepository;
import com.erp.mobile.data.repository.TaskRepository;
import com.erp.mobile.data.repository.TransferRepository;
import com.erp.mobile.data.repository.WarehouseRepository;
import com.erp.mobile.di.DatabaseModule_ProvideApiCacheDaoFactory;
import com.erp.mobile.di.DatabaseModule_ProvideDbFactory;
import com.erp.mobile.di.DatabaseModule_ProvideProductDaoFactory;
import com.erp.mobile.di.NetworkModule_ProvideJsonFactory;
import com.erp.mobile.di.NetworkModule_ProvideSectionLockStoreFactory;
import com.erp.mobile.di.NetworkModule_ProvideTokenStoreFactory;
import com.erp.mobile.ui.AppViewModel;
import com.erp.mobile.ui.AppViewModel_HiltModules;
import com.erp.mobile.ui.MainActivity;
import com.erp.mobile.ui.accounting.AccountingViewModel;
import com.erp.mobile.ui.accounting.AccountingViewModel_HiltModules;
import com.erp.mobile.ui.accounting.CashAccountsViewModel;
import com.erp.mobile.ui.accounting.CashAccountsViewModel_HiltModules;
import com.erp.mobile.ui.accounting.ZakatViewModel;
import com.erp.mobile.ui.accounting.ZakatViewModel_HiltModules;
import com.erp.mobile.ui.auth.LoginViewModel;
import com.erp.mobile.ui.auth.LoginViewModel_HiltModules;
import com.erp.mobile.ui.categories.CategoriesVm;
import com.erp.mobile.ui.categories.CategoriesVm_HiltModules;
import com.erp.mobile.ui.categories.ExpenseCategoriesVm;
import com.erp.mobile.ui.categories.ExpenseCategoriesVm_HiltModules;
import com.erp.mobile.ui.connect.ConnectViewModel;
import com.erp.mobile.ui.connect.ConnectViewModel_HiltModules;
import com.erp.mobile.ui.create.CreateCustomerVm;
import com.erp.mobile.ui.create.CreateCustomerVm_HiltModules;
import com.erp.mobile.ui.create.CreateProductVm;
import com.erp.mobile.ui.create.CreateProductVm_HiltModules;
import com.erp.mobile.ui.create.CreatePurchaseVm;
import com.erp.mobile.ui.create.CreatePurchaseVm_HiltModules;
import com.erp.mobile.ui.create.CreateSaleVm;
import com.erp.mobile.ui.create.CreateSaleVm_HiltModules;
import com.erp.mobile.ui.create.CreateSupplierVm;
import com.erp.mobile.ui.create.CreateSupplierVm_HiltModules;
import com.erp.mobile.ui.dashboard.DashboardViewModel;
import com.erp.mobile.ui.dashboard.DashboardViewModel_HiltModules;
import com.erp.mobile.ui.edit.EditCustomerVm;
import com.erp.mobile.ui.edit.EditCustomerVm_HiltModules;
import com.erp.mobile.ui.edit.EditProductVm;
import com.erp.mobile.ui.edit.EditProductVm_HiltModules;
import com.erp.mobile.ui.edit.EditPurchaseVm;
import com.erp.mobile.ui.edit.EditPurchaseVm_HiltModules;
import com.erp.mobile.ui.edit.EditSaleVm;
import com.erp.mobile.ui.edit.EditSaleVm_HiltModules;
import com.erp.mobile.ui.edit.EditSupplierVm;
import com.erp.mobile.ui.edit.EditSupplierVm_HiltModules;
import com.erp.mobile.ui.employees.EmployeeViewModel;
import com.erp.mobile.ui.employees.EmployeeViewModel_HiltModules;
import com.erp.mobile.ui.lock.AppLockVm;
import com.erp.mobile.ui.lock.AppLockVm_HiltModules;
import com.erp.mobile.ui.lock.LockGateVm;
import com.erp.mobile.ui.lock.LockGateVm_HiltModules;
import com.erp.mobile.ui.products.ProductDetailViewModel;
import com.erp.mobile.ui.products.ProductDetailViewModel_HiltModules;
import com.erp.mobile.ui.products.ProductsViewModel;
import com.erp.mobile.ui.products.ProductsViewModel_HiltModules;
import com.erp.mobile.ui.purchases.PurchaseDetailViewModel;
import com.erp.mobile.ui.purchases.PurchaseDetailViewModel_HiltModules;
import com.erp.mobile.ui.receipts.PayOutstandingVm;
import com.erp.mobile.ui.receipts.PayOutstandingVm_HiltModules;
import com.erp.mobile.ui.receipts.ReceiptDetailVm;
import com.erp.mobile.ui.receipts.ReceiptDetailVm_HiltModules;
import com.erp.mobile.ui.reports.CommissionsListVm;
import com.erp.mobile.ui.reports.CommissionsListVm_HiltModules;
import com.erp.mobile.ui.reports.CustomerReportDetailVm;
import com.erp.mobile.ui.reports.CustomerReportDetailVm_HiltModules;
import com.erp.mobile.ui.reports.CustomerReportsVm;
import com.erp.mobile.ui.reports.CustomerReportsVm_HiltModules;
import com.erp.mobile.ui.reports.ReportsViewModel;
import com.erp.mobile.ui.reports.ReportsViewModel_HiltModules;
import com.erp.mobile.ui.reports.SupplierReportDetailVm;
import com.erp.mobile.ui.reports.SupplierReportDetailVm_HiltModules;
import com.erp.mobile.ui.reports.SupplierReportsVm;
import com.erp.mobile.ui.reports.SupplierReportsVm_HiltModules;
import com.erp.mobile.ui.revisions.RevisionListVm;
import com.erp.mobile.ui.revisions.RevisionListVm_HiltModules;
import com.erp.mobile.ui.revisions.RevisionViewerVm;
import com.erp.mobile.ui.revisions.RevisionViewerVm_HiltModules;
import com.erp.mobile.ui.sales.SaleDetailViewModel;
import com.erp.mobile.ui.sales.SaleDetailViewModel_HiltModules;
import com.erp.mobile.ui.sales.SalesViewModel;
import com.erp.mobile.ui.sales.SalesViewModel_HiltModules;
import com.erp.mobile.ui.scanner.ScanResultViewModel;
import com.erp.mobile.ui.scanner.ScanResultViewModel_HiltModules;
import com.erp.mobile.ui.screens.CustomerReceivablesVm;
import com.erp.mobile.ui.screens.CustomerReceivablesVm_HiltModules;
import com.erp.mobile.ui.screens.ExpenseCreateVm;
import com.erp.mobile.ui.screens.ExpenseCreateVm_HiltModules;
import com.erp.mobile.ui.screens.StockInVm;
import com.erp.mobile.ui.screens.StockInVm_HiltModules;
import com.erp.mobile.ui.screens.StockOutVm;
import com.erp.mobile.ui.screens.StockOutVm_HiltModules;
import com.erp.mobile.ui.screens.WarehouseDetailVm;
import com.erp.mobile.ui.screens.WarehouseDetailVm_HiltModules;
import com.erp.mobile.ui.screens.WarehouseEditVm;
import com.erp.mobile.ui.screens.WarehouseEditVm_HiltModules;
import com.erp.mobile.ui.sections.AlertsViewModel;
import com.erp.mobile.ui.sections.AlertsViewModel_HiltModules;
import com.erp.mobile.ui.sections.CustomersViewModel;
import com.erp.mobile.ui.sections.CustomersViewModel_HiltModules;
import com.erp.mobile.ui.sections.ExpensesViewModel;
import com.erp.mobile.ui.sections.ExpensesViewModel_HiltModules;
import com.erp.mobile.ui.sections.InventoryViewModel;
import com.erp.mobile.ui.sections.InventoryViewModel_HiltModules;
import com.erp.mobile.ui.sections.PurchasesViewModel;
import com.erp.mobile.ui.sections.PurchasesViewModel_HiltModules;
import com.erp.mobile.ui.sections.SuppliersViewModel;
import com.erp.mobile.ui.sections.SuppliersViewModel_HiltModules;
import com.erp.mobile.ui.sections.TasksViewModel;
import com.erp.mobile.ui.sections.TasksViewModel_HiltModules;
import com.erp.mobile.ui.sections.WarehousesViewModel;
import com.erp.mobile.ui.sections.WarehousesViewModel_HiltModules;
import com.erp.mobile.ui.settings.SectionLocksVm;
import com.erp.mobile.ui.settings.SectionLocksVm_HiltModules;
import com.erp.mobile.ui.settings.WhatsAppSettingsViewModel;
import com.erp.mobile.ui.settings.WhatsAppSettingsViewModel_HiltModules;
import com.erp.mobile.ui.tasks.TaskCreateVm;
import com.erp.mobile.ui.tasks.TaskCreateVm_HiltModules;
import com.erp.mobile.ui.tasks.TaskDetailVm;
import com.erp.mobile.ui.tasks.TaskDetailVm_HiltModules;
import com.erp.mobile.ui.transfers.CreateTransferVm;
import com.erp.mobile.ui.transfers.CreateTransferVm_HiltModules;
import com.erp.mobile.ui.transfers.TransfersViewModel;
import com.erp.mobile.ui.transfers.TransfersViewModel_HiltModules;
import com.erp.mobile.ui.units.UnitsVm;
import com.erp.mobile.ui.units.UnitsVm_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

/**
 * Raw and unchecked warnings are silenced for two casts, neither checked at compile time. Each
 * switch provider casts its result to T, and the ViewModel map casts typed providers to a raw
 * Provider. The outer class carries no state of its own; builder() is the only way to start a
 * graph.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerErpApp_HiltComponents_SingletonC {
  // Never instantiated. The class only groups the nested component and builder types.
  private DaggerErpApp_HiltComponents_SingletonC() {
  }

  // Returns a new Builder on each call. Two callers get independent builders and, after build, two
  // independent graphs, each with its own set of singletons.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required module for the root component. Each build call constructs a new
  // SingletonCImpl from whatever module the builder holds at that moment.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called, and build refuses to proceed while it
     * is null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails here with NullPointerException from Preconditions, at the call site.
      // Without this check it would fail only later, when a provider first needs the application
      // Context.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ErpApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module was never set. Cases 1, 2, 5 and 8 of the
      // singleton switch provider read the application Context from this module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructs the root. Its constructor assigns every singleton provider field, but no
      // repository, store or database is created until something calls get on one of them.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the component for a View that sits inside a fragment. The three parent references come
  // from FragmentCImpl.viewWithFragmentComponentBuilder. The result therefore shares the
  // singleton, retained and activity instances of the fragment that made the builder.
  private static final class ViewWithFragmentCBuilder implements ErpApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Set by view(), and build requires it. A second call to view() replaces the earlier value.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Rejects null at once with NullPointerException. Returning this lets the caller chain
      // view(...).build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException when view() was never called, so no component of this type is
      // built without its View.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Component for a View inside a fragment. It declares no bindings of its own; it keeps its
  // ancestors so the chain from view up to singleton stays reachable.
  private static final class ViewWithFragmentCImpl extends ErpApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference in the same form as the parent fields. Code that passes component references
     * downward can then treat this level like any other.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Builds a fragment component under a given activity. ActivityCImpl.fragmentComponentBuilder
  // fixes the activity and its ancestors, so the caller supplies only the Fragment.
  private static final class FragmentCBuilder implements ErpApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment() was never called. fragment() itself throws
      // NullPointerException on null.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment-level component. It reuses the activity's ViewModel factory instead of keeping its
  // own. A fragment and its host activity therefore resolve ViewModels through the same key set
  // and the same singleton and retained components.
  private static final class FragmentCImpl extends ErpApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed to ViewWithFragmentCBuilder so that views created inside this fragment link back to
     * it as their parent.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, which builds a new factory on each call. The fragment
     * gets the same 59 ViewModel keys and a ViewModel builder tied to the same singleton and
     * retained components as the activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Returns a new builder on each call. Every view component built from it keeps this
      // fragment, its activity, the retained component and the singleton as ancestors.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Builds a component for a View attached directly to an activity. Unlike
  // ViewWithFragmentCBuilder, it has no fragment in its ancestry.
  private static final class ViewCBuilder implements ErpApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ViewC build() {
      // Same contract as the other builders: if no View was set, build throws
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Component for a View hosted directly by an activity. Like the fragment-hosted view component,
  // it adds no bindings and only holds ancestor references.
  private static final class ViewCImpl extends ErpApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // ActivityRetainedCImpl.activityComponentBuilder creates this builder. Each activity component
  // it builds therefore sits under the retained component, which outlives activity recreation.
  private static final class ActivityCBuilder implements ErpApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ActivityC build() {
      // Requires the Activity. Each build then creates a fresh ActivityCImpl; nothing here is
      // cached per Activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Activity-level component. It gives Hilt the ViewModel key set and a ViewModel component
  // builder, and it is the parent of fragment and view components.
  private static final class ActivityCImpl extends ErpApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Empty body. MainActivity has no members filled through this component, so Hilt's injection
     * call has nothing to assign.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory object on every call. The factory pairs the key set below with a new
      // ViewModelCBuilder bound to this activity's singleton and retained components. Hilt checks
      // a requested class against the keys. For a listed class, it builds a ViewModel component
      // with the SavedStateHandle and lifecycle and then reads the provider from that component's
      // map. Example: a request for SalesViewModel finds its key, builds a ViewModelCImpl and runs
      // its provider with id 41.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys are fully qualified class name strings, not Class objects; LazyClassKeyMap matches a
      // Class lookup by its name. There are 59 entries, one for each ViewModel that ViewModelCImpl
      // can build, and the size hint 59 equals that count. A ViewModel added to this map but not
      // to getHiltViewModelMap would be listed here yet have no provider. One added only there
      // would never be offered to the factory.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(59).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_AccountingViewModel, AccountingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_AlertsViewModel, AlertsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_lock_AppLockVm, AppLockVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_AppViewModel, AppViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_CashAccountsViewModel, CashAccountsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_categories_CategoriesVm, CategoriesVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CommissionsListVm, CommissionsListVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_connect_ConnectViewModel, ConnectViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateCustomerVm, CreateCustomerVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateProductVm, CreateProductVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreatePurchaseVm, CreatePurchaseVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateSaleVm, CreateSaleVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateSupplierVm, CreateSupplierVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_transfers_CreateTransferVm, CreateTransferVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_CustomerReceivablesVm, CustomerReceivablesVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CustomerReportDetailVm, CustomerReportDetailVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CustomerReportsVm, CustomerReportsVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_CustomersViewModel, CustomersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_dashboard_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditCustomerVm, EditCustomerVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditProductVm, EditProductVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditPurchaseVm, EditPurchaseVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditSaleVm, EditSaleVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditSupplierVm, EditSupplierVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_employees_EmployeeViewModel, EmployeeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_categories_ExpenseCategoriesVm, ExpenseCategoriesVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_ExpenseCreateVm, ExpenseCreateVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_ExpensesViewModel, ExpensesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_InventoryViewModel, InventoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_lock_LockGateVm, LockGateVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_auth_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_receipts_PayOutstandingVm, PayOutstandingVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_products_ProductDetailViewModel, ProductDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_products_ProductsViewModel, ProductsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_purchases_PurchaseDetailViewModel, PurchaseDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_PurchasesViewModel, PurchasesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_receipts_ReceiptDetailVm, ReceiptDetailVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_ReportsViewModel, ReportsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_revisions_RevisionListVm, RevisionListVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_revisions_RevisionViewerVm, RevisionViewerVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sales_SaleDetailViewModel, SaleDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sales_SalesViewModel, SalesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_scanner_ScanResultViewModel, ScanResultViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_settings_SectionLocksVm, SectionLocksVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_StockInVm, StockInVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_StockOutVm, StockOutVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_SupplierReportDetailVm, SupplierReportDetailVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_SupplierReportsVm, SupplierReportsVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_SuppliersViewModel, SuppliersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_tasks_TaskCreateVm, TaskCreateVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_tasks_TaskDetailVm, TaskDetailVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_TasksViewModel, TasksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_transfers_TransfersViewModel, TransfersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_units_UnitsVm, UnitsVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_WarehouseDetailVm, WarehouseDetailVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_WarehouseEditVm, WarehouseEditVm_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_WarehousesViewModel, WarehousesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_settings_WhatsAppSettingsViewModel, WhatsAppSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_ZakatViewModel, ZakatViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on each call. Like the factory's builder, it binds only the
      // singleton and retained parents, so ViewModels never reach activity, fragment or view
      // components.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Every fragment component built from this builder has this activity component as its
      // parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Builds components for views hosted directly by this activity, with this component as their
      // parent.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Holds the class-name strings used as keys in getViewModelKeys. Each string must equal the
     * ViewModel's Class.getName(), including its package. A renamed or moved ViewModel needs its
     * string updated here and in the matching holder inside ViewModelCImpl, or the two maps stop
     * agreeing. The order of the field declarations has no effect; the order of the put calls sets
     * the insertion order.
     */
    private static final class LazyClassKeyProvider {
      static String com_erp_mobile_ui_transfers_TransfersViewModel = "com.erp.mobile.ui.transfers.TransfersViewModel";

      static String com_erp_mobile_ui_products_ProductDetailViewModel = "com.erp.mobile.ui.products.ProductDetailViewModel";

      static String com_erp_mobile_ui_sections_SuppliersViewModel = "com.erp.mobile.ui.sections.SuppliersViewModel";

      static String com_erp_mobile_ui_reports_SupplierReportsVm = "com.erp.mobile.ui.reports.SupplierReportsVm";

      static String com_erp_mobile_ui_tasks_TaskDetailVm = "com.erp.mobile.ui.tasks.TaskDetailVm";

      static String com_erp_mobile_ui_settings_SectionLocksVm = "com.erp.mobile.ui.settings.SectionLocksVm";

      static String com_erp_mobile_ui_AppViewModel = "com.erp.mobile.ui.AppViewModel";

      static String com_erp_mobile_ui_settings_WhatsAppSettingsViewModel = "com.erp.mobile.ui.settings.WhatsAppSettingsViewModel";

      static String com_erp_mobile_ui_sales_SaleDetailViewModel = "com.erp.mobile.ui.sales.SaleDetailViewModel";

      static String com_erp_mobile_ui_dashboard_DashboardViewModel = "com.erp.mobile.ui.dashboard.DashboardViewModel";

      static String com_erp_mobile_ui_screens_CustomerReceivablesVm = "com.erp.mobile.ui.screens.CustomerReceivablesVm";

      static String com_erp_mobile_ui_reports_CustomerReportDetailVm = "com.erp.mobile.ui.reports.CustomerReportDetailVm";

      static String com_erp_mobile_ui_purchases_PurchaseDetailViewModel = "com.erp.mobile.ui.purchases.PurchaseDetailViewModel";

      static String com_erp_mobile_ui_units_UnitsVm = "com.erp.mobile.ui.units.UnitsVm";

      static String com_erp_mobile_ui_edit_EditSupplierVm = "com.erp.mobile.ui.edit.EditSupplierVm";

      static String com_erp_mobile_ui_reports_CommissionsListVm = "com.erp.mobile.ui.reports.CommissionsListVm";

      static String com_erp_mobile_ui_edit_EditSaleVm = "com.erp.mobile.ui.edit.EditSaleVm";

      static String com_erp_mobile_ui_sections_AlertsViewModel = "com.erp.mobile.ui.sections.AlertsViewModel";

      static String com_erp_mobile_ui_tasks_TaskCreateVm = "com.erp.mobile.ui.tasks.TaskCreateVm";

      static String com_erp_mobile_ui_sections_InventoryViewModel = "com.erp.mobile.ui.sections.InventoryViewModel";

      static String com_erp_mobile_ui_receipts_PayOutstandingVm = "com.erp.mobile.ui.receipts.PayOutstandingVm";

      static String com_erp_mobile_ui_scanner_ScanResultViewModel = "com.erp.mobile.ui.scanner.ScanResultViewModel";

      static String com_erp_mobile_ui_lock_AppLockVm = "com.erp.mobile.ui.lock.AppLockVm";

      static String com_erp_mobile_ui_screens_ExpenseCreateVm = "com.erp.mobile.ui.screens.ExpenseCreateVm";

      static String com_erp_mobile_ui_categories_CategoriesVm = "com.erp.mobile.ui.categories.CategoriesVm";

      static String com_erp_mobile_ui_sections_TasksViewModel = "com.erp.mobile.ui.sections.TasksViewModel";

      static String com_erp_mobile_ui_screens_WarehouseEditVm = "com.erp.mobile.ui.screens.WarehouseEditVm";

      static String com_erp_mobile_ui_create_CreateProductVm = "com.erp.mobile.ui.create.CreateProductVm";

      static String com_erp_mobile_ui_edit_EditCustomerVm = "com.erp.mobile.ui.edit.EditCustomerVm";

      static String com_erp_mobile_ui_create_CreatePurchaseVm = "com.erp.mobile.ui.create.CreatePurchaseVm";

      static String com_erp_mobile_ui_revisions_RevisionViewerVm = "com.erp.mobile.ui.revisions.RevisionViewerVm";

      static String com_erp_mobile_ui_edit_EditPurchaseVm = "com.erp.mobile.ui.edit.EditPurchaseVm";

      static String com_erp_mobile_ui_products_ProductsViewModel = "com.erp.mobile.ui.products.ProductsViewModel";

      static String com_erp_mobile_ui_reports_CustomerReportsVm = "com.erp.mobile.ui.reports.CustomerReportsVm";

      static String com_erp_mobile_ui_categories_ExpenseCategoriesVm = "com.erp.mobile.ui.categories.ExpenseCategoriesVm";

      static String com_erp_mobile_ui_connect_ConnectViewModel = "com.erp.mobile.ui.connect.ConnectViewModel";

      static String com_erp_mobile_ui_screens_StockInVm = "com.erp.mobile.ui.screens.StockInVm";

      static String com_erp_mobile_ui_screens_WarehouseDetailVm = "com.erp.mobile.ui.screens.WarehouseDetailVm";

      static String com_erp_mobile_ui_reports_ReportsViewModel = "com.erp.mobile.ui.reports.ReportsViewModel";

      static String com_erp_mobile_ui_accounting_AccountingViewModel = "com.erp.mobile.ui.accounting.AccountingViewModel";

      static String com_erp_mobile_ui_employees_EmployeeViewModel = "com.erp.mobile.ui.employees.EmployeeViewModel";

      static String com_erp_mobile_ui_accounting_CashAccountsViewModel = "com.erp.mobile.ui.accounting.CashAccountsViewModel";

      static String com_erp_mobile_ui_sections_CustomersViewModel = "com.erp.mobile.ui.sections.CustomersViewModel";

      static String com_erp_mobile_ui_revisions_RevisionListVm = "com.erp.mobile.ui.revisions.RevisionListVm";

      static String com_erp_mobile_ui_accounting_ZakatViewModel = "com.erp.mobile.ui.accounting.ZakatViewModel";

      static String com_erp_mobile_ui_receipts_ReceiptDetailVm = "com.erp.mobile.ui.receipts.ReceiptDetailVm";

      static String com_erp_mobile_ui_reports_SupplierReportDetailVm = "com.erp.mobile.ui.reports.SupplierReportDetailVm";

      static String com_erp_mobile_ui_create_CreateCustomerVm = "com.erp.mobile.ui.create.CreateCustomerVm";

      static String com_erp_mobile_ui_screens_StockOutVm = "com.erp.mobile.ui.screens.StockOutVm";

      static String com_erp_mobile_ui_edit_EditProductVm = "com.erp.mobile.ui.edit.EditProductVm";

      static String com_erp_mobile_ui_auth_LoginViewModel = "com.erp.mobile.ui.auth.LoginViewModel";

      static String com_erp_mobile_ui_sections_PurchasesViewModel = "com.erp.mobile.ui.sections.PurchasesViewModel";

      static String com_erp_mobile_ui_sections_ExpensesViewModel = "com.erp.mobile.ui.sections.ExpensesViewModel";

      static String com_erp_mobile_ui_lock_LockGateVm = "com.erp.mobile.ui.lock.LockGateVm";

      static String com_erp_mobile_ui_create_CreateSupplierVm = "com.erp.mobile.ui.create.CreateSupplierVm";

      static String com_erp_mobile_ui_sections_WarehousesViewModel = "com.erp.mobile.ui.sections.WarehousesViewModel";

      static String com_erp_mobile_ui_create_CreateSaleVm = "com.erp.mobile.ui.create.CreateSaleVm";

      static String com_erp_mobile_ui_transfers_CreateTransferVm = "com.erp.mobile.ui.transfers.CreateTransferVm";

      static String com_erp_mobile_ui_sales_SalesViewModel = "com.erp.mobile.ui.sales.SalesViewModel";

      AppViewModel com_erp_mobile_ui_AppViewModel2;

      AccountingViewModel com_erp_mobile_ui_accounting_AccountingViewModel2;

      CashAccountsViewModel com_erp_mobile_ui_accounting_CashAccountsViewModel2;

      ZakatViewModel com_erp_mobile_ui_accounting_ZakatViewModel2;

      LoginViewModel com_erp_mobile_ui_auth_LoginViewModel2;

      CategoriesVm com_erp_mobile_ui_categories_CategoriesVm2;

      ExpenseCategoriesVm com_erp_mobile_ui_categories_ExpenseCategoriesVm2;

      ConnectViewModel com_erp_mobile_ui_connect_ConnectViewModel2;

      CreateCustomerVm com_erp_mobile_ui_create_CreateCustomerVm2;

      CreateProductVm com_erp_mobile_ui_create_CreateProductVm2;

      CreatePurchaseVm com_erp_mobile_ui_create_CreatePurchaseVm2;

      CreateSaleVm com_erp_mobile_ui_create_CreateSaleVm2;

      CreateSupplierVm com_erp_mobile_ui_create_CreateSupplierVm2;

      DashboardViewModel com_erp_mobile_ui_dashboard_DashboardViewModel2;

      EditCustomerVm com_erp_mobile_ui_edit_EditCustomerVm2;

      EditProductVm com_erp_mobile_ui_edit_EditProductVm2;

      EditPurchaseVm com_erp_mobile_ui_edit_EditPurchaseVm2;

      EditSaleVm com_erp_mobile_ui_edit_EditSaleVm2;

      EditSupplierVm com_erp_mobile_ui_edit_EditSupplierVm2;

      EmployeeViewModel com_erp_mobile_ui_employees_EmployeeViewModel2;

      AppLockVm com_erp_mobile_ui_lock_AppLockVm2;

      LockGateVm com_erp_mobile_ui_lock_LockGateVm2;

      ProductDetailViewModel com_erp_mobile_ui_products_ProductDetailViewModel2;

      ProductsViewModel com_erp_mobile_ui_products_ProductsViewModel2;

      PurchaseDetailViewModel com_erp_mobile_ui_purchases_PurchaseDetailViewModel2;

      PayOutstandingVm com_erp_mobile_ui_receipts_PayOutstandingVm2;

      ReceiptDetailVm com_erp_mobile_ui_receipts_ReceiptDetailVm2;

      CommissionsListVm com_erp_mobile_ui_reports_CommissionsListVm2;

      CustomerReportDetailVm com_erp_mobile_ui_reports_CustomerReportDetailVm2;

      CustomerReportsVm com_erp_mobile_ui_reports_CustomerReportsVm2;

      ReportsViewModel com_erp_mobile_ui_reports_ReportsViewModel2;

      SupplierReportDetailVm com_erp_mobile_ui_reports_SupplierReportDetailVm2;

      SupplierReportsVm com_erp_mobile_ui_reports_SupplierReportsVm2;

      RevisionListVm com_erp_mobile_ui_revisions_RevisionListVm2;

      RevisionViewerVm com_erp_mobile_ui_revisions_RevisionViewerVm2;

      SaleDetailViewModel com_erp_mobile_ui_sales_SaleDetailViewModel2;

      SalesViewModel com_erp_mobile_ui_sales_SalesViewModel2;

      ScanResultViewModel com_erp_mobile_ui_scanner_ScanResultViewModel2;

      CustomerReceivablesVm com_erp_mobile_ui_screens_CustomerReceivablesVm2;

      ExpenseCreateVm com_erp_mobile_ui_screens_ExpenseCreateVm2;

      StockInVm com_erp_mobile_ui_screens_StockInVm2;

      StockOutVm com_erp_mobile_ui_screens_StockOutVm2;

      WarehouseDetailVm com_erp_mobile_ui_screens_WarehouseDetailVm2;

      WarehouseEditVm com_erp_mobile_ui_screens_WarehouseEditVm2;

      AlertsViewModel com_erp_mobile_ui_sections_AlertsViewModel2;

      CustomersViewModel com_erp_mobile_ui_sections_CustomersViewModel2;

      ExpensesViewModel com_erp_mobile_ui_sections_ExpensesViewModel2;

      InventoryViewModel com_erp_mobile_ui_sections_InventoryViewModel2;

      PurchasesViewModel com_erp_mobile_ui_sections_PurchasesViewModel2;

      SuppliersViewModel com_erp_mobile_ui_sections_SuppliersViewModel2;

      TasksViewModel com_erp_mobile_ui_sections_TasksViewModel2;

      WarehousesViewModel com_erp_mobile_ui_sections_WarehousesViewModel2;

      SectionLocksVm com_erp_mobile_ui_settings_SectionLocksVm2;

      WhatsAppSettingsViewModel com_erp_mobile_ui_settings_WhatsAppSettingsViewModel2;

      TaskCreateVm com_erp_mobile_ui_tasks_TaskCreateVm2;

      TaskDetailVm com_erp_mobile_ui_tasks_TaskDetailVm2;

      CreateTransferVm com_erp_mobile_ui_transfers_CreateTransferVm2;

      TransfersViewModel com_erp_mobile_ui_transfers_TransfersViewModel2;

      UnitsVm com_erp_mobile_ui_units_UnitsVm2;
    }
  }

  // Collects the two per-ViewModel inputs that Hilt supplies before it builds a ViewModel
  // component. ActivityCImpl fixes the singleton and retained parents when it creates the builder,
  // so every ViewModel built through it shares those instances.
  private static final class ViewModelCBuilder implements ErpApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The handle for the ViewModel being created. It is stored in ViewModelCImpl and handed to the
     * ViewModels that take one.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Required by build, alongside the handle.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails at once with NullPointerException.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ViewModelC build() {
      // Both inputs are required, and the handle is checked first. Whichever is still null at
      // build throws IllegalStateException.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Creates a fresh ViewModelCImpl per build, so each ViewModel gets its own component and its
      // own handle.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // ViewModel-level component. Its constructor fills 59 provider fields, one per ViewModel class.
  // getHiltViewModelMap exposes them under the same class-name keys that the activity component
  // advertises. None of these providers caches. The component routes one request to one
  // constructor call with the right singleton dependencies.
  private static final class ViewModelCImpl extends ErpApp_HiltComponents.ViewModelC {
    /**
     * Read by the switch provider for ids 19, 20 and 23, the customer, product and supplier edit
     * ViewModels. Each of these receives this exact handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed into each SwitchingProvider so that a provider can reach this component's
     * savedStateHandle.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field in this block is assigned once in the constructor and is not wrapped in
     * DoubleCheck. Every get therefore builds a new ViewModel, and keeping one instance per screen
     * is the job of the ViewModelStore that holds it.
     */
    private Provider<AccountingViewModel> accountingViewModelProvider;

    private Provider<AlertsViewModel> alertsViewModelProvider;

    private Provider<AppLockVm> appLockVmProvider;

    private Provider<AppViewModel> appViewModelProvider;

    private Provider<CashAccountsViewModel> cashAccountsViewModelProvider;

    private Provider<CategoriesVm> categoriesVmProvider;

    private Provider<CommissionsListVm> commissionsListVmProvider;

    private Provider<ConnectViewModel> connectViewModelProvider;

    private Provider<CreateCustomerVm> createCustomerVmProvider;

    private Provider<CreateProductVm> createProductVmProvider;

    private Provider<CreatePurchaseVm> createPurchaseVmProvider;

    private Provider<CreateSaleVm> createSaleVmProvider;

    private Provider<CreateSupplierVm> createSupplierVmProvider;

    private Provider<CreateTransferVm> createTransferVmProvider;

    private Provider<CustomerReceivablesVm> customerReceivablesVmProvider;

    private Provider<CustomerReportDetailVm> customerReportDetailVmProvider;

    private Provider<CustomerReportsVm> customerReportsVmProvider;

    private Provider<CustomersViewModel> customersViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<EditCustomerVm> editCustomerVmProvider;

    private Provider<EditProductVm> editProductVmProvider;

    private Provider<EditPurchaseVm> editPurchaseVmProvider;

    private Provider<EditSaleVm> editSaleVmProvider;

    private Provider<EditSupplierVm> editSupplierVmProvider;

    private Provider<EmployeeViewModel> employeeViewModelProvider;

    private Provider<ExpenseCategoriesVm> expenseCategoriesVmProvider;

    private Provider<ExpenseCreateVm> expenseCreateVmProvider;

    private Provider<ExpensesViewModel> expensesViewModelProvider;

    private Provider<InventoryViewModel> inventoryViewModelProvider;

    private Provider<LockGateVm> lockGateVmProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<PayOutstandingVm> payOutstandingVmProvider;

    private Provider<ProductDetailViewModel> productDetailViewModelProvider;

    private Provider<ProductsViewModel> productsViewModelProvider;

    private Provider<PurchaseDetailViewModel> purchaseDetailViewModelProvider;

    private Provider<PurchasesViewModel> purchasesViewModelProvider;

    private Provider<ReceiptDetailVm> receiptDetailVmProvider;

    private Provider<ReportsViewModel> reportsViewModelProvider;

    private Provider<RevisionListVm> revisionListVmProvider;

    private Provider<RevisionViewerVm> revisionViewerVmProvider;

    private Provider<SaleDetailViewModel> saleDetailViewModelProvider;

    private Provider<SalesViewModel> salesViewModelProvider;

    private Provider<ScanResultViewModel> scanResultViewModelProvider;

    private Provider<SectionLocksVm> sectionLocksVmProvider;

    private Provider<StockInVm> stockInVmProvider;

    private Provider<StockOutVm> stockOutVmProvider;

    private Provider<SupplierReportDetailVm> supplierReportDetailVmProvider;

    private Provider<SupplierReportsVm> supplierReportsVmProvider;

    private Provider<SuppliersViewModel> suppliersViewModelProvider;

    private Provider<TaskCreateVm> taskCreateVmProvider;

    private Provider<TaskDetailVm> taskDetailVmProvider;

    private Provider<TasksViewModel> tasksViewModelProvider;

    private Provider<TransfersViewModel> transfersViewModelProvider;

    private Provider<UnitsVm> unitsVmProvider;

    private Provider<WarehouseDetailVm> warehouseDetailVmProvider;

    private Provider<WarehouseEditVm> warehouseEditVmProvider;

    private Provider<WarehousesViewModel> warehousesViewModelProvider;

    private Provider<WhatsAppSettingsViewModel> whatsAppSettingsViewModelProvider;

    private Provider<ZakatViewModel> zakatViewModelProvider;

    /**
     * The three reference fields are set before the initialize methods run. As a result, the
     * providers created there point at a fully linked component. The providers are lazy, so no
     * ViewModel is built during construction.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // The 59 assignments are split over three methods by id: 0 to 24, 25 to 49 and 50 to 58. All
      // three must run before the map is read; otherwise getHiltViewModelMap would put null
      // providers into it.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids follow the alphabetical order of the ViewModel simple names, from AccountingViewModel at
     * 0 to EmployeeViewModel at 24. Each id must match the case label that constructs the same
     * type in SwitchingProvider.get, because the cast to T there is unchecked. A mismatched id
     * would surface only as a ClassCastException where the ViewModel is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alertsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.appLockVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.appViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.cashAccountsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.categoriesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.commissionsListVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.connectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.createCustomerVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.createProductVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.createPurchaseVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.createSaleVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.createSupplierVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.createTransferVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.customerReceivablesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.customerReportDetailVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.customerReportsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.customersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.editCustomerVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.editProductVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.editPurchaseVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.editSaleVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.editSupplierVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.employeeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Continues the alphabetical run, from ExpenseCategoriesVm at 25 to TaskCreateVm at 49. Every
     * id here must still match its case label.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.expenseCategoriesVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.expenseCreateVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.expensesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.inventoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.lockGateVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.payOutstandingVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.productDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.productsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.purchaseDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.purchasesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.receiptDetailVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.reportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.revisionListVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.revisionViewerVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.saleDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.salesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.scanResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.sectionLocksVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.stockInVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.stockOutVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.supplierReportDetailVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.supplierReportsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.suppliersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.taskCreateVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    /**
     * Final range, from TaskDetailVm at 50 to ZakatViewModel at 58. With ids 0 to 58 there are 59
     * entries, which is the size hint both maps use.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.taskDetailVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.tasksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.transfersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.unitsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.warehouseDetailVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.warehouseEditVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.warehousesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.whatsAppSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.zakatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
    }

    /**
     * Builds a new map on every call. Its values are the provider fields, so repeated calls hand
     * out the same provider objects. The raw Provider cast lets a typed provider stand in as a
     * provider of ViewModel; this works because dagger.internal.Provider extends
     * javax.inject.Provider. Example: a lookup for EditSaleVm.class resolves through its name to
     * editSaleVmProvider, whose get runs case 22.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(59).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_AccountingViewModel, ((Provider) accountingViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_AlertsViewModel, ((Provider) alertsViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_lock_AppLockVm, ((Provider) appLockVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_AppViewModel, ((Provider) appViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_CashAccountsViewModel, ((Provider) cashAccountsViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_categories_CategoriesVm, ((Provider) categoriesVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CommissionsListVm, ((Provider) commissionsListVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_connect_ConnectViewModel, ((Provider) connectViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateCustomerVm, ((Provider) createCustomerVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateProductVm, ((Provider) createProductVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreatePurchaseVm, ((Provider) createPurchaseVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateSaleVm, ((Provider) createSaleVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_create_CreateSupplierVm, ((Provider) createSupplierVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_transfers_CreateTransferVm, ((Provider) createTransferVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_CustomerReceivablesVm, ((Provider) customerReceivablesVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CustomerReportDetailVm, ((Provider) customerReportDetailVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_CustomerReportsVm, ((Provider) customerReportsVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_CustomersViewModel, ((Provider) customersViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditCustomerVm, ((Provider) editCustomerVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditProductVm, ((Provider) editProductVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditPurchaseVm, ((Provider) editPurchaseVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditSaleVm, ((Provider) editSaleVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_edit_EditSupplierVm, ((Provider) editSupplierVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_employees_EmployeeViewModel, ((Provider) employeeViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_categories_ExpenseCategoriesVm, ((Provider) expenseCategoriesVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_ExpenseCreateVm, ((Provider) expenseCreateVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_ExpensesViewModel, ((Provider) expensesViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_InventoryViewModel, ((Provider) inventoryViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_lock_LockGateVm, ((Provider) lockGateVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_auth_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_receipts_PayOutstandingVm, ((Provider) payOutstandingVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_products_ProductDetailViewModel, ((Provider) productDetailViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_products_ProductsViewModel, ((Provider) productsViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_purchases_PurchaseDetailViewModel, ((Provider) purchaseDetailViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_PurchasesViewModel, ((Provider) purchasesViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_receipts_ReceiptDetailVm, ((Provider) receiptDetailVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_ReportsViewModel, ((Provider) reportsViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_revisions_RevisionListVm, ((Provider) revisionListVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_revisions_RevisionViewerVm, ((Provider) revisionViewerVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sales_SaleDetailViewModel, ((Provider) saleDetailViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sales_SalesViewModel, ((Provider) salesViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_scanner_ScanResultViewModel, ((Provider) scanResultViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_settings_SectionLocksVm, ((Provider) sectionLocksVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_StockInVm, ((Provider) stockInVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_StockOutVm, ((Provider) stockOutVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_SupplierReportDetailVm, ((Provider) supplierReportDetailVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_reports_SupplierReportsVm, ((Provider) supplierReportsVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_SuppliersViewModel, ((Provider) suppliersViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_tasks_TaskCreateVm, ((Provider) taskCreateVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_tasks_TaskDetailVm, ((Provider) taskDetailVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_TasksViewModel, ((Provider) tasksViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_transfers_TransfersViewModel, ((Provider) transfersViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_units_UnitsVm, ((Provider) unitsVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_WarehouseDetailVm, ((Provider) warehouseDetailVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_screens_WarehouseEditVm, ((Provider) warehouseEditVmProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_sections_WarehousesViewModel, ((Provider) warehousesViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_settings_WhatsAppSettingsViewModel, ((Provider) whatsAppSettingsViewModelProvider)).put(LazyClassKeyProvider.com_erp_mobile_ui_accounting_ZakatViewModel, ((Provider) zakatViewModelProvider)).build());
    }

    /**
     * Empty, so no ViewModel here uses assisted injection. Each one is created through the map
     * above with no arguments from the caller.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One provider type serves all 59 ViewModels, and the id chosen at construction selects which
     * constructor get calls. The cost is that the switch below must agree with the ids assigned in
     * the initialize methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction. Values 0 to 58 have a case; any other value reaches the default
       * branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are pulled from singleton providers at the moment of the call. For example,
        // the first ViewModel that needs ApiProvider triggers its creation, and later ViewModels
        // reuse that instance.
        switch (id) {
          case 0: // com.erp.mobile.ui.accounting.AccountingViewModel 
          // The repository comes from a DoubleCheck provider, so every AccountingViewModel, in any
          // activity, receives the same AccountingRepository instance.
          return (T) new AccountingViewModel(singletonCImpl.accountingRepositoryProvider.get());

          case 1: // com.erp.mobile.ui.sections.AlertsViewModel 
          return (T) new AlertsViewModel(singletonCImpl.alertRepositoryProvider.get());

          case 2: // com.erp.mobile.ui.lock.AppLockVm 
          // AppLockVm, LockGateVm and SectionLocksVm (cases 2, 29 and 43) all receive the one
          // SectionLockStore singleton, so all three work on the same object.
          return (T) new AppLockVm(singletonCImpl.provideSectionLockStoreProvider.get());

          case 3: // com.erp.mobile.ui.AppViewModel 
          // Takes four arguments. The auth and setup repositories and the token store are
          // singletons shared with other classes. productDao() asks the database module for a DAO
          // on each call, but the database behind it is the single ErpDatabase instance.
          return (T) new AppViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.setupRepositoryProvider.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.productDao());

          case 4: // com.erp.mobile.ui.accounting.CashAccountsViewModel 
          // Like many of the ViewModels below, it receives the shared ApiProvider directly rather
          // than through a repository.
          return (T) new CashAccountsViewModel(singletonCImpl.apiProvider.get());

          case 5: // com.erp.mobile.ui.categories.CategoriesVm 
          return (T) new CategoriesVm(singletonCImpl.apiProvider.get());

          case 6: // com.erp.mobile.ui.reports.CommissionsListVm 
          return (T) new CommissionsListVm(singletonCImpl.apiProvider.get());

          case 7: // com.erp.mobile.ui.connect.ConnectViewModel 
          // Depends only on SetupRepository, which in turn holds the shared TokenStore and
          // ApiProvider.
          return (T) new ConnectViewModel(singletonCImpl.setupRepositoryProvider.get());

          case 8: // com.erp.mobile.ui.create.CreateCustomerVm 
          return (T) new CreateCustomerVm(singletonCImpl.apiProvider.get());

          case 9: // com.erp.mobile.ui.create.CreateProductVm 
          return (T) new CreateProductVm(singletonCImpl.apiProvider.get());

          case 10: // com.erp.mobile.ui.create.CreatePurchaseVm 
          return (T) new CreatePurchaseVm(singletonCImpl.apiProvider.get());

          case 11: // com.erp.mobile.ui.create.CreateSaleVm 
          return (T) new CreateSaleVm(singletonCImpl.apiProvider.get());

          case 12: // com.erp.mobile.ui.create.CreateSupplierVm 
          return (T) new CreateSupplierVm(singletonCImpl.apiProvider.get());

          case 13: // com.erp.mobile.ui.transfers.CreateTransferVm 
          return (T) new CreateTransferVm(singletonCImpl.apiProvider.get());

          case 14: // com.erp.mobile.ui.screens.CustomerReceivablesVm 
          return (T) new CustomerReceivablesVm(singletonCImpl.apiProvider.get());

          case 15: // com.erp.mobile.ui.reports.CustomerReportDetailVm 
          return (T) new CustomerReportDetailVm(singletonCImpl.apiProvider.get());

          case 16: // com.erp.mobile.ui.reports.CustomerReportsVm 
          return (T) new CustomerReportsVm(singletonCImpl.apiProvider.get());

          case 17: // com.erp.mobile.ui.sections.CustomersViewModel 
          return (T) new CustomersViewModel(singletonCImpl.customerRepositoryProvider.get());

          case 18: // com.erp.mobile.ui.dashboard.DashboardViewModel 
          return (T) new DashboardViewModel(singletonCImpl.dashboardRepositoryProvider.get());

          case 19: // com.erp.mobile.ui.edit.EditCustomerVm 
          // Receives this ViewModel component's SavedStateHandle, which is the handle Hilt passed
          // to ViewModelCBuilder for this particular ViewModel.
          return (T) new EditCustomerVm(singletonCImpl.apiProvider.get(), viewModelCImpl.savedStateHandle);

          case 20: // com.erp.mobile.ui.edit.EditProductVm 
          // Same pattern as case 19: the shared ApiProvider plus the handle for this ViewModel.
          return (T) new EditProductVm(singletonCImpl.apiProvider.get(), viewModelCImpl.savedStateHandle);

          case 21: // com.erp.mobile.ui.edit.EditPurchaseVm 
          return (T) new EditPurchaseVm(singletonCImpl.apiProvider.get());

          case 22: // com.erp.mobile.ui.edit.EditSaleVm 
          return (T) new EditSaleVm(singletonCImpl.apiProvider.get());

          case 23: // com.erp.mobile.ui.edit.EditSupplierVm 
          // The third case that reads viewModelCImpl.savedStateHandle, after cases 19 and 20.
          return (T) new EditSupplierVm(singletonCImpl.apiProvider.get(), viewModelCImpl.savedStateHandle);

          case 24: // com.erp.mobile.ui.employees.EmployeeViewModel 
          return (T) new EmployeeViewModel(singletonCImpl.employeeRepositoryProvider.get());

          case 25: // com.erp.mobile.ui.categories.ExpenseCategoriesVm 
          return (T) new ExpenseCategoriesVm(singletonCImpl.apiProvider.get());

          case 26: // com.erp.mobile.ui.screens.ExpenseCreateVm 
          return (T) new ExpenseCreateVm(singletonCImpl.apiProvider.get());

          case 27: // com.erp.mobile.ui.sections.ExpensesViewModel 
          return (T) new ExpensesViewModel(singletonCImpl.expenseRepositoryProvider.get());

          case 28: // com.erp.mobile.ui.sections.InventoryViewModel 
          return (T) new InventoryViewModel(singletonCImpl.inventoryRepositoryProvider.get());

          case 29: // com.erp.mobile.ui.lock.LockGateVm 
          return (T) new LockGateVm(singletonCImpl.provideSectionLockStoreProvider.get());

          case 30: // com.erp.mobile.ui.auth.LoginViewModel 
          // Receives the AuthRepository singleton, the same instance that AppViewModel gets in
          // case 3.
          return (T) new LoginViewModel(singletonCImpl.authRepositoryProvider.get());

          case 31: // com.erp.mobile.ui.receipts.PayOutstandingVm 
          return (T) new PayOutstandingVm(singletonCImpl.apiProvider.get());

          case 32: // com.erp.mobile.ui.products.ProductDetailViewModel 
          // Takes both a repository and the ApiProvider. Case 15 of the singleton switch shows the
          // repository wraps the same ApiProvider instance.
          return (T) new ProductDetailViewModel(singletonCImpl.productDetailRepositoryProvider.get(), singletonCImpl.apiProvider.get());

          case 33: // com.erp.mobile.ui.products.ProductsViewModel 
          // ScanResultViewModel in case 42 also uses ProductRepository, and both receive the
          // single instance.
          return (T) new ProductsViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.apiProvider.get());

          case 34: // com.erp.mobile.ui.purchases.PurchaseDetailViewModel 
          return (T) new PurchaseDetailViewModel(singletonCImpl.purchaseDetailRepositoryProvider.get());

          case 35: // com.erp.mobile.ui.sections.PurchasesViewModel 
          return (T) new PurchasesViewModel(singletonCImpl.purchaseRepositoryProvider.get());

          case 36: // com.erp.mobile.ui.receipts.ReceiptDetailVm 
          return (T) new ReceiptDetailVm(singletonCImpl.apiProvider.get());

          case 37: // com.erp.mobile.ui.reports.ReportsViewModel 
          return (T) new ReportsViewModel(singletonCImpl.reportRepositoryProvider.get());

          case 38: // com.erp.mobile.ui.revisions.RevisionListVm 
          // RevisionListVm and RevisionViewerVm receive the same pair of sale-detail and
          // purchase-detail repositories. SaleDetailViewModel (case 40) shares the sale one, and
          // PurchaseDetailViewModel (case 34) shares the purchase one.
          return (T) new RevisionListVm(singletonCImpl.saleDetailRepositoryProvider.get(), singletonCImpl.purchaseDetailRepositoryProvider.get());

          case 39: // com.erp.mobile.ui.revisions.RevisionViewerVm 
          return (T) new RevisionViewerVm(singletonCImpl.saleDetailRepositoryProvider.get(), singletonCImpl.purchaseDetailRepositoryProvider.get());

          case 40: // com.erp.mobile.ui.sales.SaleDetailViewModel 
          return (T) new SaleDetailViewModel(singletonCImpl.saleDetailRepositoryProvider.get(), singletonCImpl.apiProvider.get());

          case 41: // com.erp.mobile.ui.sales.SalesViewModel 
          return (T) new SalesViewModel(singletonCImpl.saleRepositoryProvider.get());

          case 42: // com.erp.mobile.ui.scanner.ScanResultViewModel 
          // Takes three dependencies. The two repositories are the same instances that
          // ProductsViewModel and SalesViewModel receive.
          return (T) new ScanResultViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.apiProvider.get());

          case 43: // com.erp.mobile.ui.settings.SectionLocksVm 
          return (T) new SectionLocksVm(singletonCImpl.provideSectionLockStoreProvider.get());

          case 44: // com.erp.mobile.ui.screens.StockInVm 
          return (T) new StockInVm(singletonCImpl.apiProvider.get());

          case 45: // com.erp.mobile.ui.screens.StockOutVm 
          return (T) new StockOutVm(singletonCImpl.apiProvider.get());

          case 46: // com.erp.mobile.ui.reports.SupplierReportDetailVm 
          return (T) new SupplierReportDetailVm(singletonCImpl.apiProvider.get());

          case 47: // com.erp.mobile.ui.reports.SupplierReportsVm 
          return (T) new SupplierReportsVm(singletonCImpl.apiProvider.get());

          case 48: // com.erp.mobile.ui.sections.SuppliersViewModel 
          return (T) new SuppliersViewModel(singletonCImpl.supplierRepositoryProvider.get());

          case 49: // com.erp.mobile.ui.tasks.TaskCreateVm 
          return (T) new TaskCreateVm(singletonCImpl.apiProvider.get());

          case 50: // com.erp.mobile.ui.tasks.TaskDetailVm 
          return (T) new TaskDetailVm(singletonCImpl.apiProvider.get());

          case 51: // com.erp.mobile.ui.sections.TasksViewModel 
          // Combines the task repository with the ApiProvider that the repository itself was built
          // from.
          return (T) new TasksViewModel(singletonCImpl.taskRepositoryProvider.get(), singletonCImpl.apiProvider.get());

          case 52: // com.erp.mobile.ui.transfers.TransfersViewModel 
          return (T) new TransfersViewModel(singletonCImpl.transferRepositoryProvider.get());

          case 53: // com.erp.mobile.ui.units.UnitsVm 
          return (T) new UnitsVm(singletonCImpl.apiProvider.get());

          case 54: // com.erp.mobile.ui.screens.WarehouseDetailVm 
          return (T) new WarehouseDetailVm(singletonCImpl.apiProvider.get());

          case 55: // com.erp.mobile.ui.screens.WarehouseEditVm 
          return (T) new WarehouseEditVm(singletonCImpl.apiProvider.get());

          case 56: // com.erp.mobile.ui.sections.WarehousesViewModel 
          return (T) new WarehousesViewModel(singletonCImpl.warehouseRepositoryProvider.get());

          case 57: // com.erp.mobile.ui.settings.WhatsAppSettingsViewModel 
          return (T) new WhatsAppSettingsViewModel(singletonCImpl.apiProvider.get());

          case 58: // com.erp.mobile.ui.accounting.ZakatViewModel 
          return (T) new ZakatViewModel(singletonCImpl.apiProvider.get());

          // Reached only if a provider was created with an id outside 0 to 58; the AssertionError
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * A second holder of the same class-name strings, used by getHiltViewModelMap. Its strings
     * must match those in ActivityCImpl's holder one for one. Lookups compare names, so a key
     * present in only one holder breaks ViewModel creation for that class.
     */
    private static final class LazyClassKeyProvider {
      static String com_erp_mobile_ui_reports_SupplierReportsVm = "com.erp.mobile.ui.reports.SupplierReportsVm";

      static String com_erp_mobile_ui_sections_TasksViewModel = "com.erp.mobile.ui.sections.TasksViewModel";

      static String com_erp_mobile_ui_sections_SuppliersViewModel = "com.erp.mobile.ui.sections.SuppliersViewModel";

      static String com_erp_mobile_ui_create_CreateSupplierVm = "com.erp.mobile.ui.create.CreateSupplierVm";

      static String com_erp_mobile_ui_reports_CustomerReportsVm = "com.erp.mobile.ui.reports.CustomerReportsVm";

      static String com_erp_mobile_ui_employees_EmployeeViewModel = "com.erp.mobile.ui.employees.EmployeeViewModel";

      static String com_erp_mobile_ui_reports_CommissionsListVm = "com.erp.mobile.ui.reports.CommissionsListVm";

      static String com_erp_mobile_ui_scanner_ScanResultViewModel = "com.erp.mobile.ui.scanner.ScanResultViewModel";

      static String com_erp_mobile_ui_edit_EditSupplierVm = "com.erp.mobile.ui.edit.EditSupplierVm";

      static String com_erp_mobile_ui_accounting_CashAccountsViewModel = "com.erp.mobile.ui.accounting.CashAccountsViewModel";

      static String com_erp_mobile_ui_revisions_RevisionViewerVm = "com.erp.mobile.ui.revisions.RevisionViewerVm";

      static String com_erp_mobile_ui_accounting_ZakatViewModel = "com.erp.mobile.ui.accounting.ZakatViewModel";

      static String com_erp_mobile_ui_screens_ExpenseCreateVm = "com.erp.mobile.ui.screens.ExpenseCreateVm";

      static String com_erp_mobile_ui_sales_SalesViewModel = "com.erp.mobile.ui.sales.SalesViewModel";

      static String com_erp_mobile_ui_create_CreateSaleVm = "com.erp.mobile.ui.create.CreateSaleVm";

      static String com_erp_mobile_ui_sections_AlertsViewModel = "com.erp.mobile.ui.sections.AlertsViewModel";

      static String com_erp_mobile_ui_create_CreatePurchaseVm = "com.erp.mobile.ui.create.CreatePurchaseVm";

      static String com_erp_mobile_ui_sales_SaleDetailViewModel = "com.erp.mobile.ui.sales.SaleDetailViewModel";

      static String com_erp_mobile_ui_categories_ExpenseCategoriesVm = "com.erp.mobile.ui.categories.ExpenseCategoriesVm";

      static String com_erp_mobile_ui_reports_ReportsViewModel = "com.erp.mobile.ui.reports.ReportsViewModel";

      static String com_erp_mobile_ui_lock_LockGateVm = "com.erp.mobile.ui.lock.LockGateVm";

      static String com_erp_mobile_ui_revisions_RevisionListVm = "com.erp.mobile.ui.revisions.RevisionListVm";

      static String com_erp_mobile_ui_accounting_AccountingViewModel = "com.erp.mobile.ui.accounting.AccountingViewModel";

      static String com_erp_mobile_ui_transfers_TransfersViewModel = "com.erp.mobile.ui.transfers.TransfersViewModel";

      static String com_erp_mobile_ui_create_CreateCustomerVm = "com.erp.mobile.ui.create.CreateCustomerVm";

      static String com_erp_mobile_ui_units_UnitsVm = "com.erp.mobile.ui.units.UnitsVm";

      static String com_erp_mobile_ui_categories_CategoriesVm = "com.erp.mobile.ui.categories.CategoriesVm";

      static String com_erp_mobile_ui_edit_EditPurchaseVm = "com.erp.mobile.ui.edit.EditPurchaseVm";

      static String com_erp_mobile_ui_receipts_PayOutstandingVm = "com.erp.mobile.ui.receipts.PayOutstandingVm";

      static String com_erp_mobile_ui_purchases_PurchaseDetailViewModel = "com.erp.mobile.ui.purchases.PurchaseDetailViewModel";

      static String com_erp_mobile_ui_create_CreateProductVm = "com.erp.mobile.ui.create.CreateProductVm";

      static String com_erp_mobile_ui_tasks_TaskCreateVm = "com.erp.mobile.ui.tasks.TaskCreateVm";

      static String com_erp_mobile_ui_screens_StockInVm = "com.erp.mobile.ui.screens.StockInVm";

      static String com_erp_mobile_ui_sections_ExpensesViewModel = "com.erp.mobile.ui.sections.ExpensesViewModel";

      static String com_erp_mobile_ui_transfers_CreateTransferVm = "com.erp.mobile.ui.transfers.CreateTransferVm";

      static String com_erp_mobile_ui_auth_LoginViewModel = "com.erp.mobile.ui.auth.LoginViewModel";

      static String com_erp_mobile_ui_sections_WarehousesViewModel = "com.erp.mobile.ui.sections.WarehousesViewModel";

      static String com_erp_mobile_ui_sections_PurchasesViewModel = "com.erp.mobile.ui.sections.PurchasesViewModel";

      static String com_erp_mobile_ui_products_ProductDetailViewModel = "com.erp.mobile.ui.products.ProductDetailViewModel";

      static String com_erp_mobile_ui_AppViewModel = "com.erp.mobile.ui.AppViewModel";

      static String com_erp_mobile_ui_screens_WarehouseDetailVm = "com.erp.mobile.ui.screens.WarehouseDetailVm";

      static String com_erp_mobile_ui_reports_CustomerReportDetailVm = "com.erp.mobile.ui.reports.CustomerReportDetailVm";

      static String com_erp_mobile_ui_sections_InventoryViewModel = "com.erp.mobile.ui.sections.InventoryViewModel";

      static String com_erp_mobile_ui_products_ProductsViewModel = "com.erp.mobile.ui.products.ProductsViewModel";

      static String com_erp_mobile_ui_settings_WhatsAppSettingsViewModel = "com.erp.mobile.ui.settings.WhatsAppSettingsViewModel";

      static String com_erp_mobile_ui_screens_CustomerReceivablesVm = "com.erp.mobile.ui.screens.CustomerReceivablesVm";

      static String com_erp_mobile_ui_screens_StockOutVm = "com.erp.mobile.ui.screens.StockOutVm";

      static String com_erp_mobile_ui_edit_EditProductVm = "com.erp.mobile.ui.edit.EditProductVm";

      static String com_erp_mobile_ui_tasks_TaskDetailVm = "com.erp.mobile.ui.tasks.TaskDetailVm";

      static String com_erp_mobile_ui_connect_ConnectViewModel = "com.erp.mobile.ui.connect.ConnectViewModel";

      static String com_erp_mobile_ui_dashboard_DashboardViewModel = "com.erp.mobile.ui.dashboard.DashboardViewModel";

      static String com_erp_mobile_ui_sections_CustomersViewModel = "com.erp.mobile.ui.sections.CustomersViewModel";

      static String com_erp_mobile_ui_reports_SupplierReportDetailVm = "com.erp.mobile.ui.reports.SupplierReportDetailVm";

      static String com_erp_mobile_ui_screens_WarehouseEditVm = "com.erp.mobile.ui.screens.WarehouseEditVm";

      static String com_erp_mobile_ui_receipts_ReceiptDetailVm = "com.erp.mobile.ui.receipts.ReceiptDetailVm";

      static String com_erp_mobile_ui_lock_AppLockVm = "com.erp.mobile.ui.lock.AppLockVm";

      static String com_erp_mobile_ui_edit_EditSaleVm = "com.erp.mobile.ui.edit.EditSaleVm";

      static String com_erp_mobile_ui_settings_SectionLocksVm = "com.erp.mobile.ui.settings.SectionLocksVm";

      static String com_erp_mobile_ui_edit_EditCustomerVm = "com.erp.mobile.ui.edit.EditCustomerVm";

      AppViewModel com_erp_mobile_ui_AppViewModel2;

      AccountingViewModel com_erp_mobile_ui_accounting_AccountingViewModel2;

      CashAccountsViewModel com_erp_mobile_ui_accounting_CashAccountsViewModel2;

      ZakatViewModel com_erp_mobile_ui_accounting_ZakatViewModel2;

      LoginViewModel com_erp_mobile_ui_auth_LoginViewModel2;

      CategoriesVm com_erp_mobile_ui_categories_CategoriesVm2;

      ExpenseCategoriesVm com_erp_mobile_ui_categories_ExpenseCategoriesVm2;

      ConnectViewModel com_erp_mobile_ui_connect_ConnectViewModel2;

      CreateCustomerVm com_erp_mobile_ui_create_CreateCustomerVm2;

      CreateProductVm com_erp_mobile_ui_create_CreateProductVm2;

      CreatePurchaseVm com_erp_mobile_ui_create_CreatePurchaseVm2;

      CreateSaleVm com_erp_mobile_ui_create_CreateSaleVm2;

      CreateSupplierVm com_erp_mobile_ui_create_CreateSupplierVm2;

      DashboardViewModel com_erp_mobile_ui_dashboard_DashboardViewModel2;

      EditCustomerVm com_erp_mobile_ui_edit_EditCustomerVm2;

      EditProductVm com_erp_mobile_ui_edit_EditProductVm2;

      EditPurchaseVm com_erp_mobile_ui_edit_EditPurchaseVm2;

      EditSaleVm com_erp_mobile_ui_edit_EditSaleVm2;

      EditSupplierVm com_erp_mobile_ui_edit_EditSupplierVm2;

      EmployeeViewModel com_erp_mobile_ui_employees_EmployeeViewModel2;

      AppLockVm com_erp_mobile_ui_lock_AppLockVm2;

      LockGateVm com_erp_mobile_ui_lock_LockGateVm2;

      ProductDetailViewModel com_erp_mobile_ui_products_ProductDetailViewModel2;

      ProductsViewModel com_erp_mobile_ui_products_ProductsViewModel2;

      PurchaseDetailViewModel com_erp_mobile_ui_purchases_PurchaseDetailViewModel2;

      PayOutstandingVm com_erp_mobile_ui_receipts_PayOutstandingVm2;

      ReceiptDetailVm com_erp_mobile_ui_receipts_ReceiptDetailVm2;

      CommissionsListVm com_erp_mobile_ui_reports_CommissionsListVm2;

      CustomerReportDetailVm com_erp_mobile_ui_reports_CustomerReportDetailVm2;

      CustomerReportsVm com_erp_mobile_ui_reports_CustomerReportsVm2;

      ReportsViewModel com_erp_mobile_ui_reports_ReportsViewModel2;

      SupplierReportDetailVm com_erp_mobile_ui_reports_SupplierReportDetailVm2;

      SupplierReportsVm com_erp_mobile_ui_reports_SupplierReportsVm2;

      RevisionListVm com_erp_mobile_ui_revisions_RevisionListVm2;

      RevisionViewerVm com_erp_mobile_ui_revisions_RevisionViewerVm2;

      SaleDetailViewModel com_erp_mobile_ui_sales_SaleDetailViewModel2;

      SalesViewModel com_erp_mobile_ui_sales_SalesViewModel2;

      ScanResultViewModel com_erp_mobile_ui_scanner_ScanResultViewModel2;

      CustomerReceivablesVm com_erp_mobile_ui_screens_CustomerReceivablesVm2;

      ExpenseCreateVm com_erp_mobile_ui_screens_ExpenseCreateVm2;

      StockInVm com_erp_mobile_ui_screens_StockInVm2;

      StockOutVm com_erp_mobile_ui_screens_StockOutVm2;

      WarehouseDetailVm com_erp_mobile_ui_screens_WarehouseDetailVm2;

      WarehouseEditVm com_erp_mobile_ui_screens_WarehouseEditVm2;

      AlertsViewModel com_erp_mobile_ui_sections_AlertsViewModel2;

      CustomersViewModel com_erp_mobile_ui_sections_CustomersViewModel2;

      ExpensesViewModel com_erp_mobile_ui_sections_ExpensesViewModel2;

      InventoryViewModel com_erp_mobile_ui_sections_InventoryViewModel2;

      PurchasesViewModel com_erp_mobile_ui_sections_PurchasesViewModel2;

      SuppliersViewModel com_erp_mobile_ui_sections_SuppliersViewModel2;

      TasksViewModel com_erp_mobile_ui_sections_TasksViewModel2;

      WarehousesViewModel com_erp_mobile_ui_sections_WarehousesViewModel2;

      SectionLocksVm com_erp_mobile_ui_settings_SectionLocksVm2;

      WhatsAppSettingsViewModel com_erp_mobile_ui_settings_WhatsAppSettingsViewModel2;

      TaskCreateVm com_erp_mobile_ui_tasks_TaskCreateVm2;

      TaskDetailVm com_erp_mobile_ui_tasks_TaskDetailVm2;

      CreateTransferVm com_erp_mobile_ui_transfers_CreateTransferVm2;

      TransfersViewModel com_erp_mobile_ui_transfers_TransfersViewModel2;

      UnitsVm com_erp_mobile_ui_units_UnitsVm2;
    }
  }

  // Built through SingletonCImpl.retainedComponentBuilder. It requires the SavedStateHandleHolder
  // before build.
  private static final class ActivityRetainedCBuilder implements ErpApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here with NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if the holder was never supplied.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Retained component that outlives individual activity instances; activity components hang
  // beneath it. Its only binding here is the ActivityRetainedLifecycle, cached once per component.
  private static final class ActivityRetainedCImpl extends ErpApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so get returns the same lifecycle object for the whole life of this
     * component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Must run in the constructor, because getActivityRetainedLifecycle dereferences the field
      // without a null check.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // On its own, the switch provider would create a new lifecycle on each get. DoubleCheck
      // memoizes the first result under a lock, so concurrent first calls still see one instance.
      // If creation throws, nothing is stored and the next get tries again.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity component built from here shares this retained component. This is how
      // ViewModel builders from different activity instances reach the same singleton graph.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle, and later calls return the cached object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch design as the other providers, with a single case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's lifecycle module factory, which creates the lifecycle object.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a component for an Android Service. It needs only the singleton parent.
  private static final class ServiceCBuilder implements ErpApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ErpApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Service component. It holds the singleton reference and adds no bindings of its own.
  private static final class ServiceCImpl extends ErpApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Root component. Its 26 provider fields, ids 0 to 25, are each wrapped in DoubleCheck, so each
  // becomes a lazily created single instance for the whole graph. The two DAOs are not cached;
  // they are obtained from the database each time they are asked for.
  private static final class SingletonCImpl extends ErpApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context for the token store, section lock store, database and
     * ApiProvider. The builder guarantees it is non-null.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to every child builder and switch provider so that they can reach these provider
     * fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Private, yet read by the ViewModel switch provider, since Java lets nested classes of one
     * outer class reach each other's private members. Assigned once in initialize.
     */
    private Provider<AccountingRepository> accountingRepositoryProvider;

    private Provider<AlertRepository> alertRepositoryProvider;

    private Provider<ApiProvider> apiProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<CustomerRepository> customerRepositoryProvider;

    private Provider<DashboardRepository> dashboardRepositoryProvider;

    private Provider<EmployeeRepository> employeeRepositoryProvider;

    private Provider<ExpenseRepository> expenseRepositoryProvider;

    private Provider<InventoryRepository> inventoryRepositoryProvider;

    private Provider<ProductDetailRepository> productDetailRepositoryProvider;

    private Provider<ProductRepository> productRepositoryProvider;

    private Provider<PurchaseDetailRepository> purchaseDetailRepositoryProvider;

    private Provider<PurchaseRepository> purchaseRepositoryProvider;

    private Provider<ReportRepository> reportRepositoryProvider;

    private Provider<SaleDetailRepository> saleDetailRepositoryProvider;

    private Provider<SaleRepository> saleRepositoryProvider;

    private Provider<SetupRepository> setupRepositoryProvider;

    private Provider<SupplierRepository> supplierRepositoryProvider;

    private Provider<TaskRepository> taskRepositoryProvider;

    private Provider<TransferRepository> transferRepositoryProvider;

    private Provider<WarehouseRepository> warehouseRepositoryProvider;

    private Provider<TokenStore> provideTokenStoreProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<ErpDatabase> provideDbProvider;

    private Provider<ApiCache> apiCacheProvider;

    private Provider<SectionLockStore> provideSectionLockStoreProvider;

    /**
     * Both initialize methods run before the constructor returns, so any get made after build sees
     * every provider field assigned. Nothing is created at this point.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Not cached: every call asks DatabaseModule for a ProductDao from the single ErpDatabase. The
     * first call creates that database through provideDbProvider.
     */
    private ProductDao productDao() {
      return DatabaseModule_ProvideProductDaoFactory.provideProductDao(provideDbProvider.get());
    }

    /**
     * Called only when the ApiCache singleton is first created (case 10), so the cache keeps the
     * one DAO it received.
     */
    private ApiCacheDao apiCacheDao() {
      return DatabaseModule_ProvideApiCacheDaoFactory.provideApiCacheDao(provideDbProvider.get());
    }

    /**
     * Assignment order differs from id order; for example, ApiCache (10) is assigned before
     * CustomerRepository (9). This does no harm, because providers read the other fields only
     * inside get, and no get runs until construction finishes. The ids must still match the case
     * labels in SwitchingProvider.get below.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideTokenStoreProvider = DoubleCheck.provider(new SwitchingProvider<TokenStore>(singletonCImpl, 2));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 3));
      // The shared API client. Every repository in the switch below receives this one instance,
      // and so do many ViewModels directly.
      this.apiProvider = DoubleCheck.provider(new SwitchingProvider<ApiProvider>(singletonCImpl, 1));
      this.accountingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AccountingRepository>(singletonCImpl, 0));
      this.alertRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AlertRepository>(singletonCImpl, 4));
      this.provideSectionLockStoreProvider = DoubleCheck.provider(new SwitchingProvider<SectionLockStore>(singletonCImpl, 5));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 6));
      this.setupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SetupRepository>(singletonCImpl, 7));
      // The database is lazy: it is opened only when productDao() or apiCacheDao() first needs it.
      this.provideDbProvider = DoubleCheck.provider(new SwitchingProvider<ErpDatabase>(singletonCImpl, 8));
      // Shared by CustomerRepository, SupplierRepository and WarehouseRepository, so all three
      // read and write one cache object.
      this.apiCacheProvider = DoubleCheck.provider(new SwitchingProvider<ApiCache>(singletonCImpl, 10));
      this.customerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomerRepository>(singletonCImpl, 9));
      this.dashboardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DashboardRepository>(singletonCImpl, 11));
      this.employeeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EmployeeRepository>(singletonCImpl, 12));
      this.expenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseRepository>(singletonCImpl, 13));
      this.inventoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InventoryRepository>(singletonCImpl, 14));
      this.productDetailRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductDetailRepository>(singletonCImpl, 15));
      this.productRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepository>(singletonCImpl, 16));
      this.purchaseDetailRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseDetailRepository>(singletonCImpl, 17));
      this.purchaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseRepository>(singletonCImpl, 18));
      this.reportRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReportRepository>(singletonCImpl, 19));
      this.saleDetailRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SaleDetailRepository>(singletonCImpl, 20));
      this.saleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SaleRepository>(singletonCImpl, 21));
      this.supplierRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SupplierRepository>(singletonCImpl, 22));
      this.taskRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TaskRepository>(singletonCImpl, 23));
      this.transferRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TransferRepository>(singletonCImpl, 24));
    }

    /**
     * Holds the last assignment, id 25. It too must run in the constructor before any repository
     * is requested.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.warehouseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WarehouseRepository>(singletonCImpl, 25));
    }

    /**
     * Empty: the application class has no members filled by this component.
     */
    @Override
    public void injectErpApp(ErpApp erpApp) {
    }

    /**
     * No module contributes to this set, so Hilt keeps its default handling of fragment contexts.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder on each call; Hilt uses it when it needs a retained component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new builder for each service that Hilt injects.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Builds the 26 singleton types. The DoubleCheck wrapping in initialize turns these plain
     * constructor calls into single instances.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // A case that depends on another singleton calls that field's get, so one request can
        // build a chain. Example: the first AccountingRepository request runs case 0, which calls
        // apiProvider.get. That runs case 1, which first builds TokenStore (case 2) and Json (case
        // 3). All four are then cached.
        switch (id) {
          case 0: // com.erp.mobile.data.repository.AccountingRepository 
          return (T) new AccountingRepository(singletonCImpl.apiProvider.get());

          case 1: // com.erp.mobile.data.remote.ApiProvider 
          // Needs the application Context, the shared TokenStore and the shared Json codec.
          // AuthRepository receives the same TokenStore and Json objects.
          return (T) new ApiProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 2: // com.erp.mobile.data.local.TokenStore 
          // Built from the application Context by NetworkModule. One instance is shared by
          // ApiProvider, AuthRepository, SetupRepository and AppViewModel.
          return (T) NetworkModule_ProvideTokenStoreFactory.provideTokenStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // kotlinx.serialization.json.Json 
          // The one Json instance, shared by ApiProvider and AuthRepository.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 4: // com.erp.mobile.data.repository.AlertRepository 
          return (T) new AlertRepository(singletonCImpl.apiProvider.get());

          case 5: // com.erp.mobile.data.local.SectionLockStore 
          // Also built by NetworkModule from the application Context. The three lock ViewModels
          // share it.
          return (T) NetworkModule_ProvideSectionLockStoreFactory.provideSectionLockStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.erp.mobile.data.repository.AuthRepository 
          // Needs three singletons; any that does not exist yet is created on this first request.
          return (T) new AuthRepository(singletonCImpl.apiProvider.get(), singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 7: // com.erp.mobile.data.repository.SetupRepository 
          // Here the token store comes first and the ApiProvider second, the reverse of
          // AuthRepository's argument order.
          return (T) new SetupRepository(singletonCImpl.provideTokenStoreProvider.get(), singletonCImpl.apiProvider.get());

          case 8: // com.erp.mobile.data.local.ErpDatabase 
          // Runs at most once, because provideDbProvider is wrapped in DoubleCheck. If it throws,
          // nothing is cached and the next request retries.
          return (T) DatabaseModule_ProvideDbFactory.provideDb(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.erp.mobile.data.repository.CustomerRepository 
          // Combines the network client with the local ApiCache. Requesting it may open the
          // database through case 10.
          return (T) new CustomerRepository(singletonCImpl.apiProvider.get(), singletonCImpl.apiCacheProvider.get());

          case 10: // com.erp.mobile.data.local.ApiCache 
          // Chain: ApiCache needs apiCacheDao(), which needs the database from case 8.
          return (T) new ApiCache(singletonCImpl.apiCacheDao());

          case 11: // com.erp.mobile.data.repository.DashboardRepository 
          return (T) new DashboardRepository(singletonCImpl.apiProvider.get());

          case 12: // com.erp.mobile.data.repository.EmployeeRepository 
          return (T) new EmployeeRepository(singletonCImpl.apiProvider.get());

          case 13: // com.erp.mobile.data.repository.ExpenseRepository 
          return (T) new ExpenseRepository(singletonCImpl.apiProvider.get());

          case 14: // com.erp.mobile.data.repository.InventoryRepository 
          return (T) new InventoryRepository(singletonCImpl.apiProvider.get());

          case 15: // com.erp.mobile.data.repository.ProductDetailRepository 
          return (T) new ProductDetailRepository(singletonCImpl.apiProvider.get());

          case 16: // com.erp.mobile.data.repository.ProductRepository 
          // Receives its own ProductDao from productDao(). AppViewModel makes a separate DAO call,
          // but both go through the same database.
          return (T) new ProductRepository(singletonCImpl.apiProvider.get(), singletonCImpl.productDao());

          case 17: // com.erp.mobile.data.repository.PurchaseDetailRepository 
          return (T) new PurchaseDetailRepository(singletonCImpl.apiProvider.get());

          case 18: // com.erp.mobile.data.repository.PurchaseRepository 
          return (T) new PurchaseRepository(singletonCImpl.apiProvider.get());

          case 19: // com.erp.mobile.data.repository.ReportRepository 
          return (T) new ReportRepository(singletonCImpl.apiProvider.get());

          case 20: // com.erp.mobile.data.repository.SaleDetailRepository 
          return (T) new SaleDetailRepository(singletonCImpl.apiProvider.get());

          case 21: // com.erp.mobile.data.repository.SaleRepository 
          return (T) new SaleRepository(singletonCImpl.apiProvider.get());

          case 22: // com.erp.mobile.data.repository.SupplierRepository 
          // Same network-plus-cache pair as CustomerRepository, sharing the one ApiCache.
          return (T) new SupplierRepository(singletonCImpl.apiProvider.get(), singletonCImpl.apiCacheProvider.get());

          case 23: // com.erp.mobile.data.repository.TaskRepository 
          return (T) new TaskRepository(singletonCImpl.apiProvider.get());

          case 24: // com.erp.mobile.data.repository.TransferRepository 
          return (T) new TransferRepository(singletonCImpl.apiProvider.get());

          case 25: // com.erp.mobile.data.repository.WarehouseRepository 
          // The third repository on the shared ApiCache, alongside CustomerRepository and
          // SupplierRepository.
          return (T) new WarehouseRepository(singletonCImpl.apiProvider.get(), singletonCImpl.apiCacheProvider.get());

          // Only an id outside 0 to 25 lands here; the AssertionError reports it.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
