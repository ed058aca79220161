package it.mediaset.radio105.activity

/**
 * Intent extra key for the video URL; the sender and the reader must use the same key.
 */
val VIDEO_URI = "video_url"
