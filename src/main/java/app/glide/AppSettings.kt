/*
 * Holds app settings in an MMKV store, and every getter reads `kv`, so `kv` must be assigned
 * before any property or flow here is touched. Simple properties read and write their keys
 * directly and fall back to a default when a key is missing. Display settings are
 * `MutableStateFlow`s built lazily by `IndexedProvider`. Each flow is seeded from the stored value
 * on first access. `systemConfig` and `userInfo` decode JSON once and memoise the result in
 * volatile fields, falling back to a default object on blank or unparseable data.
 */
package app.glide

import com.blankj.utilcode.util.GsonUtils
import com.drataza.pad.network.resp.SysConfigResp
import com.drataza.pad.network.resp.UserInfoResp
import com.drataza.pad.util.CommonUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Persisted settings, backed by MMKV.
 */
object AppSettings {

    /**
     * Reading any property before this is assigned throws `UninitializedPropertyAccessException`.
     */
    lateinit var kv: MMKV

    // region Login credentials
    var loginUsername: String
        get() = kv.decodeString("LOGIN_USERNAME") ?: ""
        set(value) {
            // Writes straight through to MMKV; the getter returns "" whenever the key is absent.
            kv.encode("LOGIN_USERNAME", value)
        }

    var loginPassword: String
        get() = kv.decodeString("LOGIN_PASSWORD") ?: ""
        set(value) {
            kv.encode("LOGIN_PASSWORD", value)
        }

    var accessToken: String
        get() = kv.decodeString("ACCESS_TOKEN") ?: ""
        set(value) {
            kv.encode("ACCESS_TOKEN", value)
        }

    /**
     * Read-only here and false until something stores `REMEMBER_PASSWORD`.
     */
    val isRememberPassword: Boolean
        get() = kv.decodeBool("REMEMBER_PASSWORD", false)
    // endregion

    // region Selection state
    var selectZone: String
        get() = kv.decodeString("selectZone") ?: ""
        set(value) {
            kv.encode("selectZone", value)
        }

    /**
     * Default 5 when `SET_COLUM` was never stored; the key string must stay exactly as written or
     * stored values stop being found.
     */
    val setColumn: Int
        get() = kv.decodeInt("SET_COLUM", 5)
    // endregion

    // region Display settings
    @Suppress("UNCHECKED_CAST")
    val systemConfigFlow: MutableStateFlow<SysConfigResp> by (lazy(IndexedProvider(0)) as Lazy<MutableStateFlow<SysConfigResp>>)

    /**
     * The cast is unchecked, so if `IndexedProvider(1)` returned another type, the error would
     * only show where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val setColumnFlow = lazy(IndexedProvider(1)) as Lazy<MutableStateFlow<Int>>

    /** The column count flow itself (the value of [setColumnFlow]). */
    val columnCountFlow: MutableStateFlow<Int> by setColumnFlow

    /**
     * Untyped `Lazy<Any?>`; callers must cast the value, which starts from `SET_KIT` with default
     * 0.
     */
    @JvmField
    val setKit = lazy(IndexedProvider(2))

    /**
     * Seeded from `HASTEN_MEAL`, defaulting to true; the seed is read once, when the flow is first
     * built.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val hastenMeal = lazy(IndexedProvider(3)) as Lazy<MutableStateFlow<Boolean>>

    /**
     * Returns the same `Lazy` instance, so every path shares one flow.
     */
    val hastenMealLazy: Lazy<MutableStateFlow<Boolean>>
        get() = hastenMeal

    /** The hasten-meal display switch flow itself (the value of [hastenMeal]). */
    val hastenMealToggle: MutableStateFlow<Boolean> by hastenMeal
    // endregion

    // region Cached objects (deserialised once, then memoised)
    @Volatile
    @JvmField
    var _systemConfig: SysConfigResp? = null

    /**
     * Volatile makes a cached value visible to other threads; there is no lock, so concurrent
     * first reads may each decode before one result is stored.
     */
    @Volatile
    @JvmField
    var _userInfo: UserInfoResp? = null

    /**
     * Returns a new instance on each call; the arguments are positional and must follow
     * `SysConfigResp`'s constructor order.
     */
    fun defaultSystemConfig(): SysConfigResp = SysConfigResp(
        "0",
        "开",
        "开",
        "10",
        "已超时，请关注",
        "开",
        "开",
        "35",
        "大桌第一次提醒",
        "25",
        "30",
        "小桌第一次提醒",
        "20",
        "30",
        "小桌第二次提醒",
        "40",
        "大桌第二次提醒",
        "海鲜",
        "面点",
        "",
        "1",
        "开",
        "关",
        "关",
        "开",
        "开",
        "开",
        "关",
        "关",
        "",
        "",
        "15",
        "菜齐",
        "",
        "",
        "起菜",
        null
    )

    var systemConfig: SysConfigResp
        set(value) {
            // Only the cache; the caller stores SYSTEM_CONFIG itself.
            _systemConfig = value
        }
        get() {
            // After the first read, every call returns the memoised object without touching MMKV.
            _systemConfig?.let { return it }
            // A missing or blank value skips parsing and ends at `defaultSystemConfig()`.
            val value = kv.decodeString("SYSTEM_CONFIG", "")!!
                .takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        // Gson returns null for a JSON `null` literal, which also falls through to
                        // the default.
                        Gson().fromJson(it, SysConfigResp::class.java)
                    } catch (e: Exception) {
                        CommonUtils.logError("Config", "Failed to parse systemConfig", e)
                        null
                    }
                }
                ?: defaultSystemConfig()
            // The fallback is cached too, so a bad stored value is parsed and logged only once,
            // until the setter replaces the cache.
            _systemConfig = value
            return value
        }

    var userInfo: UserInfoResp
        set(value) {
            _userInfo = value
            // Unlike `systemConfig`, this setter also persists the value as JSON under
            // `USER_INFO`.
            kv.encode("USER_INFO", GsonUtils.toJson(value))
        }
        get() {
            _userInfo?.let { return it }
            val value = kv.decodeString("USER_INFO", "")!!
                .takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        GsonUtils.fromJson(it, UserInfoResp::class.java)
                    } catch (e: Exception) {
                        CommonUtils.logError("Config", "Failed to parse userInfo", e)
                        null
                    }
                }
                ?: UserInfoResp()
            // An empty `UserInfoResp()` is cached when nothing usable is stored.
            _userInfo = value
            return value
        }
    // endregion
}
