package it.mediaset.radiomodule.service.media3.callback

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import it.mediaset.radiomodule.firebase.FirebaseRemoteConfigManager
import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.media3.adswizz.AdMediaItem
import it.mediaset.radiomodule.service.media3.adswizz.toAdMediaItem
import it.mediaset.radiomodule.service.media3.data.NowPlaying
import it.mediaset.radiomodule.service.media3.interfaces.IAdswizzProvider
import it.mediaset.radiomodule.service.media3.interfaces.IApplicationProvider
import it.mediaset.radiomodule.service.media3.interfaces.IMediaSessionProvider
import it.mediaset.radiomodule.service.media3.interfaces.INotificationProvider
import it.mediaset.radiomodule.service.media3.interfaces.INowPlayingProvider
import it.mediaset.radiomodule.service.media3.util.toMediaItem
import it.mediaset.radiomodule.service.media3.util.toMediaMetaDataCompat
import it.mediaset.radiomodule.service.media3.util.toMediaMetadata
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.guava.asListenableFuture
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * A callback class for managing media library sessions.
 *
 * This class extends [MediaLibraryService.MediaLibrarySession.Callback] and handles library browsing,
 * search and the addition of media items, including ad-related media items.
 *
 * @property context The application context.
 * @property sessionCallback The callback for handling media session events.
 * @property notificationProvider The provider for notifications.
 * @property mediaSessionProvider The provider for the media session.
 * @property applicationProvider The provider for the application.
 * @property nowPlayingProvider The provider for the now playing track.
 * @property adswizzProvider The provider for ad-related functionalities.
 *
 * @constructor Creates a new instance of [RadioMediaSessionLibraryCallback].
 */
class RadioMediaSessionLibraryCallback(
    internal val context: Context,
    private val sessionCallback: RadioMediaSessionCallback,
    internal val notificationProvider: INotificationProvider,
    private val mediaSessionProvider: IMediaSessionProvider,
    internal val applicationProvider: IApplicationProvider,
    private val nowPlayingProvider: INowPlayingProvider,
    internal val adswizzProvider: IAdswizzProvider,
) : MediaLibraryService.MediaLibrarySession.Callback {
    /**
     * Tag for logging purposes, based on the class name.
     */
    private val tag = this::class.java.simpleName

    /**
     * Mutex for synchronizing access to media item addition operations.
     */
    private val mediaItemAddMutex = Mutex()

    /**
     * Mutex for synchronizing access to search media item operations.
     */
    private val searchMediaItemMutex = Mutex()

    /**
     * Atomic boolean to track if a media item has been loaded.
     */
    internal val hasLoadedMediaItem = AtomicBoolean(false)

    /**
     * Lazy initialized HTTP data source factory.
     */
    // Created on first use and reused for every ad source.
    private val httpSourceDataFactory: OkHttpDataSource.Factory by lazy(HttpSourceDataFactory)

    /**
     * Map to store search results.
     */
    private val searchResultsMap = mutableMapOf<String, List<MediaItem>>()

    /**
     * Holds only the most recent addition, so clear() and the next addition can cancel it.
     */
    private var lastAddMediaItemsDeferred: Deferred<List<MediaItem>>? = null

    /**
     * The music source for the media session.
     */
    internal val musicSource: MusicSource? get() = mediaSessionProvider.musicSource

    /**
     * The ExoPlayer instance for the current media session.
     */
    private val player: ExoPlayer? get() = mediaSessionProvider.currentMediaSession?.player as? ExoPlayer

    /**
     * The currently playing track.
     */
    private var nowPlaying: NowPlaying?
        get() = nowPlayingProvider.nowPlayingTrack
        set(value) { nowPlayingProvider.nowPlayingTrack = value }

    /**
     * Called when a controller connects to the media library session.
     *
     * @param session The media library session.
     * @param controller The information about the controller.
     * @return The connection result.
     */
    override fun onConnect(
        session: MediaSession,
        controller: MediaSession.ControllerInfo,
    ): MediaSession.ConnectionResult {
        Log.d(tag, "OnConnect: controller ${controller.uid}")
        // All default session and library commands are offered except setting a rating.
        return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
            .setAvailableSessionCommands(
                MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS
                    .buildUpon()
                    .remove(SessionCommand.COMMAND_CODE_SESSION_SET_RATING)
                    .build(),
            ).build()
    }

    /**
     * Called when a search is requested by the browser.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param query The search query string.
     * @param params The library parameters.
     * @return A [ListenableFuture] completed once the search results are available.
     */
    override fun onSearch(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        params: MediaLibraryService.LibraryParams?,
    ): ListenableFuture<LibraryResult<Void>> {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                // The search is first passed on as a play-from-search request, and only then are
                // results collected.
                sessionCallback.onPlayFromSearch(query, params?.extras)
                Log.d(tag, "OnSearch: $query  by Browser ${browser.uid}")
                val item = loadOrGetMediaItemFromMediaSource(musicSource?.MEDIA_ROOT_ID)
                // With no root item the search still succeeds, but no result change is notified.
                if (item == null) return@async LibraryResult.ofVoid()

                val results =
                    searchMediaItemMutex.withLock {
                        val results = searchMediaItemsInLibraryTree(query, item)
                        // Results stay in searchResultsMap for the life of this callback. A later
                        // search for the same query returns them without walking the tree again.
                        searchResultsMap[query] = results
                        results
                    }

                // Only the count is pushed here. The browser then fetches the items through
                // onGetSearchResult.
                session.notifySearchResultChanged(
                    browser,
                    query,
                    results.size,
                    params,
                )
                return@async LibraryResult.ofVoid()
            }
        return future.asListenableFuture()
    }

    /**
     * Called when a search result is requested.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param query The search query string.
     * @param page The page number for pagination.
     * @param pageSize The number of items per page.
     * @param params The library parameters.
     * @return A [ListenableFuture] containing the search result.
     */
    override fun onGetSearchResult(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        query: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?,
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                Log.d(tag, "OnSearchResult: $query  by Browser ${browser.uid}")
                val item = loadOrGetMediaItemFromMediaSource(musicSource?.MEDIA_ROOT_ID)
                if (item == null) return@async LibraryResult.ofItemList(listOf<MediaItem>(), params)

                val results =
                    searchMediaItemMutex.withLock {
                        val results = searchMediaItemsInLibraryTree(query, item)
                        searchResultsMap[query] = results
                        results
                    }

                Log.d(tag, "OnSearchResult: $query, results: ${results.size}  by Browser ${browser.uid}")

                // Paging example: 25 results with pageSize 10 gives chunks of 10, 10 and 5, so
                // page 2 returns 5 items. When the results fit in one page, the whole list is
                // returned whatever the page.
                LibraryResult
                    .ofItemList(
                        if (results.size > pageSize) results.chunked(pageSize).getOrElse(page) { listOf() } else results,
                        params,
                    )
                    ?: LibraryResult.ofItemList(listOf<MediaItem>(), params)
            }
        return future.asListenableFuture()
    }

    /**
     * Called when the root item of the library is requested.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param params The library parameters.
     * @return A [ListenableFuture] containing the root item.
     */
    override fun onGetLibraryRoot(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        params: MediaLibraryService.LibraryParams?,
    ): ListenableFuture<LibraryResult<MediaItem>> {
        // Requests for recent items are refused at once, without loading the library.
        if (params != null && params.isRecent) return Futures.immediateFuture(LibraryResult.ofError(LibraryResult.RESULT_ERROR_NOT_SUPPORTED))
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                loadOrGetMediaItemFromMediaSource(musicSource?.MEDIA_ROOT_ID, session, params)?.let { result ->
                    Log.d(tag, "OnGetLibraryRoot: ${result.mediaId}, by Browser ${browser.uid}")
                    return@async LibraryResult.ofItem(result, params)
                }
                return@async LibraryResult.ofError<MediaItem>(LibraryResult.RESULT_ERROR_BAD_VALUE)
            }
        return future.asListenableFuture()
    }

    /**
     * Called when a specific item in the library tree is requested.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param mediaId The media ID of the requested item.
     * @return A [ListenableFuture] containing the requested item.
     */
    override fun onGetItem(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        mediaId: String,
    ): ListenableFuture<LibraryResult<MediaItem>> {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                loadOrGetMediaItemFromMediaSource(mediaId, session)?.let { result ->
                    Log.d(tag, "OnGetItem: mediaId $mediaId, result ${result.mediaId}, by Browser ${browser.uid}")
                    return@async LibraryResult.ofItem(result, null)
                }
                return@async LibraryResult.ofError<MediaItem>(LibraryResult.RESULT_ERROR_BAD_VALUE)
            }
        return future.asListenableFuture()
    }

    /**
     * Called when a subscription to a specific parent item is requested.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param parentId The parent ID of the subscribed item.
     * @param params The library parameters.
     * @return A [ListenableFuture] containing the subscription result.
     */
    override fun onSubscribe(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        params: MediaLibraryService.LibraryParams?,
    ): ListenableFuture<LibraryResult<Void>> {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                // Subscribers are only notified for non-empty folders. Leaves and empty folders
                // still get a successful result.
                loadOrGetMediaItemsFromMediaSource(parentId, session, params)?.let { result ->
                    if (result.isNotEmpty() && musicSource?.isFolder(parentId) == true) {
                        Log.d(tag, "OnSubscriber: parentId $parentId, ${result.size} mediaItems loaded, by Browser ${browser.uid}")
                        session.notifyChildrenChanged(browser, parentId, result.size, params)
                    }
                }
                return@async LibraryResult.ofVoid()
            }
        return future.asListenableFuture()
    }

    /**
     * Called when a list of child items for a specific parent ID is requested.
     *
     * @param session The media library session.
     * @param browser The information about the browser.
     * @param parentId The parent ID of the items to be listed.
     * @param page The page number for pagination.
     * @param pageSize The number of items per page.
     * @param params The library parameters.
     * @return A [ListenableFuture] containing the list of child items.
     */
    override fun onGetChildren(
        session: MediaLibraryService.MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        page: Int,
        pageSize: Int,
        params: MediaLibraryService.LibraryParams?,
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        val future =
            coroutineScope.async {
                // A null load is treated like an empty one and answered as a leaf.
                loadOrGetMediaItemsFromMediaSource(parentId, session, params).orEmpty().let { result ->
                    if (result.isNotEmpty() && musicSource?.isFolder(parentId) == true) {
                        Log.d(tag, "OnGetChildren: parentId $parentId, results ${result.size}, by Browser ${browser.uid}")
                        // Same paging as search: chunked by pageSize, and a list that fits one
                        // page is returned whole.
                        return@async LibraryResult
                            .ofItemList(
                                if (result.size > pageSize) result.chunked(pageSize).getOrElse(page) { listOf() } else result,
                                params,
                            )
                    }
                    Log.d(tag, "OnGetChildren: invoked on leaf $parentId, by Browser ${browser.uid}")
                    return@async LibraryResult.ofItemList(listOf<MediaItem>(), params)
                }
            }
        return future.asListenableFuture()
    }

    /**
     * Called when media item(s) are added to the media library session.
     *
     * This method cancels any previous deferred task related to adding media items, ensuring that only the latest
     * addition is processed. It locks a mutex to safely handle possible concurrent operations and iterates over
     * each media item to build and store a list of valid media items. It also resolves ad-related media items
     * within the configured ad call timeout.
     *
     * @param mediaSession The media session that is adding the media items.
     * @param controller The controller info associated with the media session.
     * @param mediaItems A list of media items to be added.
     * @return A [ListenableFuture] containing the list of added media items.
     */
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: MutableList<MediaItem>,
    ): ListenableFuture<MutableList<MediaItem>> {
        // Only the newest addition is kept. A previous addition that is still waiting on the mutex
        // or resolving items is cancelled, and the mutex makes additions run one after another.
        lastAddMediaItemsDeferred?.cancel()
        lastAddMediaItemsDeferred = null
        val deferred =
            CoroutineScope(Dispatchers.IO).async {
                mediaItemAddMutex.withLock {
                    // The two calls leave hasLoadedMediaItem false while items are being resolved.
                    // It goes back to true on cancellation, at the end of the batch, or through
                    // clear().
                    hasLoadedMediaItem.getAndSet(true)
                    hasLoadedMediaItem.getAndSet(false)

                    // Force buffering runs beside item resolution on Dispatchers.Default. It is
                    // launched as a child of the async, so the returned future completes only
                    // after this job has finished too. It is also cancelled when the async is.
                    val forceBufferingJob =
                        launch(Dispatchers.Default) {
                            sessionCallback.runForceBuffering(this@RadioMediaSessionLibraryCallback)
                        }

                    val mediaItemList: MutableList<MediaItem> =
                        mediaItems.withIndex().mapNotNull { (position, radioMedia3MediaItem) ->
                            val isAd = radioMedia3MediaItem.toAdMediaItem()
                            // Ad items look up metadata under their wrapped item's mediaId. The
                            // rebuilt item still starts from the original item, so its own id and
                            // extras are kept.
                            val mediaItem = isAd?.mediaItem ?: radioMedia3MediaItem

                            val metaData = loadOrGetMediaMetadataCompatFromMediaSource(mediaItem.mediaId)
                            // Null when the source has no metadata for the id. If the ad lookup
                            // below also fails, mapNotNull drops the item from the batch.
                            val newMediaItem =
                                metaData?.let {
                                    return@let radioMedia3MediaItem
                                        .buildUpon()
                                        .setUri(
                                            it.getString(METADATA_KEY_MEDIA_URI)?.let { uri -> Uri.parse(uri) },
                                        ).setMediaMetadata(
                                            it.toMediaMetadata(musicSource?.isFolder(radioMedia3MediaItem.mediaId) == true, notificationProvider),
                                        ).build()
                                }
                            val adSwizzMediaItem =
                                try {
                                    val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.shared
                                    // Remote config timeout in milliseconds. When config gives
                                    // none, 30000 ms (30 s) is used.
                                    val timeoutMillis = firebaseRemoteConfigManager.getAdswizzConfig()?.adCallTimeout ?: DEFAULT_AD_TIMEOUT
                                    Result.success(
                                        withTimeout(timeoutMillis) {
                                            sessionCallback.adMediaItemFor(
                                                this@RadioMediaSessionLibraryCallback,
                                                radioMedia3MediaItem,
                                                newMediaItem,
                                                position,
                                                mediaItems,
                                                metaData,
                                            )
                                        },
                                    )
                                } catch (te: TimeoutCancellationException) {
                                    Result.failure(te)
                                } catch (ce: CancellationException) {
                                    forceBufferingJob.cancel()
                                    hasLoadedMediaItem.getAndSet(true)
                                    throw ce
                                } catch (e: Throwable) {
                                    Result.failure(e)
                                }.getOrElse {
                                    Log.d(tag, "OnAddMediaItem: AdSwizz newMediaItem error ${it.message}")
                                    newMediaItem
                                }
                            adSwizzMediaItem
                        }.toMutableList()

                    Log.d(tag, "OnAddMediaItem: added mediaItemList size ${mediaItemList.size}")

                    // Only the first resolved item becomes now playing. An empty batch leaves
                    // nowPlaying untouched, and a null musicSource sets it to null.
                    mediaItemList.firstOrNull()?.let { mediaItem ->
                        val mediaMetaData = mediaItem.toMediaMetaDataCompat()
                        nowPlaying =
                            musicSource?.let { musicSource ->
                                Log.d(tag, "OnAddMediaItem: now playing ${mediaItem.mediaId}")
                                NowPlaying(
                                    mediaItem.mediaId,
                                    musicSource,
                                    mediaMetaData,
                                )
                            }
                    }
                    hasLoadedMediaItem.getAndSet(true)
                    if (mediaItemList.isEmpty()) {
                        Log.d(tag, "OnAddMediaItem: avoided empty list play")
                        // Cancelling the async scope makes the Deferred, and so the returned
                        // future, end as cancelled. The caller never receives an empty list to
                        // play, even though the block still returns one.
                        cancel()
                    }
                    return@withLock mediaItemList
                }
            }
        lastAddMediaItemsDeferred = deferred
        return deferred.asListenableFuture()
    }

    /**
     * Clears the loaded media item state and cancels any previous deferred task.
     */
    fun clear() {
        // Set the hasLoadedMediaItem to true to indicate that media item loading is complete or not needed.
        hasLoadedMediaItem.getAndSet(true)

        // Cancel the last add media items deferred task if it exists.
        lastAddMediaItemsDeferred?.cancel()
        // Also releases the reference so a later clear() has nothing to cancel.
        lastAddMediaItemsDeferred = null
    }

    /**
     * Suspending function to load or retrieve a [MediaItem] from the media source based on the provided media ID.
     *
     * If the media ID is null, the function returns null. It attempts to load or get the metadata for the media item
     * using [loadOrGetMediaMetadataCompatFromMediaSource] and converts it to a [MediaItem] using the provided information.
     *
     * @param mediaId The media ID of the item to load or retrieve.
     * @param session The optional media library session.
     * @param params The optional library parameters.
     * @return A [MediaItem] or null if the media ID is null or the metadata could not be loaded.
     */
    private suspend fun loadOrGetMediaItemFromMediaSource(
        mediaId: String?,
        session: MediaLibraryService.MediaLibrarySession? = null,
        params: MediaLibraryService.LibraryParams? = null,
    ): MediaItem? {
        // A null root id, as when musicSource is null, yields no item without any lookup.
        if (mediaId == null) return null
        return loadOrGetMediaMetadataCompatFromMediaSource(mediaId, session, params)?.toMediaItem(mediaId, musicSource?.isFolder(mediaId) == true, notificationProvider)
    }

    /**
     * Suspending function to load or retrieve a list of [MediaItem]s from the media source based on the provided parent ID.
     *
     * It attempts to find children media items using the parent ID, then falls back to a callback flow in case the
     * direct lookup returns nothing. Failures of the fallback result in null.
     *
     * @param parentId The parent ID of the items to load or retrieve.
     * @param session The optional media library session.
     * @param params The optional library parameters.
     * @return A [List] of [MediaItem]s or null if no items could be loaded.
     */
    private suspend fun loadOrGetMediaItemsFromMediaSource(
        parentId: String,
        session: MediaLibraryService.MediaLibrarySession? = null,
        params: MediaLibraryService.LibraryParams? = null,
    ): List<MediaItem>? =
        musicSource
            ?.findChildrenMediaItems(parentId)
            ?.map { metadata ->
                metadata.toMediaItem(
                    metadata.getString(METADATA_KEY_MEDIA_ID),
                    musicSource?.isFolder(metadata.getString(METADATA_KEY_MEDIA_ID)) == true,
                    notificationProvider,
                )
            }
            ?: run {
                // Reached only when musicSource is null or has no children for parentId yet: the
                // source loads them, within loadMediaItems' timeout.
                try {
                    return@run callbackFlow<List<MediaItem>?> {
                        loadMediaItems(parentId, this@RadioMediaSessionLibraryCallback, session, params)
                    }
                        .filterNotNull()
                        .firstOrNull()
                } catch (ce: CancellationException) {
                    // Cancellation is rethrown so the calling coroutine still stops. Other
                    // failures turn into null.
                    throw ce
                } catch (e: Throwable) {
                    null
                }
            }

    /**
     * Suspending function to load or retrieve a [MediaMetadataCompat] from the media source based on the provided media ID.
     *
     * If the metadata is not found using the media ID directly, the function falls back to a callback flow to attempt
     * to collect the metadata. Failures of the fallback result in null.
     *
     * @param mediaId The media ID of the metadata to load or retrieve.
     * @param session The optional media library session.
     * @param params The optional library parameters.
     * @return A [MediaMetadataCompat] or null if the metadata could not be loaded.
     */
    private suspend fun loadOrGetMediaMetadataCompatFromMediaSource(
        mediaId: String,
        session: MediaLibraryService.MediaLibrarySession? = null,
        params: MediaLibraryService.LibraryParams? = null,
    ): MediaMetadataCompat? =
        musicSource?.findMetadata(mediaId)
            ?: run {
                // Same loading fallback as for children, used when findMetadata returns
                // nothing.
                try {
                    return@run callbackFlow<MediaMetadataCompat?> {
                        mediaMetadataFlowBlock(this@RadioMediaSessionLibraryCallback, mediaId, session, params)
                    }
                        .filterNotNull()
                        .firstOrNull()
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Throwable) {
                    null
                }
            }

    /**
     * Suspending function to search media items in the entire library tree based on the provided search query.
     *
     * This method walks the folders below the given item and collects the media items whose metadata matches the
     * given query. Previously stored results for the same query are returned directly.
     *
     * @param query The search query string.
     * @param mediaItem The root media item to start searching from.
     * @return A [List] containing the matching items.
     */
    private suspend fun searchMediaItemsInLibraryTree(
        query: String,
        mediaItem: MediaItem,
    ): List<MediaItem> {
        (searchResultsMap[query])?.let { result ->
            return result
        }

        // A set, so an item reached more than once is kept once. Insertion order puts descendants
        // before the folder itself.
        val newSearchResults = mutableSetOf<MediaItem>()

        // First, collect the matches found among the children of a folder item
        if (musicSource?.isFolder(mediaItem.mediaId) == true) {
            // Depth-first walk: each child is searched recursively, including its own folders.
            loadOrGetMediaItemsFromMediaSource(mediaItem.mediaId, null, null)?.forEach {
                newSearchResults.addAll(searchMediaItemsInLibraryTree(query, it))
            }
        }

        // Then, add the item itself if any of its metadata values contains the query
        val mediaMetadataBundle = mediaItem.mediaMetadata.toBundle()
        // Matching is a case-insensitive substring test on every string value. An empty query
        // matches any item with a string value.
        mediaMetadataBundle.keySet().forEach {
            try {
                mediaMetadataBundle
                    .getString(it)
                    ?.lowercase()
                    ?.contains(query.lowercase())
                    ?.takeIf { it }
                    ?.let {
                        newSearchResults.add(mediaItem)
                        // Only moves on to the next key. The set keeps the item a single time.
                        return@forEach
                    }
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                // A value that can't be read counts as not matching
            }
        }
        return newSearchResults.toList()
    }

    /**
     * Suspending function to manage an AdMediaItem by loading the corresponding URL into the player.
     *
     * This function is invoked on the main coroutine dispatcher. It checks if the media item ID matches the
     * currently playing track's ID. If they match, it loads the ad URL into the player.
     *
     * Example of what this method does:
     *
     * 1. Checks if the ad media item is for the currently playing track.
     * 2. Loads the ad URL into the player.
     *
     * @param adMediaItem The ad media item to be managed.
     */
    internal suspend fun manageAdMediaItem(adMediaItem: AdMediaItem) {
        // The player and nowPlaying are read on the main thread, which ExoPlayer requires for its
        // calls.
        withContext(Dispatchers.Main) {
            nowPlaying?.let { nowPlaying ->
                if (nowPlaying.mediaId == adMediaItem.mediaItem.mediaId) {
                    Log.d(
                        tag,
                        "OnAddMediaItem: managing ${adMediaItem::class.java.simpleName} " +
                            "for mediaId ${adMediaItem.mediaItem.mediaId} " +
                            "with url ${adMediaItem.adUrl}",
                    )

                    player?.currentMediaItem?.let {
                        // Keeps the current item's id and metadata, replacing only the URI with
                        // the ad URL.
                        val newMediaItem =
                            it
                                .buildUpon()
                                .setUri(adMediaItem.adUrl)
                                .build()
                        val adMediaSource =
                            ProgressiveMediaSource
                                .Factory(httpSourceDataFactory)
                                .createMediaSource(newMediaItem)
                        player?.setMediaSource(adMediaSource, adMediaItem.position)
                    }
                }
            }
        }
    }

    /**
     * Suspending function to handle the initial preroll ad for a media item.
     *
     * The function decorates the URL, starts the ad preroll, and returns a media item with the ad preroll URL.
     *
     * Example of what this method does:
     *
     * 1. Decorates the URL with AdSwizz parameters.
     * 2. Starts the ad preroll URL load.
     * 3. Returns a media item with the ad preroll URL.
     *
     * @param mediaItem The initial media item.
     * @param mediaMetaDataCompat The metadata of the media item.
     * @return The media item with the preroll ad URL or null when no media item is given.
     */
    internal suspend fun manageAdInitialPreRoll(
        mediaItem: MediaItem?,
        mediaMetaDataCompat: MediaMetadataCompat?,
    ): MediaItem? {
        // A missing media URI falls back to an empty string.
        val initialUrl =
            mediaMetaDataCompat
                ?.getString(METADATA_KEY_MEDIA_URI)
                ?.let { Uri.parse(it).toString() }
                .orEmpty()
        // If decoration fails, the undecorated URL is used so the preroll can still be requested.
        val decoratedUrl =
            try {
                applicationProvider.adsWizzDecorateUrl(initialUrl)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                Log.d(tag, "OnAddMediaItem: Adswizz preRoll url decoration error: ${e.message}")
                initialUrl
            }
        Log.d(tag, "OnAddMediaItem: Adswizz start preRoll url load for: $decoratedUrl")
        adswizzProvider.adPlayerExo?.clearLoadStateFlow()
        val adPreRollPath =
            withContext(Dispatchers.Main) {
                sessionCallback.adPreRollResult(this@RadioMediaSessionLibraryCallback, mediaItem, decoratedUrl)
            }
        Log.d(tag, "OnAddMediaItem: Adswizz preRoll url loaded: $adPreRollPath")
        // Null when no item is given. Otherwise the item now points at the preroll path.
        return mediaItem?.buildUpon()?.setUri(adPreRollPath)?.build()
    }

    /**
     * DEFAULT_AD_TIMEOUT is in milliseconds, as passed to withTimeout.
     */
    private companion object {
        /**
         * Default timeout for ad-related fetching operations.
         */
        const val DEFAULT_AD_TIMEOUT = 30000L
    }
}
