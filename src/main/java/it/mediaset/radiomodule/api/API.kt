/*
 * Declares one backend's HTTP GET endpoints for Retrofit, each returning an RxJava Observable
 * decoded into a response type. Most paths are absolute and carry an app name in the {app}
 * segment, which Retrofit fills in and URL-encodes. Method arguments are appended as query
 * parameters. Several endpoints share a path and differ only by extra query values or an action
 * fixed in the path. The Retrofit instance needs an RxJava call adapter and a converter for these
 * return types.
 */
package it.mediaset.radiomodule.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface API {
    /**
     * Has no {app} segment, so the stream is picked only by the host and radio query values.
     */
    @GET("/custom_widget/finelco/getStreamInfo.jsp?")
    fun streamInfo(@Query("host") host: String,
                   @Query("radio") radio: String): Observable<StreamInfo>
    @GET("/custom_widget/finelco/{app}/getWebRadioList.jsp")
    fun webRadioList(@Path("app") app: String): Observable<WebRadioListResponse>

    @GET("/custom_widget/finelco/{app}/getNewsList.jsp")
    fun news(@Path("app") app: String): Observable<NewsListResponse>

    /**
     * Same endpoint as the one-argument news, plus section and moreseen; the Boolean is sent as
     * the text true or false.
     */
    @GET("/custom_widget/finelco/{app}/getNewsList.jsp")
    fun news(@Path("app") app: String,
             @Query("section") section: Int,
             @Query("moreseen") moreseen: Boolean): Observable<NewsListResponse>

    /**
     * The caller supplies the whole address; a relative url is resolved against the Retrofit base
     * URL, and no fixed path applies.
     */
    @GET
    fun newsForCategoryLink(@Url url: String): Observable<NewsListResponse>

    @GET("/custom_widget/finelco/{app}/getNewsCategoryList.jsp")
    fun newsCategories(@Path("app") app: String): Observable<NewsCategoryListResponse>

    @GET("/custom_widget/finelco/{app}/getPalinsestoList.jsp")
    fun palinsesto(@Path("app") app: String): Observable<PalinsenstoListResponse>

    @GET("/custom_widget/finelco/{app}/getPodcastAudioList.jsp")
    fun podcastList(@Path("app") app: String): Observable<PodcastAudioListResponse>

    @GET("/custom_widget/finelco/{app}/getPodcastAudio.jsp")
    fun podcastAudioList(@Path("app") app: String,
                         @Query("slug") id: String): Observable<PodcastAudioResponse>


    @GET("/custom_widget/finelco/{app}/getClassifiche.jsp")
    fun playlistList(@Path("app") app: String): Observable<PlaylistsResponse>

    /**
     * The fixed action stays in the path and id is appended after it, so playlist("a", "7")
     * requests /custom_widget/finelco/a/getClassifica.jsp?action=getClassifica&id=7.
     */
    @GET("/custom_widget/finelco/{app}/getClassifica.jsp?action=getClassifica")
    fun playlist(@Path("app") app: String,
                 @Query("id") id: String): Observable<PlaylistResponse>

    /**
     * Kotlin defaults fill page and pageSize, so galleryList("a") sends page=1&x_pag=20; x_pag
     * carries the page size.
     */
    @GET("/custom_widget/finelco/{app}/getGalleryList.jsp")
    fun galleryList(@Path("app") app: String,
                    @Query("page") page: Int = 1,
                    @Query("x_pag") pageSize: Int = 20): Observable<GalleryListResponse>

    @GET("/custom_widget/finelco/{app}/getGallery.jsp?action=getGallery")
    fun gallery(@Path("app") app: String,
                @Query("id") id: String): Observable<GalleryResponse>

    @GET("/custom_widget/finelco/{app}/getVideoList.jsp")
    fun videoList(@Path("app") app: String,
                  @Query("page") page: Int = 1,
                  @Query("x_pag") pageSize: Int = 20): Observable<VideoListResponse>

    @GET("/custom_widget/finelco/{app}/getVideo.jsp?action=getVideo")
    fun video(@Path("app") app: String,
              @Query("id") id: String): Observable<VideoResponse>

    @GET("/custom_widget/finelco/{app}/getReplicheList.jsp")
    fun repliche(@Path("app") app: String): Observable<ReplicheListResponse>

    /**
     * Shares the repliche path; the isProgramma argument is sent as the slug query value.
     */
    @GET("/custom_widget/finelco/{app}/getReplicheList.jsp")
    fun replica(@Path("app") app: String,
                @Query("slug") isProgramma: String): Observable<ReplicaResponse>

    @GET("/custom_widget/finelco/{app}/getProgrammaOnAir.jsp")
    fun onAir(@Path("app") app: String): Observable<OnAirResponse>

    /**
     * Adds the v query value; the one-argument onAir overload sends none.
     */
    @GET("/custom_widget/finelco/{app}/getProgrammaOnAir.jsp")
    fun onAir(@Path("app") app: String, @Query("v") version: Int): Observable<OnAirResponse>

    @GET("/custom_widget/finelco/{app}/getProgramma.jsp?action=getProgramma")
    fun dettaglioProgramma(@Path("app") app: String,
                           @Query("id") id: String): Observable<DettaglioProgrammaResponse>

    @GET("/webservices/notification/create_token.jsp")
    fun notificationCreateToken(@Query("token") token: String,
                                @Query("device") device: String,
                                @Query("channel_id") channel_id: String,
                                @Query("app_id") app_id: String): Observable<NotificationCreateResponse>

    @GET("/webservices/notification/preferences.jsp")
    fun notificationPreferences(@Query("token") token: String,
                                @Query("action") action: String,
                                @Query("category") category: String,
                                @Query("custom") custom: String): Observable<NotificationPreferenceResponse>

    /**
     * action=clean is fixed in the path, so only token and category are passed, whereas
     * notificationPreferences takes action from its caller.
     */
    @GET("/webservices/notification/preferences.jsp?action=clean")
    fun notificationPreferencesClean(@Query("token") token: String,
                                     @Query("category") category: String): Observable<NotificationPreferenceResponse>

    /**
     * Expects a JSON array, decoded as a list of preference responses.
     */
    @GET("/webservices/notification/preferences.jsp?action=list")
    fun notificationPreferencesList(@Query("token") token: String): Observable<List<NotificationPreferenceResponse>>
}
