package com.drataza.pad.ui

import com.drataza.pad.network.resp.LastVersionResp

/**
 * version is nullable; read it only after a null check.
 */
data class VersionState(val hasNewVersion: Boolean, val version: LastVersionResp?)
