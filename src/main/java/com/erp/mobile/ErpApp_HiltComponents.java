/*
 * Declares the app's Hilt component tree. SingletonC is the root, with ServiceC and
 * ActivityRetainedC below it. ActivityC and ViewModelC sit below ActivityRetainedC, FragmentC and
 * ViewC below ActivityC, and ViewWithFragmentC below FragmentC. A parent reaches a child only
 * through a small builder module in its modules list, which binds the child's Builder to the
 * matching Hilt builder type. The entry-point interfaces each parent implements let Hilt's
 * component managers fetch those builders at runtime, so a child can only be built once its parent
 * exists. Each ViewModel with a KeyModule in ActivityRetainedC also has its BindsModule in
 * ViewModelC, so adding a screen ViewModel means adding it to both lists.
 */
package com.erp.mobile;

import com.erp.mobile.di.DatabaseModule;
import com.erp.mobile.di.NetworkModule;
import com.erp.mobile.ui.MainActivity_GeneratedInjector;
import com.erp.mobile.ui.AppViewModel_HiltModules;
import com.erp.mobile.ui.accounting.AccountingViewModel_HiltModules;
import com.erp.mobile.ui.accounting.CashAccountsViewModel_HiltModules;
import com.erp.mobile.ui.accounting.ZakatViewModel_HiltModules;
import com.erp.mobile.ui.auth.LoginViewModel_HiltModules;
import com.erp.mobile.ui.categories.CategoriesVm_HiltModules;
import com.erp.mobile.ui.categories.ExpenseCategoriesVm_HiltModules;
import com.erp.mobile.ui.connect.ConnectViewModel_HiltModules;
import com.erp.mobile.ui.create.CreateCustomerVm_HiltModules;
import com.erp.mobile.ui.create.CreateProductVm_HiltModules;
import com.erp.mobile.ui.create.CreatePurchaseVm_HiltModules;
import com.erp.mobile.ui.create.CreateSaleVm_HiltModules;
import com.erp.mobile.ui.create.CreateSupplierVm_HiltModules;
import com.erp.mobile.ui.dashboard.DashboardViewModel_HiltModules;
import com.erp.mobile.ui.edit.EditCustomerVm_HiltModules;
import com.erp.mobile.ui.edit.EditProductVm_HiltModules;
import com.erp.mobile.ui.edit.EditPurchaseVm_HiltModules;
import com.erp.mobile.ui.edit.EditSaleVm_HiltModules;
import com.erp.mobile.ui.edit.EditSupplierVm_HiltModules;
import com.erp.mobile.ui.employees.EmployeeViewModel_HiltModules;
import com.erp.mobile.ui.lock.AppLockVm_HiltModules;
import com.erp.mobile.ui.lock.LockGateVm_HiltModules;
import com.erp.mobile.ui.products.ProductDetailViewModel_HiltModules;
import com.erp.mobile.ui.products.ProductsViewModel_HiltModules;
import com.erp.mobile.ui.purchases.PurchaseDetailViewModel_HiltModules;
import com.erp.mobile.ui.receipts.PayOutstandingVm_HiltModules;
import com.erp.mobile.ui.receipts.ReceiptDetailVm_HiltModules;
import com.erp.mobile.ui.reports.CommissionsListVm_HiltModules;
import com.erp.mobile.ui.reports.CustomerReportDetailVm_HiltModules;
import com.erp.mobile.ui.reports.CustomerReportsVm_HiltModules;
import com.erp.mobile.ui.reports.ReportsViewModel_HiltModules;
import com.erp.mobile.ui.reports.SupplierReportDetailVm_HiltModules;
import com.erp.mobile.ui.reports.SupplierReportsVm_HiltModules;
import com.erp.mobile.ui.revisions.RevisionListVm_HiltModules;
import com.erp.mobile.ui.revisions.RevisionViewerVm_HiltModules;
import com.erp.mobile.ui.sales.SaleDetailViewModel_HiltModules;
import com.erp.mobile.ui.sales.SalesViewModel_HiltModules;
import com.erp.mobile.ui.scanner.ScanResultViewModel_HiltModules;
import com.erp.mobile.ui.screens.CustomerReceivablesVm_HiltModules;
import com.erp.mobile.ui.screens.ExpenseCreateVm_HiltModules;
import com.erp.mobile.ui.screens.StockInVm_HiltModules;
import com.erp.mobile.ui.screens.StockOutVm_HiltModules;
import com.erp.mobile.ui.screens.WarehouseDetailVm_HiltModules;
import com.erp.mobile.ui.screens.WarehouseEditVm_HiltModules;
import com.erp.mobile.ui.sections.AlertsViewModel_HiltModules;
import com.erp.mobile.ui.sections.CustomersViewModel_HiltModules;
import com.erp.mobile.ui.sections.ExpensesViewModel_HiltModules;
import com.erp.mobile.ui.sections.InventoryViewModel_HiltModules;
import com.erp.mobile.ui.sections.PurchasesViewModel_HiltModules;
import com.erp.mobile.ui.sections.SuppliersViewModel_HiltModules;
import com.erp.mobile.ui.sections.TasksViewModel_HiltModules;
import com.erp.mobile.ui.sections.WarehousesViewModel_HiltModules;
import com.erp.mobile.ui.settings.SectionLocksVm_HiltModules;
import com.erp.mobile.ui.settings.WhatsAppSettingsViewModel_HiltModules;
import com.erp.mobile.ui.tasks.TaskCreateVm_HiltModules;
import com.erp.mobile.ui.tasks.TaskDetailVm_HiltModules;
import com.erp.mobile.ui.transfers.CreateTransferVm_HiltModules;
import com.erp.mobile.ui.transfers.TransfersViewModel_HiltModules;
import com.erp.mobile.ui.units.UnitsVm_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * The component declarations of the app's Hilt graph. DaggerErpApp_HiltComponents_SingletonC
 * implements each of them (SingletonCImpl, ActivityRetainedCImpl, ...). The annotations record the
 * graph as Dagger would read it; no annotation processor runs on them in this build.
 */
public final class ErpApp_HiltComponents {
  /**
   * The class only groups the nested component and module types and is never instantiated.
   */
  private ErpApp_HiltComponents() {
  }

  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    /**
     * Exposes ServiceC.Builder as ServiceComponentBuilder, which ServiceComponentManager obtains
     * through the ServiceComponentBuilderEntryPoint that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed in SingletonC, so every ActivityRetainedC is a child of the one singleton graph and can
   * use its database and network bindings.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * The activity-retained component manager reads this builder through the
     * ActivityRetainedComponentBuilderEntryPoint wrapper that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed in ActivityRetainedC rather than SingletonC, so an ActivityC is always built under an
   * existing ActivityRetainedC and can use its retained-scoped objects.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager gets this builder through ActivityComponentBuilderEntryPoint, which
     * ActivityRetainedC implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child. ViewModels therefore see retained and singleton bindings but cannot be given
   * activity-scoped objects, which a recreated activity would replace while the ViewModel lives
   * on.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory uses this ViewModelComponentBuilder to build a fresh ViewModelC each
     * time it creates a Hilt ViewModel, then pulls the ViewModel out of that component's bindings.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed in ActivityC, so a view injected directly in an activity gets a ViewC under that
   * activity and can use its activity-scoped bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    /**
     * ViewComponentManager obtains this builder through the ViewComponentBuilderEntryPoint that
     * ActivityC implements.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed in ActivityC, so each FragmentC hangs below its host activity's component, and
   * fragments share that activity's scoped objects.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager gets this builder through FragmentComponentBuilderEntryPoint, which
     * ActivityC implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed in FragmentC, so a view inside a fragment gets a component under that fragment's
   * component and can use fragment-scoped bindings as well as activity ones.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * ViewComponentManager reaches this builder through the
     * ViewWithFragmentComponentBuilderEntryPoint that FragmentC implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * The root: the application's singletons. Hilt_ErpApp builds it through
   * DaggerErpApp_HiltComponents_SingletonC.builder().
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ErpApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Extends ServiceComponentBuilder, so the Service instance is supplied to the builder before
     * build() creates the component.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Lives as long as the activity across configuration changes; the ViewModel keys are installed
   * here, the ViewModel bindings one level down in ViewModelC.
   */
  @Subcomponent(
      modules = {
          AccountingViewModel_HiltModules.KeyModule.class,
          AlertsViewModel_HiltModules.KeyModule.class,
          AppLockVm_HiltModules.KeyModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          CashAccountsViewModel_HiltModules.KeyModule.class,
          CategoriesVm_HiltModules.KeyModule.class,
          CommissionsListVm_HiltModules.KeyModule.class,
          ConnectViewModel_HiltModules.KeyModule.class,
          CreateCustomerVm_HiltModules.KeyModule.class,
          CreateProductVm_HiltModules.KeyModule.class,
          CreatePurchaseVm_HiltModules.KeyModule.class,
          CreateSaleVm_HiltModules.KeyModule.class,
          CreateSupplierVm_HiltModules.KeyModule.class,
          CreateTransferVm_HiltModules.KeyModule.class,
          CustomerReceivablesVm_HiltModules.KeyModule.class,
          CustomerReportDetailVm_HiltModules.KeyModule.class,
          CustomerReportsVm_HiltModules.KeyModule.class,
          CustomersViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          EditCustomerVm_HiltModules.KeyModule.class,
          EditProductVm_HiltModules.KeyModule.class,
          EditPurchaseVm_HiltModules.KeyModule.class,
          EditSaleVm_HiltModules.KeyModule.class,
          EditSupplierVm_HiltModules.KeyModule.class,
          EmployeeViewModel_HiltModules.KeyModule.class,
          ExpenseCategoriesVm_HiltModules.KeyModule.class,
          ExpenseCreateVm_HiltModules.KeyModule.class,
          ExpensesViewModel_HiltModules.KeyModule.class,
          InventoryViewModel_HiltModules.KeyModule.class,
          LockGateVm_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          PayOutstandingVm_HiltModules.KeyModule.class,
          ProductDetailViewModel_HiltModules.KeyModule.class,
          ProductsViewModel_HiltModules.KeyModule.class,
          PurchaseDetailViewModel_HiltModules.KeyModule.class,
          PurchasesViewModel_HiltModules.KeyModule.class,
          ReceiptDetailVm_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          RevisionListVm_HiltModules.KeyModule.class,
          RevisionViewerVm_HiltModules.KeyModule.class,
          SaleDetailViewModel_HiltModules.KeyModule.class,
          SalesViewModel_HiltModules.KeyModule.class,
          ScanResultViewModel_HiltModules.KeyModule.class,
          SectionLocksVm_HiltModules.KeyModule.class,
          StockInVm_HiltModules.KeyModule.class,
          StockOutVm_HiltModules.KeyModule.class,
          SupplierReportDetailVm_HiltModules.KeyModule.class,
          SupplierReportsVm_HiltModules.KeyModule.class,
          SuppliersViewModel_HiltModules.KeyModule.class,
          TaskCreateVm_HiltModules.KeyModule.class,
          TaskDetailVm_HiltModules.KeyModule.class,
          TasksViewModel_HiltModules.KeyModule.class,
          TransfersViewModel_HiltModules.KeyModule.class,
          UnitsVm_HiltModules.KeyModule.class,
          WarehouseDetailVm_HiltModules.KeyModule.class,
          WarehouseEditVm_HiltModules.KeyModule.class,
          WarehousesViewModel_HiltModules.KeyModule.class,
          WhatsAppSettingsViewModel_HiltModules.KeyModule.class,
          ZakatViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // This builder is reachable only from SingletonC. The component it builds outlives
    // configuration changes, so a recreated activity builds its new ActivityC under the same
    // ActivityRetainedC and reuses the retained-scoped objects.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Extends ActivityComponentBuilder, so the Activity instance is passed in before build().
    // ActivityComponentManager makes this call once per activity.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One per ViewModel creation: holds that ViewModel's SavedStateHandle and lifecycle.
   */
  @Subcomponent(
      modules = {
          AccountingViewModel_HiltModules.BindsModule.class,
          AlertsViewModel_HiltModules.BindsModule.class,
          AppLockVm_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          CashAccountsViewModel_HiltModules.BindsModule.class,
          CategoriesVm_HiltModules.BindsModule.class,
          CommissionsListVm_HiltModules.BindsModule.class,
          ConnectViewModel_HiltModules.BindsModule.class,
          CreateCustomerVm_HiltModules.BindsModule.class,
          CreateProductVm_HiltModules.BindsModule.class,
          CreatePurchaseVm_HiltModules.BindsModule.class,
          CreateSaleVm_HiltModules.BindsModule.class,
          CreateSupplierVm_HiltModules.BindsModule.class,
          CreateTransferVm_HiltModules.BindsModule.class,
          CustomerReceivablesVm_HiltModules.BindsModule.class,
          CustomerReportDetailVm_HiltModules.BindsModule.class,
          CustomerReportsVm_HiltModules.BindsModule.class,
          CustomersViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          EditCustomerVm_HiltModules.BindsModule.class,
          EditProductVm_HiltModules.BindsModule.class,
          EditPurchaseVm_HiltModules.BindsModule.class,
          EditSaleVm_HiltModules.BindsModule.class,
          EditSupplierVm_HiltModules.BindsModule.class,
          EmployeeViewModel_HiltModules.BindsModule.class,
          ExpenseCategoriesVm_HiltModules.BindsModule.class,
          ExpenseCreateVm_HiltModules.BindsModule.class,
          ExpensesViewModel_HiltModules.BindsModule.class,
          InventoryViewModel_HiltModules.BindsModule.class,
          LockGateVm_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          PayOutstandingVm_HiltModules.BindsModule.class,
          ProductDetailViewModel_HiltModules.BindsModule.class,
          ProductsViewModel_HiltModules.BindsModule.class,
          PurchaseDetailViewModel_HiltModules.BindsModule.class,
          PurchasesViewModel_HiltModules.BindsModule.class,
          ReceiptDetailVm_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          RevisionListVm_HiltModules.BindsModule.class,
          RevisionViewerVm_HiltModules.BindsModule.class,
          SaleDetailViewModel_HiltModules.BindsModule.class,
          SalesViewModel_HiltModules.BindsModule.class,
          ScanResultViewModel_HiltModules.BindsModule.class,
          SectionLocksVm_HiltModules.BindsModule.class,
          StockInVm_HiltModules.BindsModule.class,
          StockOutVm_HiltModules.BindsModule.class,
          SupplierReportDetailVm_HiltModules.BindsModule.class,
          SupplierReportsVm_HiltModules.BindsModule.class,
          SuppliersViewModel_HiltModules.BindsModule.class,
          TaskCreateVm_HiltModules.BindsModule.class,
          TaskDetailVm_HiltModules.BindsModule.class,
          TasksViewModel_HiltModules.BindsModule.class,
          TransfersViewModel_HiltModules.BindsModule.class,
          UnitsVm_HiltModules.BindsModule.class,
          WarehouseDetailVm_HiltModules.BindsModule.class,
          WarehouseEditVm_HiltModules.BindsModule.class,
          WarehousesViewModel_HiltModules.BindsModule.class,
          WhatsAppSettingsViewModel_HiltModules.BindsModule.class,
          ZakatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // HiltViewModelFactory sets the SavedStateHandle on this builder before build(). A ViewModel
    // class missing from the key set in ActivityRetainedC is not created here; Hilt leaves it to
    // the default factory.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Extends ViewComponentBuilder, so the View is supplied before build().
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Implementing DefaultViewModelFactories.FragmentEntryPoint gives each fragment the same
   * Hilt-aware default ViewModel factory that activities get through ActivityC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Extends FragmentComponentBuilder, so the Fragment is supplied before build();
     * FragmentComponentManager builds one per fragment instance.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extends ViewWithFragmentComponentBuilder, so the View is supplied before build().
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
