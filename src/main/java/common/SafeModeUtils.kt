/*
 * Holds one static entry point that empties the app's internal cache directory.
 */
package common

import com.blankj.utilcode.util.CleanUtils

object SafeModeUtils {
    /**
     * 安全模式：清理应用内部缓存（图片缓存、网络缓存等），避免缓存数据导致再次启动崩溃
     */
    @JvmStatic
    fun enterSafeMode() {
        CleanUtils.cleanInternalCache()
    }
}
