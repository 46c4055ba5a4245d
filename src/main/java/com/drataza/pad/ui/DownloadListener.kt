/*
 * Receives the outcome of startDownload and reports it to AppUpdateViewModel through its LiveData.
 */
package com.drataza.pad.ui

class DownloadListener(val viewModel: AppUpdateViewModel) {
    fun onFailure(msg: String?) {
        // Clearing call marks that no download is running.
        viewModel.call = null
        // A closed socket means the download was cancelled
        if (msg in listOf("Socket is closed","Socket closed")) {
            viewModel.liveDataHolder.error.postValue("更新已取消")
        } else {
            viewModel.liveDataHolder.error.postValue(msg)
        }
    }

    /**
     * The stored path is what installApk later reads; the final length is posted as the progress
     * value.
     */
    fun onDownloadComplete(filePath: String, fileLength: Int) {
        viewModel.filePath = filePath
        viewModel.liveDataHolder.progress.postValue(fileLength)
    }
}
