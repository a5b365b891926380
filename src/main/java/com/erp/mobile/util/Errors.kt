/*
 * Turns a Throwable into user-facing text. UnknownHost, Connect and SocketTimeout exceptions are
 * all IOExceptions, so they are matched before the general IOException branch.
 */
package com.erp.mobile.util

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * A message for the user: the server's own `message` for an HTTP error, otherwise a plain
 * description of the network failure.
 */
fun humanErrorMessage(e: Throwable): String = when (e) {
    is HttpException -> serverMessage(e) ?: "Server error (${e.code()})"
    is UnknownHostException -> "Can't find the server. Check your internet and the server URL."
    is ConnectException, is SocketTimeoutException -> "The server didn't respond. Try again."
    is IOException -> "Network error: ${e.message.orEmpty()}"
    else -> e.message ?: e.javaClass.simpleName
}

/**
 * Both functions compile to a static method taking a Throwable in the same file class; the
 * distinct JVM name avoids the clash.
 */
@JvmName("humanErrorMessageOf")
fun Throwable.humanErrorMessage(): String = humanErrorMessage(this)

/**
 * A non-JSON or non-object body, or a missing or blank message, yields null, so the caller shows
 * the status code instead.
 */
private fun serverMessage(e: HttpException): String? = runCatching {
    val body = e.response()?.errorBody()?.string().orEmpty()
    Json.parseToJsonElement(body).jsonObject["message"]?.jsonPrimitive?.content
}.getOrNull()?.takeIf { it.isNotBlank() }
