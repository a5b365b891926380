/*
 * Four startup states that AppViewModel derives from server and login state.
 */
package com.erp.mobile.ui

enum class AppPhase { LOADING, NEEDS_SERVER, NEEDS_LOGIN, READY }
