package it.mediaset.radiomodule.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import it.mediaset.radiomodule.firebase.MapOrString
import it.mediaset.radiomodule.firebase.MapOrStringDeserializer
import okhttp3.OkHttpClient
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URL

/**
 * The Gson used for the backend's JSON and for values kept in preferences (alarm times, URLs,
 * remote-config label maps).
 */
fun createGson(): Gson = GsonBuilder()
    .registerTypeAdapter(LocalTime::class.java, LocalTimeTypeAdapter())
    .registerTypeAdapter(URL::class.java, URLTypeAdapter())
    .registerTypeAdapter(MapOrString::class.java, MapOrStringDeserializer())
    .create()

/**
 * Builds the Retrofit client of the backend at endpoint (scheme, host and port; API paths start
 * with "/"). Calls run on the thread that subscribes.
 */
class ApiController(context: Context, endpoint: String, gson: Gson) {
    val api: API = Retrofit.Builder()
        .baseUrl(endpoint)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(API::class.java)
}
