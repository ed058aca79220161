/*
 * Gives one app access to the radio API: each method forwards the fixed api_app value to the
 * matching call on API and returns that result. ApiController, and with it API and the Gson it
 * needs, is built lazily on first use. init joins the on-air and schedule streams into one Init.
 */
package it.mediaset.radiomodule.api

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class MediasetRadioAPIController(private val context: Context,
                                 val config_env : String,
                                 val config_app_id : String,
                                 val config_version_name : String,

                                 val api_endpoint : String,
                                 val api_app : String) {
    val apiController: ApiController by lazy{ ApiController(context, api_endpoint, gson) }
    val api: API by lazy{
        apiController.api
    }
    val gson : Gson by lazy {
        createGson()
    }

    fun init(): Observable<Init>{
        // Emits nothing until both calls have emitted, then a new Init with the latest value of
        // each whenever either one emits.
        return Observable.combineLatest(
            api.onAir(api_app, 2),
            api.palinsesto(api_app),
            BiFunction<OnAirResponse, PalinsenstoListResponse, Init> { onAir, palinsesto ->
                Init(onAir, palinsesto)
            })
    }

    fun podcastList() = api.podcastList(api_app)

    fun replicheList() = api.repliche(api_app)

    fun webradioList() = api.webRadioList(api_app)

    fun podcastAudioList(programmaId: String) = api.podcastAudioList(api_app, programmaId)
    fun playlistList() = api.playlistList(api_app)
    fun playlistAudioList(playlistId: String) = api.playlist(api_app, playlistId)
    fun replicheAudioList(programmaId: String) = api.replica(api_app, programmaId)

    inner class Init(val onAir: OnAirResponse,
                     val palinsesto: PalinsenstoListResponse)

}
