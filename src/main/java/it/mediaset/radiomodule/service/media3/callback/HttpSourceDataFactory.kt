/*
 * Supplies Media3 with an HTTP data source factory backed by OkHttp, building a fresh OkHttpClient
 * on every invocation.
 */
package it.mediaset.radiomodule.service.media3.callback

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient

/**
 * Factory class for creating instances of [OkHttpDataSource.Factory].
 */
@UnstableApi
internal object HttpSourceDataFactory : () -> OkHttpDataSource.Factory {
    override fun invoke(): OkHttpDataSource.Factory {
        return OkHttpDataSource.Factory(OkHttpClient())
    }
}
