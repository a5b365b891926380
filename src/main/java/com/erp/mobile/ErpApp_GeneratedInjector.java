package com.erp.mobile;

/**
 * Declares the method that injects dependencies into the fields of an ErpApp.
 */
public interface ErpApp_GeneratedInjector {
  void injectErpApp(ErpApp erpApp);
}
