/*
 * Declares the one method used to inject a MainActivity's dependencies.
 */
package com.erp.mobile.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
