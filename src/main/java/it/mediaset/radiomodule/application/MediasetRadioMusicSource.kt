/*
 * Turns results from the radio API controller into a media-browser tree and keeps what it learns
 * in synchronized maps keyed by MusicId, so later lookups by media id need no network call. A
 * browse request enters through load, which parses the parent id, picks a branch by type and
 * folder id, runs the matching controller call on the RxJava io scheduler and passes the result to
 * one of the manageResponse overloads. Those overloads and the manage* helpers fill the metadata,
 * transmission, parent, playlist and analytics-context maps from the MusicItem rows built by the
 * top-level *ToMusicItems functions. The callback in load hands the items to the caller and then
 * records their metadata as the folder's children. Some branches depend on earlier calls: the root
 * reuses initializationData, and a replica folder can only be listed after the repliche list has
 * filled the repliche map.
 */
package it.mediaset.radiomodule.application

import android.content.ContentResolver
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.ReplicaResponse
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.service.MusicSource
import it.mediaset.radiomodule.service.media3.interfaces.INotificationProvider
import it.mediaset.radiomodule.service.media3.util.toMediaMetadataCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
import android.support.v4.media.MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import it.mediaset.radiomodule.api.PlaylistBrano
import it.mediaset.radiomodule.api.Podcast
import it.mediaset.radiomodule.api.PodcastAudio

/**
 * [MusicSource] backed by the [MediasetRadioAPIController]: it builds the browsable hierarchy
 * (on air, podcasts, web radios, repliche, playlists) and caches the resulting metadata.
 */
class MediasetRadioMusicSource(
	val radioApplication: RadioApplication,
	val apiController: MediasetRadioAPIController,
	val direttaTitle: String? = null,
	val direttaSubTitle: String? = null,
	val onAirLabel: String? = null,
	val webRadioLabel: String? = null,
	val podcastLabel: String? = null,
	val replicheLabel: String? = null,
	val playlistLabel: String? = null,
	): MusicSource
{
	// Cached init response; while it is null, loading the root folder triggers a fresh init
	// request. manageResponse(Init) sets it, and clears it again when the on-air stream cannot be
	// read.
	var initializationData: MediasetRadioAPIController.Init? = null
	
	// Decorated URLs keyed by the original URL.
	val decorated = Collections.synchronizedMap(mutableMapOf<String, String>())
	// Maps a child id to the id of the folder it was listed under; filled for podcast episodes,
	// playlist tracks and replica episodes.
	val parents = Collections.synchronizedMap(mutableMapOf<MusicId, MusicId?>())
	// Playable metadata per id, read by findMetadata; the on-air entry always sits under
	// MusicId(MusicType.ONAIR), whichever path filled it.
	val single = Collections.synchronizedMap(mutableMapOf<MusicId, MediaMetadataCompat>())
	// The API object behind each playable id, returned by findTransmission.
	val trasmissioni = Collections.synchronizedMap(mutableMapOf<MusicId, Trasmissione>())
	// Ordered metadata of the playable children of a podcast, playlist or replica program, keyed
	// by that parent's id.
	val playlist = Collections.synchronizedMap(mutableMapOf<MusicId, List<MediaMetadataCompat>>())
	// Replica programs from the repliche list, keyed by their REPLICA id; load reads this map to
	// expand a replica folder without another request.
	val repliche = Collections.synchronizedMap(mutableMapOf<MusicId, ProgrammaReplica>())
	// Each playlist track id maps to the whole Playlist it came from, so a track id is enough for
	// findPlaylist.
	val playlists = Collections.synchronizedMap(mutableMapOf<MusicId, Playlist>())
	// Children that load's callback recorded for each folder it listed, already converted to
	// metadata; read by findChildrenMediaItems.
	val folders = Collections.synchronizedMap(mutableMapOf<MusicId, List<MediaMetadataCompat>>())
	// Analytics context per id. Whole-response handlers overwrite entries while the manage*
	// helpers only fill empty ones, so the order of calls decides which context wins.
	val parentAnalyticsContexts = Collections.synchronizedMap(mutableMapOf<MusicId, AnalyticsContext?>())

	// Both root ids are FOLDER ids built from the private constants; load answers null for the
	// empty root and builds the category list for the other.
	override val MEDIA_EMPTY_ROOT_ID
		get() = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_ROOT_EMPTY_ID).toString()
	override val MEDIA_ROOT_ID
		get() = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_ROOT_ID).toString()

	// A null decoration leaves any earlier entry for the url in place instead of removing it.
	override fun decorate(url: String, d: String?)
	{
		d?.let { decorated[url] = it }
	}

	// Falls back to the url itself when nothing was decorated, so the result is always usable as a
	// url string.
	override fun decorated(url: String): String = decorated[url] ?: url
	// Only on-air, web radio, podcast episode and replica episode ids report ads; an id that fails
	// to parse counts as false.
	override fun hasAds(mediaId: String): Boolean
	{
		return when (MusicId.from(mediaId)?.type)
		{
			MusicType.ONAIR         ,
			MusicType.WEBRADIO_AUDIO,
			MusicType.PODCAST_AUDIO ,
			MusicType.REPLICA_AUDIO -> true
			else                     -> false
		}
	}

	// Null or blank ids short-circuit before parsing; an id that parses to null still reaches the
	// map and simply misses.
	override fun findMetadata(mediaId: String?): MediaMetadataCompat? =
		if (mediaId.isNullOrBlank()) null
		else single[MusicId.from(mediaId)]

	// Returns only what load's callback stored earlier, so it is null for a folder that has not
	// been loaded yet or whose last load produced no list.
	override fun findChildrenMediaItems(parentId: String?): List<MediaMetadataCompat>?
	{
		return if (parentId.isNullOrBlank()) null
		else folders[MusicId.from(parentId)]
	}

	override fun findTransmission(mediaId: String?): Trasmissione? =
		if (mediaId.isNullOrBlank()) null
		else trasmissioni[MusicId.from(mediaId)]
	
	// Looks up by track id, the key managePlaylist writes, not by the playlist's own id.
	fun findPlaylist(mediaId: String?): Playlist? =
		if(mediaId.isNullOrBlank()) null
		else playlists[MusicId.from(mediaId)]
	
	// This source returns no list for any id.
	override fun playlist(mediaId: String): List<MediaMetadataCompat>? = null
	
	// Returns the context recorded for an item, a folder or the on-air id; null for blank ids or
	// ids never seen.
	override fun findParentAnalyticsContext(mediaId: String?): AnalyticsContext? =
		if (mediaId.isNullOrBlank()) null
		else parentAnalyticsContexts[MusicId.from(mediaId)]

	//region hierarchy
	fun loadRoot(parentMusicId: MusicId, init: MediasetRadioAPIController.Init, whenReady: (List<MediaItem>?) -> Unit)
	{
		// Root children come in a fixed order: on air, podcasts, web radio, repliche, playlists; a
		// null label leaves its entry out.
		val folderItems = mutableListOf<MediaItem>()
		val podcast = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_PODCAST_ID)
		val webRadio = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_WEBRADIO_ID)
		val replica = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_REPLICHE_ID)
		val playlist = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_PLAYLIST_ID)
		// The init response becomes on-air metadata only when the on-air entry is shown, so with a
		// null onAirLabel this path stores nothing for the on-air id.
		if (onAirLabel != null)
		{
			val onAirFolderId = MusicId(MusicType.ONAIR)
			// The on-air entry is playable, not browsable; load treats an ONAIR parent as having
			// no children.
			folderItems += MediaBrowserCompat.MediaItem(
				MediaDescriptionCompat.Builder()
					.setTitle(onAirLabel)
					.setMediaId(onAirFolderId.toString())
					.build()
				, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
			)
			// Caches the on-air stream before whenReady runs, so playing this entry right after
			// browsing finds its metadata.
			manageResponse(init)
		}
		
		if (podcastLabel != null) folderItems += MediaBrowserCompat.MediaItem(
			MediaDescriptionCompat.Builder()
				.setTitle(podcastLabel)
				.setMediaId(podcast.toString())
				.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
		if (webRadioLabel != null) folderItems += MediaBrowserCompat.MediaItem(
			MediaDescriptionCompat.Builder()
				.setTitle(webRadioLabel)
				.setMediaId(webRadio.toString())
				.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
		if (replicheLabel != null) folderItems += MediaBrowserCompat.MediaItem(
			MediaDescriptionCompat.Builder()
				.setTitle(replicheLabel)
				.setMediaId(replica.toString())
				.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
		if (playlistLabel != null) folderItems += MediaBrowserCompat.MediaItem(
			MediaDescriptionCompat.Builder()
				.setTitle(playlistLabel)
				.setMediaId(playlist.toString())
				.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)

		// Runs on the thread that called loadRoot, which is an io thread when init had to be
		// fetched first.
		whenReady(folderItems)
	}
	override fun load(parentMediaId: String, whenReady: (List<MediaItem>?) -> Unit)
	{
		// An id that does not parse ends the call without invoking whenReady at all, whereas other
		// failures pass null.
		val parentMusicId = MusicId.from(parentMediaId) ?: return
		// Wraps whenReady: the caller gets the items first, and only then is their metadata cached
		// under the parent in folders. A null list leaves earlier cached children untouched.
		val callback: (List<MediaItem>?) -> Unit =
			{ items: List<MediaItem>? ->
				whenReady(items)
				items?.let {
					// Each item's folder flag comes from isFolder on its id; items whose
					// conversion yields null are dropped by filterNotNull below.
					val children = it.map { item ->
						item.toMediaMetadataCompat(isFolder(item.mediaId ?: ""), object: INotificationProvider{
							// Builds an android.resource URI from the package, type and entry
							// names of the notification big icon; any lookup failure yields null
							// instead of an exception.
							override fun getDefaultLogoUri(): Uri?
							{
								return kotlin.runCatching {
									val bitmapId = radioApplication.notificationBuilder.res_notification_big_icon
									Uri.Builder()
										.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
										.authority(radioApplication.resources.getResourcePackageName(bitmapId))
										.appendPath(radioApplication.resources.getResourceTypeName(bitmapId))
										.appendPath(radioApplication.resources.getResourceEntryName(bitmapId))
										.build()
								}.getOrNull()
							}
							// Showing and hiding do nothing in this provider, which only serves
							// the metadata conversion.
							override fun showNotification()
							{
							}
							override fun hideNotification()
							{
							}
						})}.filterNotNull()
					folders[parentMusicId] = children
				}
			}
		val types = parentMusicId.type
		// Dispatches by type; FOLDER ids are split further by their fixed id, and any other type
		// gets null.
		when (types)
		{
			MusicType.ONAIR    ->
			{
				// The on-air item is playable and has no children to load
			}
			MusicType.FOLDER ->
			{
				// A FOLDER id matching none of these constants falls through with no callback, so
				// whenReady is never called for it.
				when (parentMusicId.id)
				{
					MY_MEDIA_FOLDER_ROOT_ID ->
					{
						// Reuses the cached init response when present; otherwise fetches it,
						// caches it, pushes it to the application and then builds the root.
						when (val rootInitData = this.initializationData)
						{
							null -> apiController.init().subscribeOn(Schedulers.io())
								.subscribe(
									{
										initializationData = it
										radioApplication.updateInitData(it)
										loadRoot(parentMusicId, it, callback)
									},
									{
										// A failed init yields null to the caller and leaves
										// initializationData null, so the next root load requests
										// it again.
										callback(null)
									}
								)
							else -> loadRoot(parentMusicId, rootInitData, callback)
						}
					}
					MY_MEDIA_FOLDER_ROOT_EMPTY_ID ->
					{
						// The empty root never has children.
						callback(null)
					}
					MY_MEDIA_FOLDER_PODCAST_ID ->
					{
						// Each list request is subscribed on the io scheduler and no observeOn is
						// added here, so the callback and whenReady run on the thread that
						// delivers the result; a failed request reports null.
						apiController.podcastList().subscribeOn(Schedulers.io())
							.subscribe(
								{
									callback(manageResponse(it).map { m -> m.mediaItem })
								},
								{
									callback(null)
								}
							)
					}
					MY_MEDIA_FOLDER_WEBRADIO_ID ->
					{
						apiController.webradioList().subscribeOn(Schedulers.io())
							.subscribe(
								{
									// The returned rows keep musicStar radios before
									// webradioChannel ones.
									callback(manageResponse(it)?.map { m -> m.mediaItem })
								},
								{
									callback(null)
								}
							)
					}
					MY_MEDIA_FOLDER_REPLICHE_ID ->
					{
						apiController.replicheList().subscribeOn(Schedulers.io())
							.subscribe(
								{
									// Besides returning rows, this stores each ProgrammaReplica in
									// repliche so its REPLICA folder can be opened later.
									callback(manageResponse(it).map { m -> m.mediaItem })
								},
								{
									callback(null)
								}
							)
					}
					MY_MEDIA_FOLDER_PLAYLIST_ID ->
					{
						apiController.playlistList().subscribeOn(Schedulers.io())
							.subscribe(
								{
									// Playlist rows get the response's context, overriding any
									// earlier one.
									callback(manageResponse(it)?.map { m -> m.mediaItem })
								},
								{
									callback(null)
								}
							)
					}
				}
			}
			MusicType.PODCAST  ->
			{
				// The podcast's own id is passed to fetch its episodes; each episode row's id
				// carries its stream URL.
				apiController.podcastAudioList(parentMusicId.id).subscribeOn(Schedulers.io())
					.subscribe(
						{
							callback(manageResponse(it)?.map { m -> m.mediaItem })
						},
						{
							callback(null)
						}
					)
			}
			MusicType.REPLICA  ->
			{
				// No request here: the program must already be cached by an earlier repliche-list
				// load, otherwise manageReplica gets null and the caller gets null.
				val replica = repliche[parentMusicId]
				val parentContext = parentAnalyticsContexts[parentMusicId]
				callback(manageReplica(replica, parentContext)?.map { m -> m.mediaItem })
			}
			MusicType.PLAYLIST ->
			{
				// The playlist's id fetches its tracks; managePlaylist then caches them under that
				// playlist.
				apiController.playlistAudioList(parentMusicId.id).subscribeOn(Schedulers.io())
					.subscribe(
						{
							callback(manageResponse(it)?.map { m -> m.mediaItem })
						},
						{
							callback(null)
						}
					)
			}
			else -> callback(null)
		}
	}

	// True for the on-air id and web radio ids; false for anything unparseable.
	override fun isRadio(mediaId: String): Boolean = MusicId.from(mediaId).let { it?.type == MusicType.ONAIR || it?.type == MusicType.WEBRADIO_AUDIO }

	// Only playlist tracks count, not the PLAYLIST folder ids themselves.
	override fun isPlaylist(mediaId: String): Boolean = MusicId.from(mediaId).let { it?.type == MusicType.PLAYLIST_AUDIO }

	// A FOLDER id, or any id whose text parses as an Int, is a folder: an id "42" counts whatever
	// its type, while a stream URL id does not. Unparseable ids are not folders.
	override fun isFolder(mediaId: String): Boolean =
		MusicId.from(mediaId)?.let { it.type == MusicType.FOLDER || it.id?.toIntOrNull()?.let { true } ?: false } ?: false
	
	//endregion hierarchy
	
	
	
	fun manageResponse(resp: MediasetRadioAPIController.Init)
	{
		// Caches the response first; the guarded read below decides whether it stays.
		this.initializationData = resp
		// A failure while reading the first on-air stream clears the cache here and in the
		// application, and the on-air metadata is still written with a null stream. An empty
		// on-air list gives a null stream without clearing anything.
		kotlin.runCatching {
			resp.onAir.onair.firstOrNull()?.stream_android
		}.onFailure {
			this.initializationData = null
			radioApplication.updateInitData(null)
		}.let {
			manageOnAir(it.getOrNull(), resp.onAir.analyticsContext)
		}
	}
	
	// Replaces the single on-air entry, using the constructor's title and subtitle with the given
	// stream, which may be null.
	private fun manageOnAir(streaming: String?, analyticsContext: AnalyticsContext?)
	{
		val musicId = MusicId(MusicType.ONAIR)
		val metadata = MediaMetadataCompat.Builder()
			.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, streaming)
			.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, direttaSubTitle)
			.putString(MediaMetadataCompat.METADATA_KEY_TITLE, direttaTitle)
			.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, musicId.toString())
			.build()
		single[musicId] = metadata
        // Stores a copy of the context with contentType set to live, so the object passed in keeps
        // its own contentType.
        parentAnalyticsContexts[musicId] = analyticsContext?.copy(contentType = "live")
    }

	// Turns the podcast list into browsable rows and gives each the response's context,
	// overwriting any earlier one; nothing else is cached for the podcasts themselves.
	fun manageResponse(resp: PodcastAudioListResponse): List<MusicItem>{
		return podcastsToMusicItems(resp.podcast_audio)
			.also {
				it.forEach { pc ->
					parentAnalyticsContexts[pc.mid] = resp.analyticsContext
				}
			}
	}

	// Caches one podcast's episodes: each gets its parent, metadata, transmission and the response
	// context, and the parent gets its ordered child metadata and the same context. A missing
	// podcast_audio or musicId gives null and caches nothing.
	fun manageResponse(resp: PodcastAudioResponse): List<MusicItem>?
	{
		val podcastAudio = resp.podcast_audio
		val parentId = podcastAudio?.musicId
		return if (podcastAudio != null && parentId != null)
		{
			// Episodes without an android stream are skipped by the converter, so the child list
			// can be shorter than the episode list.
			val rdsItems = podcastAudiosToMusicItems(podcastAudio.podcasts, podcastAudio)
			val children = rdsItems.map { it.metadataItem }.filterNotNull()
			rdsItems.forEach {
				parents[it.mid] = parentId
				if (it.metadataItem != null) single[it.mid] = it.metadataItem
				if (it.transmission != null) trasmissioni[it.mid] = it.transmission
				parentAnalyticsContexts[it.mid] = resp.analyticsContext
			}
			playlist[parentId] = children
			parentAnalyticsContexts[parentId] = resp.analyticsContext
			rdsItems
		}
		else null
	}

	// Like the podcast response handler but with no parent link and no child list; an existing
	// context is kept and the given one only fills gaps.
	fun managePodcasts(podcasts: List<PodcastAudioStreaming>?, parentAnalyticsContext: AnalyticsContext?): List<MusicItem>?
	{
		return if (podcasts != null)
		{
			val rdsItems = podcastAudiosToMusicItems(podcasts, null)
			rdsItems.forEach {
				if (it.metadataItem != null) single[it.mid] = it.metadataItem
				if (it.transmission != null) trasmissioni[it.mid] = it.transmission
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentAnalyticsContext
                }
            }
			rdsItems
		}
		else null
	}
	
	// Contexts are written twice: manageRepliche fills only empty slots, then this loop overwrites
	// them all, so the response context always wins here.
	fun manageResponse(resp: ReplicheListResponse): List<MusicItem>
	{
		val childrenItems = manageRepliche(resp.repliche, resp.analyticsContext)
		childrenItems.forEach { 
			parentAnalyticsContexts[it.mid] = resp.analyticsContext
		}
		return childrenItems
	}
	
	// Same two-step write as the repliche list: the response context ends up on every playlist
	// row.
	fun manageResponse(resp: PlaylistsResponse): List<MusicItem>?
	{
		val childrenItems = managePlaylists(resp.classifiche, resp.analyticsContext)
		childrenItems.forEach {
			parentAnalyticsContexts[it.mid] = resp.analyticsContext
		}
		return childrenItems
	}
	
	// Caches one playlist's tracks through managePlaylist, then forces the response context onto
	// each track.
	fun manageResponse(resp: PlaylistResponse): List<MusicItem>?
	{
		val childrenItems = managePlaylist(resp.classifica, resp.analyticsContext)
		childrenItems.forEach {
			parentAnalyticsContexts[it.mid] = resp.analyticsContext
		}
		return childrenItems
	}

	// Stores each program under its REPLICA id so load can expand it later; the cast holds because
	// replicheToMusicItems puts the ProgrammaReplica into data for each row.
	fun manageRepliche(rl: List<ProgrammaReplica>?, parentContext: AnalyticsContext?): List<MusicItem>
	{
		return replicheToMusicItems(rl).apply {
			forEach {
				repliche[it.mid] = it.data as ProgrammaReplica
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentContext
                }
            }
		}
	}
	
	// Only fills contexts that are still empty; nothing else is cached for playlist rows.
	fun managePlaylists(rl: List<PlaylistItem>?, parentAnalyticsContext: AnalyticsContext?): List<MusicItem>
	{
		return playlistToMusicItems(rl).apply {
            forEach {
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentAnalyticsContext
                }
            }
        }
	}
	
	// Rows are built even for a null playlist or one without id, but only a playlist with an id is
	// cached: tracks get parent, owning playlist, metadata, transmission and a context, and the
	// playlist gets its child metadata and context.
	fun managePlaylist(pl: Playlist?, parentContext: AnalyticsContext?): List<MusicItem>
	{
		val rdsItems = playlistAudiosToMusicItems(pl?.brani, pl)
		
		if(pl?.id != null)
		{
			val playlistId = MusicId(MusicType.PLAYLIST, pl.id)
			// The given context wins; otherwise whatever was recorded earlier for this playlist
			// id, if anything, is reused.
			val context = parentContext ?: parentAnalyticsContexts[playlistId]
			val children = rdsItems.map { it.metadataItem }.filterNotNull()
			rdsItems.forEach {
				parents[it.mid] = playlistId
				playlists[it.mid] = pl
				if(it.metadataItem != null) single[it.mid] = it.metadataItem
				if (it.transmission != null) trasmissioni[it.mid] = it.transmission
				if (parentAnalyticsContexts[it.mid] == null) {
					parentAnalyticsContexts[it.mid] = context
				}
			}
			playlist[playlistId] = children
			parentAnalyticsContexts[playlistId] = context
		}
		
		return rdsItems
	}

	// Takes the first entry of replica, or of repliche when replica is null or empty, and caches
	// its episodes.
	fun manageResponse(resp: ReplicaResponse): List<MusicItem>?
	{
		val replica = resp.replica?.getOrNull(0) ?: resp.repliche?.getOrNull(0)
		return manageReplica(replica, resp.analyticsContext)
	}
	
	// Rows keep musicStar radios first, then webradioChannel; each radio's metadata, source object
	// and the response context are cached, the context overwriting any earlier one.
	fun manageResponse(resp: WebRadioListResponse): List<MusicItem>?
	{
		val rdsItems = mutableListOf<MusicItem>()
		radiosToMusicItems(rdsItems, resp.webradios?.musicStar)
		radiosToMusicItems(rdsItems, resp.webradios?.webradioChannel)
		rdsItems.forEach{
			if(it.metadataItem != null) single[it.mid] = it.metadataItem
			if (it.transmission != null) trasmissioni[it.mid] = it.transmission
			parentAnalyticsContexts[it.mid] = resp.analyticsContext
		}
		return rdsItems
	}

	// Caches a single radio. One that reports itself as on air is stored only under the on-air id,
	// with its android stream and context; others go under their web radio id. A radio without
	// slug is ignored entirely, even when on air.
	fun manageRadio(resp: Radio?)
	{
		val rdsItem = radioToMusicItem(resp)
		if (rdsItem != null)
		{
			if (resp != null && resp.isOnAirRadio())
			{
				manageOnAir(resp.streaming?.android, resp.analyticsContext)
				
			}
			else
			{
				if (rdsItem.metadataItem != null) single[rdsItem.mid] = rdsItem.metadataItem
				if (rdsItem.transmission != null) trasmissioni[rdsItem.mid] = rdsItem.transmission
				parentAnalyticsContexts[rdsItem.mid] = resp?.analyticsContext
			}
		}
	}
	
	// Caches the episodes of one replica program and returns their rows; a null program or one
	// without musicId gives null. Unlike the podcast handler it records no context for the program
	// id itself.
	fun manageReplica(replica: ProgrammaReplica?, parentContext: AnalyticsContext?): List<MusicItem>?
	{
		val parentId = replica?.musicId
		// Falls back to the context recorded for the program's id, such as the one manageRepliche
		// stored.
		val context = parentContext ?: parentAnalyticsContexts[replica?.musicId]
		return if (replica != null && parentId != null)
		{
			val rdsItems = replicaToMusicItems(replica.repliche, replica)
			val children = rdsItems.map { it.metadataItem }.filterNotNull()
			rdsItems.forEach {
				parents[it.mid] = parentId
				if (it.metadataItem != null) single[it.mid] = it.metadataItem
				if (it.transmission != null) trasmissioni[it.mid] = it.transmission
				if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = context
                }
            }
			playlist[parentId] = children
			rdsItems
		}
		else null
	}
	
	// Episode rows without a program: no parent link and no child list, and the program-level
	// title and image fall back to each episode's own.
	fun manageReplicheAudio(repliche: List<Replica>?, parentContext: AnalyticsContext?): List<MusicItem>?
	{
		return if (repliche != null)
		{
			val rdsItems = replicaToMusicItems(repliche, null)
			val children = rdsItems.map { it.metadataItem }.filterNotNull()
			rdsItems.forEach {
				if (it.metadataItem != null) single[it.mid] = it.metadataItem
				if (it.transmission != null) trasmissioni[it.mid] = it.transmission
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentContext
                }
            }
			rdsItems
		}
		else null
	}
	
	
	// Fixed folder ids matched against MusicId.id in load; the two root ids are negative and the
	// category ids count up from 1.
	companion object
	{
		private const val MY_MEDIA_FOLDER_ROOT_ID = "-1"
		private const val MY_MEDIA_FOLDER_ROOT_EMPTY_ID = "-2"
		private const val MY_MEDIA_FOLDER_RESERVED = "0"
		private const val MY_MEDIA_FOLDER_PODCAST_ID = "1"
		private const val MY_MEDIA_FOLDER_WEBRADIO_ID = "2"
		private const val MY_MEDIA_FOLDER_REPLICHE_ID = "3"
		private const val MY_MEDIA_FOLDER_PLAYLIST_ID = "4"
	}
}

/**
 * Browsable podcast rows keyed by slug; podcasts without slug are skipped, and the low-resolution
 * image becomes the icon.
 */
fun podcastsToMusicItems(podcasts: List<Podcast>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            podcasts?.forEach {
                val imageUri = it.image?.low?.let(Uri::parse)
                val mid = it.slug?.let { MusicId( MusicType.PODCAST, it) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE)))
                }
            }
        }

/**
 * Like podcastsToMusicItems but for replica programs; each row keeps its ProgrammaReplica in data,
 * which manageRepliche relies on.
 */
fun replicheToMusicItems(replicas: List<ProgrammaReplica>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            replicas?.forEach {
                val imageUri = it.image?.low?.let(Uri::parse)
                val mid = it.slug?.let { MusicId( MusicType.REPLICA, it) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE),
                                  data = it))
                }
            }
        }

/**
 * The icon uses the low image, or the cover when there is none; the row id is id_classifica as a
 * string, and rows without it are skipped.
 */
fun playlistToMusicItems(playlistItems: List<PlaylistItem>?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            playlistItems?.forEach {
                val imageUri = (it.image?.low ?: it.cover)?.let(Uri::parse)
                val mid = it.id_classifica?.let { MusicId( MusicType.PLAYLIST, it.toString()) }
                if (mid != null) {
                    add(MusicItem(mid,
                                  mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                                    .setTitle(it.titolo)
                                                                                    .setMediaId(mid.toString())
                                                                                    .setIconUri(imageUri)
                                                                                    .setDescription(mid.content())
                                                                                    .build(),
                                                                            FLAG_BROWSABLE),
                                  data = it))
                }
            }
        }

/**
 * Appends to the given list instead of returning one, so several radio groups can fill a single
 * list in order.
 */
fun radiosToMusicItems(mutableList: MutableList<MusicItem>, radios: List<Radio>?) {
    radios?.forEach { radioToMusicItem(it)?.let { mutableList.add(it) } }
}

/**
 * Null for a null radio or a missing slug. The row is playable, and its metadata uses the android
 * stream as media URI and the android image for both icon and album art.
 */
fun radioToMusicItem(radio: Radio?): MusicItem? =
        (radio?.slug)?.let {
            val mid = MusicId( MusicType.WEBRADIO_AUDIO, it)
            val imageUrl = radio.immagine?.android
            val imageUri = imageUrl?.let(Uri::parse)
            MusicItem(
                    mid = mid,
                    mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                      .setTitle(radio.titolo)
                                                                      .setMediaId(mid.toString())
                                                                      .setDescription(mid.content())
                                                                      .setIconUri(imageUri)
                                                                      .build(),
                                                              FLAG_PLAYABLE),
                    metadataItem = MediaMetadataCompat.Builder()
                            .putString(METADATA_KEY_MEDIA_URI,              radio.streaming?.android)
                            .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                            .putString(METADATA_KEY_DISPLAY_SUBTITLE,       mid.content())
                            .putString(METADATA_KEY_DISPLAY_TITLE,          radio.titolo)
                            .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                            .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                            .build(),
                    transmission = radio)
        }

/**
 * Each replica with an android stream becomes a playable row whose id carries that stream URL, so
 * two episodes with the same URL share one key in the caches. The program's high image, read once
 * lazily, replaces each episode's own image when present.
 */
fun replicaToMusicItems(replicas: List<Replica>?, radioProgram: ProgrammaReplica?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            val imageProgram: String? by lazy { radioProgram?.image?.high }
            replicas?.forEach {
                val imageUrl = imageProgram ?: it.immagineTrasmissione
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId( MusicType.REPLICA_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.giorno?.capitalize())
                                                                              .setMediaId(mid.toString())
                                                                              .setDescription(mid.content())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          radioProgram?.titolo
                                                                                    ?: it.titoloTrasmissione)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       it.giorno?.capitalize())
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it.apply {
                                // Mutates the passed Replica itself, setting its share data to the
                                // program's, or to null when no program is given.
                                shareTrasmissione = radioProgram?.share
                            }))
                }
            }
        }

/**
 * Playable rows for podcast episodes with an android stream, using the episode's low image or else
 * the podcast's mid image. The display title is the podcast's title when one is given, else the
 * episode's transmission title, and the subtitle is the episode title.
 */
fun podcastAudiosToMusicItems(audios: List<PodcastAudioStreaming>?, podcast: PodcastAudio?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            val defaultImage: String? by lazy { podcast?.image?.mid }
            audios?.forEach {
                val imageUrl = it.image?.low ?: defaultImage
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId(MusicType.PODCAST_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.titolo)
                                                                              .setMediaId(mid.toString())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          podcast?.titolo
                                                                                    ?: it.titoloTrasmissione)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       it.titolo)
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it))
                }
            }
        }

/**
 * Playable rows for playlist tracks with an android stream, using the track photo as album art and
 * the track title as display title.
 */
fun playlistAudiosToMusicItems(audios: List<PlaylistBrano>?, playlist: Playlist?): List<MusicItem> =
        mutableListOf<MusicItem>().apply {
            audios?.forEach {
                val imageUrl = it.photo
                val mediaId = it.streaming?.android
                if (mediaId != null) {
                    val mid = MusicId(MusicType.PLAYLIST_AUDIO, mediaId)
                    add(MusicItem(
                            mid = mid,
                            mediaItem = MediaBrowserCompat.MediaItem( MediaDescriptionCompat.Builder()
                                                                              .setTitle(it.titolo)
                                                                              .setMediaId(mid.toString())
                                                                              .build(),
                                                                      FLAG_PLAYABLE),
                            metadataItem = MediaMetadataCompat.Builder()
                                    .putString(METADATA_KEY_MEDIA_URI,              mediaId)
                                    .putString(METADATA_KEY_ALBUM_ART_URI,          imageUrl)
                                    .putString(METADATA_KEY_DISPLAY_TITLE,          it.titolo)
                                    .putString(METADATA_KEY_DISPLAY_SUBTITLE,       mid.content())
                                    .putString(METADATA_KEY_DISPLAY_DESCRIPTION,    mid.content())
                                    .putString(METADATA_KEY_MEDIA_ID,               mid.toString())
                                    .build(),
                            transmission = it))
                }
            }
        }
