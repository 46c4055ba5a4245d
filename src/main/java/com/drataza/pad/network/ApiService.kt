/*
 * Declares the server endpoints as a Retrofit interface; paths are relative and resolve against
 * the base URL of the Retrofit instance that implements it. Each method suspends and returns a
 * BaseResponse wrapper, which is the shape SafeApiCall.safeApiCall takes and turns into ApiSuccess
 * or ApiError. GET calls carry their arguments as URL query parameters, while POST calls send a
 * Map<String, String> or a request class as the body through the configured converter.
 */
package com.drataza.pad.network

import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.network.req.CustomMealReq
import com.drataza.pad.network.req.HastenMealReq
import com.drataza.pad.network.req.LoginReq
import com.drataza.pad.network.req.SelectTableBeanReq
import com.drataza.pad.network.req.TableListBean
import com.drataza.pad.network.req.TablePeopleNumReq
import com.drataza.pad.network.resp.BaseResponse
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.network.resp.GetUserResp
import com.drataza.pad.network.resp.HastenMealLogResp
import com.drataza.pad.network.resp.LastVersionResp
import com.drataza.pad.network.resp.LoginResp
import com.drataza.pad.network.resp.SysConfigResp
import com.drataza.pad.network.resp.TableResp
import com.drataza.pad.network.resp.UserInfoResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * For these suspend methods Retrofit throws HttpException on a non-2xx status and returns normally
 * on 2xx, so a reply whose success flag is false arrives as an ordinary BaseResponse.
 * BaseResponse<Any> results carry no typed payload to inspect.
 */
interface ApiService {
    // 1 登录
    @POST("sso/oauth2/accessToken")
    suspend fun login(@Body params: LoginReq): BaseResponse<LoginResp>

    // 2 获取会话详细信息
    @GET("app/user/info")
    suspend fun userInfo(): BaseResponse<UserInfoResp>

    // 3 注销
    @POST("sso/oauth2/revokeToken")
    suspend fun revokeToken(@Body params: Map<String, String>): BaseResponse<Any>

    // 4 服务员列表
    @GET("app/user/getUserList")
    suspend fun getUserList(): BaseResponse<List<GetUserResp>>

    // 5 重置用户密码
    @POST("app/user/resetUerPassword")
    suspend fun resetUserPassword(@Body params: Map<String, String>): BaseResponse<Any>

    // 6 获取语音催单设置
    @GET("app/set/findSysConfigByTenantId")
    suspend fun findSysConfigByTenantId(): BaseResponse<SysConfigResp>

    // 7 text转语音
    @GET("app/guest/customTextMessage")
    suspend fun customTextMessage(@Query("customTextMessage") customTextMessage: String): BaseResponse<Any>

    // 8 设置语音文件状态
    @GET("app/set/finish")
    suspend fun setFinish(@Query("id") id: String): BaseResponse<Any>

    // 9 获取zone列表
    @GET("app/set/getZoneList")
    suspend fun getZoneList(): BaseResponse<List<String>>

    // 10 根据桌位zone获取桌位列表
    @GET("app/guest/getTableListByZone")
    suspend fun getTableListByZone(@Query("tableZone") tableZone: String): BaseResponse<List<HomeTableEntity>>

    // 11 催菜
    @GET("app/guest/hastenDishByTableId")
    suspend fun hastenDishByTableId(@Query("tableId") tableId: String): BaseResponse<List<DishResp>>

    // 12 begin开台
    @GET("app/guest/startMeal")
    suspend fun startMeal(@Query("tableId") tableId: String): BaseResponse<String>

    // 13 pause暂停
    @GET("app/guest/pause")
    suspend fun pause(@Query("tableId") tableId: String): BaseResponse<Any>

    // 14 proceed 继续
    @GET("app/guest/proceed")
    suspend fun proceed(@Query("tableId") tableId: String): BaseResponse<Any>

    // 15 打印启菜
    @GET("app/guest/hastenMealByTable")
    suspend fun hastenMealByTable(@Query("tableId") tableId: String): BaseResponse<Any>

    // 16 finish 结束
    @GET("app/guest/finishMeal")
    suspend fun finishMeal(@Query("tableId") tableId: String): BaseResponse<Any>

    // 19 dishes 获取已点菜单列表
    @GET("app/guest/dishList")
    suspend fun dishList(): BaseResponse<List<DishResp>>

    /**
     * Same result type as dishList, but this variant sends a tableId query parameter, URL-encoded
     * by Retrofit, while dishList sends none.
     */
    @GET("app/guest/dishList2")
    suspend fun dishList2(@Query("tableId") tableId: String): BaseResponse<List<DishResp>>

    // 21 calls 呼叫记录
    @GET("app/guest/myHastenMealList")
    suspend fun hastenMealList(): BaseResponse<HastenMealLogResp>

    // 22 换桌 (传递currentTableId为当前桌位ID、targetTableId为目标桌位ID)
    @GET("app/guest/changeTable")
    suspend fun changeTable(
        @Query("currentTableId") currentTableId: String,
        @Query("targetTableId") targetTableId: String
    ): BaseResponse<Any>

    // 23 获取桌台列表
    @GET("app/guest/getTableList")
    suspend fun getTableList(): BaseResponse<List<HomeTableEntity>>
    // 24 选择桌台 传入 currentTableId 目标桌位id列表
    @GET("app/guest/targetTableList")
    suspend fun targetTableList(@Query("currentTableId") currentTableId: String): BaseResponse<List<HomeTableEntity>>

    // 桌台列表
    @GET("app/guest/tableList")
    suspend fun tableList(): BaseResponse<List<TableResp>>

    /**
     * Map bodies leave the field names unchecked at compile time: a misspelled key is sent as is,
     * and only the server decides what it accepts.
     */
    @POST("app/set/updateAlertTime")
    suspend fun updateAlertTime(@Body params: Map<String, String>): BaseResponse<Any>

    /**
     * Shares the Map<String, String> body shape with the call above, so every value is sent as a
     * string, whatever it means to the server.
     */
    @POST("app/set/updateRateTime")
    suspend fun updateRateTime(@Body params: Map<String, String>): BaseResponse<Any>

    /**
     * Answered with BaseResponse<Any>, so the caller learns only success or failure, not the saved
     * value.
     */
    @POST("app/set/updateOverTime")
    suspend fun updateOverTime(@Body params: Map<String, String>): BaseResponse<Any>

    // 26 hurries 催菜设置
    @POST("app/set/updateAlerted1Switch")
    suspend fun updateAlerted1Switch(@Body params: Map<String, String>): BaseResponse<Any>

    /**
     * Posts a Map body under the same app/set prefix as the switch above; the reply carries no
     * typed data.
     */
    @POST("app/set/updateAlerted1Content")
    suspend fun updateAlerted1Content(@Body params: Map<String, String>): BaseResponse<Any>

    /**
     * Same untyped Map request and BaseResponse<Any> reply as the other app/set updates.
     */
    @POST("app/set/updateOverTimeContent")
    suspend fun updateOverTimeContent(@Body params: Map<String, String>): BaseResponse<Any>

    // 27 获取Pad最新版本
    @GET("json/apk/getPadLastVersion")
    suspend fun getPadLastVersion(): BaseResponse<LastVersionResp>

    /**
     * Unlike the neighbouring setting posts, the body here is the typed CustomMealReq, so its
     * field names come from that class rather than from map keys.
     */
    @POST("app/guest/customMeal")
    suspend fun customMeal(@Body params: CustomMealReq): BaseResponse<Any>

    // 30 updateCustom 修改自定义菜品信息
    @POST("app/set/updateCustom")
    suspend fun updateCustom(@Body params: Map<String, String>): BaseResponse<Any>

    // 32 addPerson 添加员工
    @POST("app/set/addPerson")
    suspend fun addPerson(@Body params: Map<String, String>): BaseResponse<Any>

    // 33 addTable 添加桌台
    @POST("app/set/addTable")
    suspend fun addTable(@Body params: Map<String, String>): BaseResponse<Any>

    // 34 addDish 添加菜品
    @POST("app/set/addDish")
    suspend fun addDish(@Body params: Map<String, String>): BaseResponse<Any>

    // 34 设置就餐人数
    @POST("app/guest/setTablePeopleNum")
    suspend fun setTablePeopleNum(@Body params: TablePeopleNumReq): BaseResponse<Any>

    // 35 设置桌台人员
    @POST("app/guest/setUserTable")
    suspend fun setUserTable(@Body params: SelectTableBeanReq): BaseResponse<Any>

    // 36 查询人员所有桌子
    @GET("app/guest/getUserTable")
    suspend fun getUserTable(): BaseResponse<List<HomeTableEntity>>

    // 37 查询桌台已点菜品
    @GET("app/order/getOrderDishList")
    suspend fun getOrderDishList(@Query("tableId") tableId: String): BaseResponse<List<DishResp>>

    // 37 更新人员桌台排序
    @POST("app/guest/updateUserTableSort")
    suspend fun updateUserTableSort(@Body params: TableListBean): BaseResponse<Any>

    // 38 呼叫
    @POST("app/guest/hastenMeal")
    suspend fun hastenMeal(@Body params: HastenMealReq): BaseResponse<Any>

}
