/*
 * Declares the app's remote HTTP endpoints as a Retrofit interface, from which Retrofit generates
 * the implementation. Each {name} placeholder in a path is filled from the matching @Path
 * argument, and each @Query argument is appended to the URL. Most methods are suspend functions
 * that return the decoded body wrapped in ResultData, so they must be called from a coroutine.
 * getServerTime returns ServerTime without that wrapper. postFcmToken and getTheme instead return
 * a retrofit2.Call, which does nothing until the caller runs execute or enqueue on it.
 */
package app.network

import com.google.gson.JsonObject
import com.quaberia.diy.talletor.model.api.TalleTorTemplateApiData
import com.quaberia.diy.theme.res.model.DiyResourceApiData
import com.bralerix.app.data.model.common.PageDataSet
import com.bralerix.app.data.model.common.PageResourceData
import com.bralerix.model.app.ResultData
import com.bralerix.app.data.model.common.ServerTime
import com.bralerix.app.data.model.highlight.HighlightDataSet
import com.bralerix.app.data.model.britenix.BritenixResData
import com.bralerix.app.data.model.britenix.BritenixSectionData
import com.bralerix.app.data.model.sticker.ResStickerData
import com.bralerix.app.data.model.theme.pack.ThemePackData
import com.bralerix.app.data.model.theme.pack.ThemePackDetail
import com.bralerix.app.ui.wallpaper.module.ResourceWallpaperData
import com.bralerix.zallerio.model.ZalleRioData
import com.bralerix.zallerio.model.ZalleRioDetailData

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * 获取页面资源列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/page/{dataType}/{dataSet}")
    suspend fun getPage(
        @Path("dataType") dataType: String,
        @Path("dataSet") dataSet: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<JsonObject>

    /**
     * 按类型获取页面资源列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/{dataType}/page/{dataSet}?offset=0&fetch_size=100")
    suspend fun getPageByType(
        @Path("dataType") dataType: String,
        @Path("dataSet") dataSet: String,
    ): ResultData<PageDataSet>

    /**
     * 获取壁纸首页数据
     */
    @GET("/v1/api/wallpaper/page/new/wallpaper")
    @Headers("User-Key: 111")
    suspend fun getWallpaperPage(
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<PageDataSet>

    /**
     * 获取小组件推荐页数据
     */
    @GET("/v1/api/widget/page/new/widget_recommend")
    suspend fun getRecommendWidgetPage(
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<ThemePackData>

    /**
     * 获取图标页面数据
     */
    @GET("/v1/api/icon/page/{categoryKey}")
    suspend fun getIconPage(
        @Path("categoryKey") categoryKey: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<ThemePackData>

    /**
     * 获取颜文字页面数据
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/britenix/page/{dataSet}")
    suspend fun getBritenixPage(
        @Path("dataSet") dataSet: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<BritenixSectionData>

    /**
     * 获取DIY页面数据
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/diy/page/{dataSet}")
    suspend fun getDiyPage(
        @Path("dataSet") dataSet: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<DiyResourceApiData>

    /**
     * 获取页面标题列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/page/title/{dataSet}")
    suspend fun getPageTitles(
        @Path("dataSet") dataSet: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<PageDataSet>

    /**
     * 获取单个Theme资源
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/theme/resource/{resKey}")
    suspend fun getThemeDetail(
        @Path("resKey") resId: String,
    ): ResultData<PageResourceData>

    /**
     * 获取主题分类资源列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/theme/category/{sectionKey}/resources")
    suspend fun getThemeCategoryResources(
        @Path("sectionKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<PageDataSet>

    /**
     * 获取小组件首页数据
     */
    @GET("/v1/api/widget/page/new/widget")
    suspend fun getWidgetPage(
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<PageDataSet>

    /**
     * 获取小组件分类资源列表
     */
    @GET("/v1/api/widget/category/{sectionKey}/resources")
    suspend fun getWidgetCategoryResources(
        @Path("sectionKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<ThemePackData>

    /**
     * 获取DIY分类资源列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/diy/category/{categoryKey}/resources")
    suspend fun getDiyCategoryResources(
        @Path("categoryKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") pageSize: Int,
    ): ResultData<DiyResourceApiData>

    /**
     * 获取壁纸分类资源列表
     */
    @GET("/v1/api/wallpaper/category/{sectionKey}/resources")
    suspend fun getWallpaperCategoryResources(
        @Path("sectionKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<PageDataSet>

    /**
     * 获取单个Wallpaper资源
     */
    @GET("/v1/api/wallpaper/resource/{resKey}")
    suspend fun getWallpaperDetail(
        @Path("resKey") resId: String,
        @Query("source_width") width: Int,
        @Query("source_height") height: Int,
    ): ResultData<ResourceWallpaperData>

    /**
     * 获取时间戳
     */
    @GET
    suspend fun getServerTime(@Url fullUrl: String): ServerTime

    /**
     * 获取颜文字分类资源列表
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/britenix/category/{sectionKey}/resources")
    suspend fun getBritenixCategoryResources(
        @Path("sectionKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<BritenixSectionData>

    /**
     * 获取单个颜文字资源
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/britenix/resource/{resKey}")
    suspend fun getBritenixDetail(
        @Path("resKey") resKey: String,
    ): ResultData<BritenixResData>

    /**
     * 获取高光分类资源列表
     */
    @GET("/v1/api/highlight/category/{resKey}/resources")
    @Headers("User-Key: 111")
    suspend fun getHighlightCategoryResources(
        @Path("resKey") resKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<HighlightDataSet>

    /**
     * 获取贴纸分类资源列表
     */
    @GET("/v1/api/sticker/category/{resKey}/resources")
    @Headers("User-Key: 111")
    suspend fun getStickerCategoryResources(
        @Path("resKey") resKey: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<ResStickerData>

    /**
     * 获取Cool-Font分类资源列表
     */
    @GET("/v1/api/zalleRio/category/{categoryKey}/resources")
    @Headers("User-Key: 111")
    suspend fun getZalleRioResources(
        @Path("categoryKey") categoryKey: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<ZalleRioData>

    /**
     * 获取单个Cool Font 资源
     */
    @GET("/v1/api/zalleRio/resource/{resourceKey}")
    @Headers("User-Key: 111")
    suspend fun getZalleRioDetail(
        @Path("resourceKey") resId: String
    ): ResultData<ZalleRioDetailData>

    /**
     * 获取文字艺术模板列表
     */
    @GET("/v1/api/britenix/page/diy_talletor")
    @Headers("User-Key: 111")
    suspend fun getDiyTalleTorPage(
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<TalleTorTemplateApiData>

    /**
     * 获取图标分类资源列表
     */
    @GET("/v1/api/icon/category/{sectionKey}/resources")
    @Headers("User-Key: 111")
    suspend fun getIconCategoryResources(
        @Path("sectionKey") sectionKey: String,
        @Query("offset") offset: Int,
        @Query("pageSize") pageSize: Int,
    ): ResultData<ThemePackData>

    /**
     * 获取单个主题包
     */
    @GET("/v1/api/pack/resource/{resKey}")
    suspend fun getThemePackDetail(
        @Path("resKey") resKey: String
    ): ResultData<ThemePackDetail>

    /**
     * 获取单个图标包
     */
    @Headers("User-Key: 111")
    @GET("/v1/api/icon/resource/{resKey}")
    suspend fun getIconDetail(
        @Path("resKey") resKey: String
    ): ResultData<ThemePackDetail>

    /**
     * 获取主题包分类资源列表
     */
    @GET("/v1/api/pack/category/{categoryKey}/resources")
    suspend fun getThemePackCategoryResources(
        @Path("categoryKey") categoryKey: String,
        @Query("offset") offset: Int,
        @Query("fetch_size") fetchSize: Int,
    ): ResultData<ThemePackData>

    /**
     * 上报用户数据
     */
    @Headers("User-Key: 111")
    @POST("/v1/api/user/report")
    suspend fun reportUser(
        @Body rb: JsonObject,
    ): ResultData<Unit>

    /**
     * 上报 FCM token（同步调用，由 FcmTokenSender 在后台线程执行）
     */
    @Headers("User-Key: 111")
    @retrofit2.http.FormUrlEncoded
    @POST("/v1/api/user/fcm_token")
    fun postFcmToken(
        @retrofit2.http.Field("token") token: String,
    ): retrofit2.Call<ResultData<com.bralerix.model.Empty>>

    /**
     * A keyboard theme of the theme store, by key
     */
    @GET("/v1/api/store/detail/{key}")
    fun getTheme(
        @Path("key") key: String,
    ): retrofit2.Call<ResultData<com.kika.kikaguide.moduleBussiness.theme.model.Theme>>
}
