package com.erp.mobile.ui

/**
 * App-wide text-size scale control: the current scale and a setter for it.
 */
data class TextScaleController(val current: Float, val set: (Float) -> Unit)
