package com.erp.mobile;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.HiltAndroidApp annotated class.
 * It owns the singleton component: the first generatedComponent() call builds the whole graph.
 */
public abstract class Hilt_ErpApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  // The supplier runs once, on the first generatedComponent() call; the manager keeps the result.
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerErpApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ErpApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Injects before Application.onCreate, so the graph exists when ErpApp's own onCreate runs.
   */
  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      // This is a known unsafe cast, but is safe in the only correct use case:
      // ErpApp extends Hilt_ErpApp
      ((ErpApp_GeneratedInjector) generatedComponent()).injectErpApp(UnsafeCasts.<ErpApp>unsafeCast(this));
    }
  }
}
