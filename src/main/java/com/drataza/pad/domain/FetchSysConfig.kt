package com.drataza.pad.domain

/**
 * 抓取系统配置
 */
suspend fun fetchSysConfig(useCase: TableUseCase) =
    useCase.apiService.findSysConfigByTenantId()
