package it.mediaset.radiomodule.api;

import java.util.List;

/**
 * An entry of the media lists (news, photo galleries, videos). A Java interface, so implementors
 * override getX() while Kotlin callers read it as the property galleryX.
 */
public interface MediaItem extends java.io.Serializable {
    String getGalleryId();
    String getGalleryTitle();
    String getGalleryThumb();
    List<String> getGalleryThumbs();
    String getGalleryDate();
    String getGalleryDescription();
    String getGalleryType();
    String getGalleryNomeProgrammaTracciamento();
}
