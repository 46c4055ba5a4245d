/*
 * Keeps one MQTT 5 connection for the current hotel and user. It subscribes to the hotel topic,
 * adds the user topic when a user id is known, and passes incoming payloads to a listener through
 * a buffer. Public entry points store the credentials and then call forceReconnect, which retires
 * any old client and runs doConnect to build, connect and subscribe a fresh one. Each retirement
 * bumps connectAttempts, so callbacks from an older client see a changed number and do nothing.
 * State is kept in volatile and atomic fields, because HiveMQ callback threads, the IO coroutine
 * scope and the main thread all touch it.
 */
package com.drataza.pad.mqtt

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.drataza.pad.BuildConfig
import com.drataza.pad.service.ConnectionStateListener
import com.drataza.pad.service.MqttMessageListener
import com.drataza.pad.util.CommonUtils
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttClientSslConfig
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.mqtt5.Mqtt5AsyncClient
import com.hivemq.client.mqtt.mqtt5.message.connect.Mqtt5Connect
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.glide.AppSettings

/**
 * MQTT 连接与订阅管理。
 *
 * - [MqttReconnectStrategy] 重连调度与退避
 * - [MqttConnectionHealthChecker] 连接健康判定
 * - [MqttMessageBuffer] 消息缓冲区 + 分发
 * - [MqttServiceController] 前台服务启停
 */
class MqttManager(appContext: Context) {

    /**
     * Replaced on each connect and set to null by forceReconnect and shutdown; connect results
     * compare against it by identity to tell whether their client is still the current one.
     */
    @Volatile private var client: Mqtt5AsyncClient? = null
    /**
     * Set true by the connected listener and by a successful connect result, and false on
     * disconnect, connect failure, forced reconnect or shutdown; isConnected and the observer read
     * it.
     */
    @Volatile private var connectedFlag: Boolean = false
    /**
     * Credentials of the latest request. doConnect refuses to run when the stored hotel code no
     * longer matches its argument, and shutdown clears all three so late callbacks find nothing to
     * reconnect with.
     */
    @Volatile private var hotelCode: String? = null
    @Volatile private var username: String? = null
    @Volatile private var userId: String? = null
    val observerHolder = ObserverHolder()

    /**
     * Stamped when a connect attempt takes the connect flag, and handed to the health checker.
     */
    @Volatile private var lastConnectTime: Long = 0L

    /** 协程作用域，Job 失效后由 forceReconnect 重建 */
    @Volatile private var coroutineScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )

    /**
     * Generation counter, bumped by each doConnect that owns the connect flag and by each
     * retirement in forceReconnect or shutdown; listeners captured by earlier clients then compare
     * unequal and return.
     */
    private val connectAttempts = AtomicInteger(0)
    /**
     * Guards only the synchronous part of forceReconnect, because finally releases it before the
     * launched or delayed doConnect runs.
     */
    private val forceReconnectInProgress = AtomicBoolean(false)
    /**
     * Held from the start of a connect until its result, a disconnect of the current client or a
     * setup exception; a doConnect that finds it set returns without connecting.
     */
    private val connectInProgress = AtomicBoolean(false)

    /**
     * Topics whose subscribe succeeded on the current client, written once every request of a
     * batch has returned and emptied whenever the connection is lost or retired.
     */
    @Volatile private var subscribedTopics: Set<String> = emptySet()

    val mainHandler = Handler(Looper.getMainLooper())
    private val messageBuffer = MqttMessageBuffer(mainHandler)
    private val serviceController = MqttServiceController(appContext)
    private val healthChecker = MqttConnectionHealthChecker()
    private val reconnectStrategy = MqttReconnectStrategy()

    /**
     * Refreshed on connect and on each incoming publish and handed to the health checker;
     * ensureConnected logs the time since it when the status is INACTIVE_TOO_LONG.
     */
    @Volatile private var lastActivityTime: Long = System.currentTimeMillis()

    /** 连接结果回调，连接成功或断开后在主线程上逐个执行 */
    val pendingActions = ArrayList<(Boolean) -> Unit>()

    /**
     * Reflects connectedFlag only and does not query the client's own state.
     */
    val isConnected: Boolean
        get() = connectedFlag

    /** 消息监听器（弱引用持有），设置后立即分发缓冲中的消息 */
    var messageListener: MqttMessageListener?
        get() = messageBuffer.listenerRef?.get()
        set(value) {
            // Setting null leaves queued messages in the buffer, because flush returns at once
            // when there is no listener.
            messageBuffer.listenerRef = value?.let { WeakReference(it) }
            messageBuffer.flush()
        }

    // ==================== 公开连接 API ====================

    /**
     * 单入口连接方式：按酒店/用户建立连接并订阅对应 topic。
     * - hotel 订阅：`drataza/hotel/<hotel_code>`
     * - user 订阅：`drataza/user/<user_id>`
     */
    fun connectAndSubscribe(hotelCode: String?, userId: String?, username: String?) {
        // Without a hotel code no topic or client id can be formed, so the call returns and leaves
        // any existing connection untouched.
        if (hotelCode.isNullOrEmpty()) {
            CommonUtils.logWarning("MqttManager", "connectAndSubscribe: hotelCode 为空，跳过")
            return
        }
        // A null username falls back to the stored one and then to an empty string, so a call that
        // omits it keeps the previous login.
        val actualUsername = username ?: this.username ?: ""
        // Only a live connection with the same hotel, username and user id may skip the reconnect;
        // any change rebuilds the client.
        val alreadyConnectedWithSameCreds = connectedFlag
            && hotelCode == this.hotelCode
            && actualUsername == this.username
            && userId == this.userId

        if (alreadyConnectedWithSameCreds) {
            val desired = topicsFor(hotelCode, userId)
            // Example: subscribedTopics {drataza/hotel/H1} does not contain all of desired
            // {drataza/hotel/H1, drataza/user/42}, so a subscribe is sent instead of a reconnect.
            if (subscribedTopics.containsAll(desired)) {
                CommonUtils.logInfo("MqttManager", "connectAndSubscribe: 已连接并订阅，跳过")
                return
            }
            // When the client is already null the let block is skipped and the call falls through
            // to a full reconnect.
            client?.let {
                CommonUtils.logInfo("MqttManager", "connectAndSubscribe: 补订阅缺失的 topic")
                subscribeTopics(it, desired)
                return
            }
        }

        CommonUtils.logInfo(
            "MqttManager",
            "connectAndSubscribe: hotelCode=$hotelCode, userId=$userId, username=$actualUsername"
        )
        // Stored before forceReconnect because doConnect checks its hotelCode argument against
        // this field and skips when they differ.
        this.hotelCode = hotelCode
        this.username = actualUsername
        this.userId = userId

        forceReconnect(hotelCode, actualUsername, userId)
    }

    private fun topicsFor(hotelCode: String, userId: String?): Set<String> {
        // Example: hotel "H1", user "42" gives {"drataza/hotel/H1", "drataza/user/42"}. A null
        // or empty user id gives the hotel topic only.
        val topics = mutableSetOf("drataza/hotel/$hotelCode")
        if (!userId.isNullOrEmpty()) {
            topics.add("drataza/user/$userId")
        }
        return topics
    }

    /** 从存储的凭据自动连接 */
    fun connectWithSavedCredentials() {
        val creds = AppSettings.userInfo
        val hc = creds.hotelCode
        val uid = creds.id
        val u = creds.username
        // Both hotel code and username are required; a blank id is passed on as null, so only the
        // hotel topic is subscribed.
        if (hc.isNullOrEmpty() || u.isNullOrEmpty()) {
            CommonUtils.logWarning("MqttManager", "connectWithSavedCredentials: 凭据不完整，跳过")
            return
        }
        CommonUtils.logInfo("MqttManager", "connectWithSavedCredentials: hotelCode=$hc, userId=$uid, username=$u")
        connectAndSubscribe(hc, uid.ifBlank { null }, u)
    }

    // ==================== 内部连接流程 ====================

    private fun doConnect(hotelCode: String, username: String, userId: String?) {
        // A doConnect queued by the timeout, a retry or an old callback can run after new
        // credentials were set or shutdown cleared them; it then releases the connect flag and
        // stops.
        val currentHotel = this.hotelCode
        if (currentHotel.isNullOrEmpty() || currentHotel != hotelCode) {
            CommonUtils.logWarning("MqttManager", "doConnect: 凭据已变更或清除 (current=$currentHotel, requested=$hotelCode), skip")
            connectInProgress.set(false)
            return
        }
        // Example: hotel H1 and username desk1 give client id pad_H1_desk1, so the same login
        // always presents the same identifier to the broker.
        val generatedClientId = "pad_${hotelCode}_$username"
        val desiredTopics = topicsFor(hotelCode, userId)

        if (!connectInProgress.compareAndSet(false, true)) {
            CommonUtils.logDebug("MqttManager", "doConnect: another connect in progress, skip")
            return
        }
        // Counted only once this attempt owns the flag, so a skipped call cannot make the live
        // client's listeners look stale.
        val attemptNum = connectAttempts.incrementAndGet()
        lastConnectTime = System.currentTimeMillis()
        // Asks for the foreground service on every attempt; the controller only logs a refused
        // start.
        serviceController.startService()

        CommonUtils.logInfo("MqttManager", "doConnect: connecting to ${BuildConfig.MQTT_HOST}:$serverPort, clientId=$generatedClientId")

        try {
            // A new client is built for each attempt, so its listeners capture this attempt's
            // number and can later recognise themselves as stale.
            val newClient = MqttClient.builder()
                .useMqttVersion5()
                .serverHost(BuildConfig.MQTT_HOST)
                .serverPort(serverPort)
                .sslConfig(if (BuildConfig.MQTT_TLS) MqttClientSslConfig.builder().build() else null)
                .identifier(generatedClientId)
                .addConnectedListener {
                    // 只处理当前这次连接尝试的回调
                    if (attemptNum != connectAttempts.get()) {
                        CommonUtils.logWarning("MqttManager", "onConnected: 旧 attempt#$attemptNum 回调，跳过")
                        return@addConnectedListener
                    }
                    // Marks the manager connected and notifies the observer; subscriptions and
                    // waiting actions are handled by the connect result below.
                    connectedFlag = true
                    lastActivityTime = System.currentTimeMillis()
                    observerHolder.notifyObserver()
                }
                .addDisconnectedListener {
                    if (attemptNum != connectAttempts.get()) {
                        CommonUtils.logWarning("MqttManager", "onDisconnected: 旧客户端回调，client 已替换，回调滞后，忽略")
                        return@addDisconnectedListener
                    }
                    CommonUtils.logWarning("MqttManager", "onDisconnected: HiveMQ 触发，标记断开并尝试重连")
                    // A disconnect of the current client clears the connect flag and
                    // subscriptions, answers waiting actions with false and schedules a retry if
                    // the credentials are still stored.
                    connectInProgress.set(false)
                    connectedFlag = false
                    subscribedTopics = emptySet()
                    observerHolder.notifyObserver()
                    drainPendingActions(false)
                    val hotel = this.hotelCode
                    val user = this.username
                    if (!hotel.isNullOrEmpty() && !user.isNullOrEmpty()) {
                        scheduleReconnect(hotel, user, this.userId)
                    }
                }
                .buildAsync()

            // Set before connect starts, so forceReconnect and the identity check in the connect
            // result see this client.
            this.client = newClient

            val asyncClient = newClient.toAsync()
            // Payloads are decoded as UTF-8 and queued before flush hands them to the listener, if
            // one is set; offerLast leaves the deque unchanged once it holds 500 entries.
            asyncClient.publishes(MqttGlobalPublishFilter.SUBSCRIBED) { publish ->
                lastActivityTime = System.currentTimeMillis()
                messageBuffer.buffer.offerLast(String(publish.payloadAsBytes, StandardCharsets.UTF_8))
                messageBuffer.flush()
            }

            val keepAliveSeconds = 60
            // Both values are in seconds; with cleanStart false the broker keeps the session,
            // including its subscriptions, for the expiry interval after a disconnect, 7200 unless
            // MMKV holds another value.
            val sessionExpiry = MMKV.defaultMMKV().decodeLong("MQTT_SESSION_EXPIRY", 7200L)
            val password = MMKV.defaultMMKV().decodeString("MQTT_PASSWORD_SECURE", null).takeIf { !it.isNullOrEmpty() } ?: "YOUR_MQTT_PASSWORD"
            val passwordBytes = password.toByteArray(StandardCharsets.UTF_8)
            val connectOptions = Mqtt5Connect.builder()
                .keepAlive(keepAliveSeconds)
                .cleanStart(false)
                .sessionExpiryInterval(sessionExpiry)
                .simpleAuth()
                .username(username)
                .password(passwordBytes)
                .applySimpleAuth()
                .build()

            CommonUtils.logInfo("MqttManager", "doConnect: 发送连接请求 (cleanStart=false)...")
            newClient.connect(connectOptions).whenComplete { _, throwable ->
                // If forceReconnect replaced or cleared the client meanwhile, this result must
                // not mark the manager connected. With no newer client yet, this attempt held off
                // forceReconnect's connect, which is made here.
                if (client !== newClient) {
                    CommonUtils.logWarning("MqttManager", "onConnected: 旧 attempt#$attemptNum 回调，已被新客户端取代，跳过")
                    // A stale attempt that did connect is disconnected, so the replaced client
                    // does not stay online beside the new one.
                    if (throwable == null) newClient.disconnect()
                    if (client == null) {
                        connectInProgress.set(false)
                        this.hotelCode?.let { doConnect(it, this.username ?: "", this.userId) }
                    }
                    return@whenComplete
                }
                connectInProgress.set(false)
                // A failed connect only clears the flag; this path schedules no retry.
                if (throwable != null) {
                    CommonUtils.logError("MqttManager", "doConnect: 连接失败: ${throwable.message}", throwable)
                    connectedFlag = false
                    return@whenComplete
                }
                CommonUtils.logInfo("MqttManager", "onConnected: ========== 连接成功 ==========")
                connectedFlag = true
                lastActivityTime = System.currentTimeMillis()
                // Resets the reconnect strategy after a success, subscribes the topics and then
                // runs the waiting actions with true.
                reconnectStrategy.resetOnSuccess()
                subscribeTopics(newClient, desiredTopics)
                drainPendingActions(true)
            }

        } catch (e: Exception) {
            // Client setup threw: the flag is released and a retry is scheduled while the
            // credentials are still stored.
            connectInProgress.set(false)
            CommonUtils.logError("MqttManager", "doConnect: 异常 ${e.message}", e)
            val hotel = this.hotelCode
            val user = this.username
            val uid = this.userId
            if (!hotel.isNullOrEmpty() && !user.isNullOrEmpty()) {
                CommonUtils.logInfo("MqttManager", "doConnect: scheduling retry after exception")
                scheduleReconnect(hotel, user, uid)
            }
        }
    }

    // ==================== 连接状态管理 ====================

    fun ensureConnected() {
        val conn = getConnectionHealth()

        // CONNECTING, HEALTHY and DEBOUNCED leave the connection alone, so this is cheap to call
        // often; INACTIVE_TOO_LONG and DISCONNECTED fall through to a forced reconnect.
        when (conn) {
            ConnectionHealthStatus.CONNECTING -> {
                CommonUtils.logDebug("MqttManager", "ensureConnected: connect in progress, skip")
                return
            }
            ConnectionHealthStatus.HEALTHY,
            ConnectionHealthStatus.DEBOUNCED -> return
            ConnectionHealthStatus.INACTIVE_TOO_LONG -> {
                CommonUtils.logWarning("MqttManager", "ensureConnected: inactive for ${System.currentTimeMillis() - lastActivityTime}ms, forcing reconnect")
            }
            ConnectionHealthStatus.DISCONNECTED -> {
                // Read only for the log line; the decision comes from the health status.
                val hiveConnected = client?.state?.isConnected ?: false
                CommonUtils.logWarning("MqttManager", "ensureConnected: state mismatch or not connected (hivemq=$hiveConnected, flag=$connectedFlag), forcing reconnect")
            }
        }
        val hc = hotelCode?.takeIf { it.isNotEmpty() } ?: run {
            CommonUtils.logWarning("MqttManager", "ensureConnected: no hotelCode, skip")
            return
        }
        CommonUtils.logInfo("MqttManager", "ensureConnected: reconnecting to hotel=$hc")
        forceReconnect(hc, username ?: "", userId)
    }

    // ==================== 连接 / 订阅控制 ====================

    private fun forceReconnect(hotelCode: String, username: String, userId: String?) {
        // A call that loses this race returns without doing anything, so the caller gets no
        // separate reconnect.
        if (!forceReconnectInProgress.compareAndSet(false, true)) {
            CommonUtils.logDebug("MqttManager", "forceReconnect: another in progress, skip")
            return
        }
        try {
            // Cancelling the scheduled retry keeps it from starting a second client alongside this
            // one.
            reconnectStrategy.cancelPendingRetry()
            val dead = client
            if (dead != null) {
                // Cleared and the counter bumped before the disconnect, so the old client's
                // disconnect listener and connect result treat themselves as stale and schedule
                // nothing.
                client = null
                connectedFlag = false
                subscribedTopics = emptySet()
                connectAttempts.incrementAndGet()
                // 断开完成与超时两条路径只有先到的一条发起重连
                val completed = AtomicBoolean(false)

                try {
                    // whenComplete runs on success and on error, so a failed disconnect still
                    // leads to the new connect.
                    dead.disconnect()
                        .whenComplete { _, error ->
                            if (completed.compareAndSet(false, true)) {
                                CommonUtils.logInfo(
                                    "MqttManager",
                                    "forceReconnect: 旧客户端已断开（error=${if (error != null) "${error.javaClass.simpleName}: ${error.message}" else "null"}）"
                                )
                                doConnect(hotelCode, username, userId)
                            }
                        }

                    // Rebuilt when shutdown has cancelled the scope, because launch would
                    // otherwise never run the timer.
                    if (coroutineScope.coroutineContext[Job]?.isActive == false) {
                        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                    }

                    // The 500 ms timer bounds how long a hanging disconnect can delay the new
                    // connection.
                    coroutineScope.launch {
                        delay(500)
                        if (!completed.getAndSet(true)) {
                            CommonUtils.logWarning("MqttManager", "forceReconnect: 旧客户端断开超时(500ms)，超时断开")
                            doConnect(hotelCode, username, userId)
                        }
                    }
                    // Returns here, so the direct launch below runs only when there was no old
                    // client or its disconnect call threw.
                    return
                } catch (e: Exception) {
                    CommonUtils.logError("MqttManager", "forceReconnect: 断开旧客户端异常: ${e.message}", e)
                }
            }

            if (coroutineScope.coroutineContext[Job]?.isActive == false) {
                coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            }
            // doConnect runs on the IO dispatcher rather than on the caller's thread.
            coroutineScope.launch {
                doConnect(hotelCode, username, userId)
            }
        } finally {
            forceReconnectInProgress.set(false)
        }
    }

    private fun drainPendingActions(success: Boolean) {
        // The list is copied and cleared under its own lock, so code adding to pendingActions must
        // synchronize on it too; each action then runs exactly once on the main thread with the
        // result.
        val actions = synchronized(pendingActions) {
            val copy = pendingActions.toList()
            pendingActions.clear()
            copy
        }
        actions.forEach { action ->
            mainHandler.post { action(success) }
        }
    }

    private fun scheduleReconnect(hotelCode: String, username: String, userId: String?) {
        // Timing is left to the strategy; doConnect re-checks on arrival that the credentials are
        // still current.
        reconnectStrategy.scheduleReconnect {
            doConnect(hotelCode, username, userId)
        }
    }

    private fun subscribeTopics(client: Mqtt5AsyncClient, topics: Set<String>) {
        if (topics.isEmpty()) {
            return
        }
        try {
            // Results arrive on library threads, hence the concurrent set and atomic counter.
            // Example: with two topics and one failure, subscribedTopics ends up holding only the
            // successful topic, and a later connectAndSubscribe resubscribes the missing one.
            val subscribed = ConcurrentHashMap.newKeySet<String>()
            val remaining = AtomicInteger(topics.size)
            for (topic in topics) {
                CommonUtils.logInfo("MqttManager", "subscribeTopics: 订阅 $topic")
                client.subscribeWith()
                    .topicFilter(topic)
                    .qos(MqttQos.AT_LEAST_ONCE)
                    .send()
                    .whenComplete { _, throwable ->
                        if (throwable == null) {
                            subscribed.add(topic)
                        } else {
                            CommonUtils.logError("MqttManager", "subscribeTopics: 订阅失败 $topic: ${throwable.message}", throwable)
                        }
                        // 全部订阅请求返回后记录已成功订阅的 topic
                        if (remaining.decrementAndGet() == 0) {
                            // Replaces rather than merges, so the set reflects only this batch.
                            subscribedTopics = subscribed.toSet()
                            CommonUtils.logInfo("MqttManager", "subscribeTopics: 完成 ${subscribed.size}/${topics.size}")
                        }
                    }
            }
        } catch (e: Exception) {
            CommonUtils.logError("MqttManager", "subscribeTopics: 订阅异常: ${e.message}", e)
        }
    }

    /** 重连：用内存中的 hotelCode/username/userId 强制重连，无 hotelCode 时改用存储的凭据 */
    fun reconnectIfNeeded() {
        // Unlike reconnectNow, this always rebuilds the client when a hotel code is known, even if
        // the connection is healthy.
        val hc = hotelCode
        val user = username
        val uid = userId
        if (!hc.isNullOrEmpty()) {
            forceReconnect(hc, user ?: "", uid)
        } else {
            connectWithSavedCredentials()
        }
    }

    /** 按连接健康状态重连：已连接、连接中或刚尝试过时不动作，可频繁调用 */
    fun reconnectNow() {
        ensureConnected()
    }

    /** 释放所有 Manager 字段 + 内嵌资源：取消重连、断开客户端、清空凭据与状态 */
    fun shutdown() {
        // The retry is cancelled and the client, counter and credentials are cleared before the
        // disconnect, so neither the old client's listeners nor a pending doConnect can open a new
        // connection.
        reconnectStrategy.cancelPendingRetry()
        val old = client
        client = null
        // The old client's disconnect then counts as stale and schedules no reconnect.
        connectAttempts.incrementAndGet()
        connectedFlag = false
        connectInProgress.set(false)
        subscribedTopics = emptySet()
        hotelCode = null
        username = null
        userId = null
        try {
            old?.disconnect()
        } catch (e: Exception) {
            CommonUtils.logError("MqttManager", "shutdown: 断开异常: ${e.message}", e)
        }
        // After this cancel, a later forceReconnect sees the inactive Job and builds a new scope.
        coroutineScope.cancel()
        // Actions still waiting are answered with false on the main thread.
        drainPendingActions(false)
    }

    fun getConnectionHealth(): ConnectionHealthStatus {
        // Feeds the checker a snapshot of the flags, the client and both timestamps, then maps its
        // status one to one onto ConnectionHealthStatus.
        return when (healthChecker.check(
            isConnecting = connectInProgress.get(),
            isConnected = connectedFlag,
            client = client,
            lastConnectTime = lastConnectTime,
            lastActivityTime = lastActivityTime
        )) {
            MqttConnectionHealthChecker.Status.HEALTHY -> ConnectionHealthStatus.HEALTHY
            MqttConnectionHealthChecker.Status.CONNECTING -> ConnectionHealthStatus.CONNECTING
            MqttConnectionHealthChecker.Status.DISCONNECTED -> ConnectionHealthStatus.DISCONNECTED
            MqttConnectionHealthChecker.Status.DEBOUNCED -> ConnectionHealthStatus.DEBOUNCED
            MqttConnectionHealthChecker.Status.INACTIVE_TOO_LONG -> ConnectionHealthStatus.INACTIVE_TOO_LONG
        }
    }

    /** 连接状态观察者（弱引用），notifyObserver 推送当前连接状态 */
    inner class ObserverHolder {
        /**
         * Held weakly, so a listener not referenced elsewhere stops receiving updates.
         */
        var observerRef: WeakReference<ConnectionStateListener>? = null

        fun notifyObserver() {
            // Sends the flag's current value rather than describing the event that caused the
            // call.
            observerRef?.get()?.onConnectionStateChanged(connectedFlag)
        }
    }

    companion object {
        /** Broker port, read at connect time; tests may point it at a local free port. */
        @Volatile
        var serverPort: Int = BuildConfig.MQTT_PORT
    }
}
