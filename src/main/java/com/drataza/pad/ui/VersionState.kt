package com.drataza.pad.ui

import com.drataza.pad.network.resp.LastVersionResp

/**
 * 版本状态; lastVersion is nullable; read it only after a null check.
 */
data class VersionState(val hasNewVersion: Boolean = false, val lastVersion: LastVersionResp? = null)
