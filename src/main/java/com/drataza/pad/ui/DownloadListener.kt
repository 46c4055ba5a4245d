package com.drataza.pad.ui

import com.drataza.pad.util.SingleLiveEvent

class DownloadListener(val viewModel: AppUpdateViewModel) {
    fun onFailure(msg: String?) {
        viewModel.call = null
        // A closed socket means the download was cancelled
        if (msg in listOf("Socket is closed","Socket closed")) {
            (viewModel.liveDataHolder.error as SingleLiveEvent<String>).postValue("更新已取消")
        } else {
            (viewModel.liveDataHolder.error as SingleLiveEvent<String>).postValue(msg)
        }
    }

    fun onDownloadComplete(filePath: String, fileLength: Int) {
        viewModel.filePath = filePath
        (viewModel.liveDataHolder.progress as SingleLiveEvent<Int>).postValue(fileLength)
    }
}
