/*
 * An IOException subtype, so interceptors may throw it and IOException handlers catch it.
 */
package com.drataza.pad.network

import java.io.IOException

class NoNetworkException(message: String) : IOException(message)
