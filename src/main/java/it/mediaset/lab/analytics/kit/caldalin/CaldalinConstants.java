/*
 * Groups the string literals and numeric indices used to build Caldalin parameter keys. Each
 * nested interface pairs one two-letter prefix with a set of int indices, and its static key()
 * appends the index to the prefix, so MediaTrack.key(MediaTrack.PLAYHEAD) yields "mt1". Paired
 * sets such as SessionParams and SessionParamsV2 share a prefix but number their fields
 * differently, so the same field name can map to different keys depending on which set a caller
 * uses. The @IntDef annotations have source retention and only guide lint; at run time key()
 * accepts any int.
 */
package it.mediaset.lab.analytics.kit.caldalin;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Literal values and key builders for Caldalin parameters. Each nested interface pairs a prefix
 * with numeric indices, and its key() joins them. For example,
 * CustomParams.key(CustomParams.PAGE_TYPE) gives "cp51".
 */
interface CaldalinConstants {

    /**
     * YES and NO are plain string flags; ENABLED is a different literal, so code that compares a
     * flag must use the same constant that wrote it.
     */
    String YES = "yes";
    String NO = "no";
    /**
     * Login state is sent as one of these two literals rather than as YES or NO.
     */
    String LOGGED_IN = "loggato";
    String ANONYMOUS = "no-loggato";
    /**
     * Only the two labels live here; no length threshold separating short from long is defined
     * alongside them.
     */
    String DURATION_SHORT = "short";
    String DURATION_LONG = "long";
    String MEDIA_TYPE_VIDEO = "video";
    String MEDIA_TYPE_AUDIO = "audio";
    /**
     * Compared against other literals with equals, so the exact lowercase spelling matters
     * wherever this value is matched.
     */
    String STREAM_TYPE_ON_DEMAND = "ondemand";
    /**
     * CaldalinVideoAnalytics compares this with the play request type using equalsIgnoreCase, so
     * "Restart" also matches there.
     */
    String CONTENT_TYPE_RESTART = "restart";
    String SEPARATOR = ".";
    /**
     * Kept as its own literal, distinct from NO and the empty string, so an unset value can be
     * told apart from a refused one.
     */
    String PURPOSE_NOT_SET = "nd";
    String ENABLED = "si";

    /*
    Variabile cs Session Parameters
     */
    interface SessionParamsV2 {
        /**
         * Contiguous indices 1 to 3, giving keys cs1, cs2 and cs3.
         */
        int PERSONA_ID = 1;
        int DEVICE_ID = 2;
        int LOGGED_IN = 3;

        /**
         * Concatenates the prefix with the decimal index, e.g. key(DEVICE_ID) returns "cs2"; there
         * is no range check, so an unlisted value such as 4 still yields "cs4".
         */
        static String key(@Identifier int id) {
            return "cs" + id;
        }

        /**
         * SOURCE retention drops the annotation after compilation: Android lint uses it to flag
         * key() arguments that are not listed constants, and it has no run-time effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PERSONA_ID,
                DEVICE_ID,
                LOGGED_IN})
        @interface Identifier {
        }
    }

    /*
    Variabile cs Session Parameters
     */
    interface SessionParams {
        /**
         * This set starts at 5, and its DEVICE_ID is 6, so its key is "cs6", while
         * SessionParamsV2.DEVICE_ID gives "cs2".
         */
        int BACKEND_APP_NAME = 5;
        int DEVICE_ID = 6;

        static String key(@Identifier int id) {
            return "cs" + id;
        }

        /**
         * Any index added above must also be added to this list, or lint will warn when it is
         * passed to key().
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({BACKEND_APP_NAME,
                DEVICE_ID})
        @interface Identifier {
        }
    }

    /*
    Variabile cp Custom Params
    */
    interface CustomParamsV2 {
        /**
         * Indices run without gaps from 1 to 9, giving cp1 through cp9.
         */
        int CHANNEL = 1;
        int URL = 2;
        int TITLE = 3;
        int SECTION = 4;
        int SUB_SECTION = 5;
        int PAGE_NUM = 6;
        int BUILD_PLATFORM = 7;
        int APP_NAME = 8;
        int CMP_CONSENT_CATEGORIES = 9;

        /**
         * For example, key(CMP_CONSENT_CATEGORIES) returns "cp9".
         */
        static String key(@Identifier int id) {
            return "cp" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({CHANNEL,
                URL,
                TITLE,
                SECTION,
                SUB_SECTION,
                PAGE_NUM,
                BUILD_PLATFORM,
                APP_NAME,
                CMP_CONSENT_CATEGORIES})
        @interface Identifier {
        }
    }

    /*
    Variabile cp Custom Params
    */
    interface CustomParams {
        /**
         * Sparse indices; LOGGED_IN = 6 gives "cp6", the same key CustomParamsV2.PAGE_NUM
         * produces, so using both sets in one request would put two fields under one key.
         */
        int PAGE_REFRESH = 1;
        int PAGE_TITLE = 2;
        int LOGGED_IN = 6;
        int PURPOSES = 17;
        int PAGE_TYPE = 51;
        int PAGE_URL = 52;
        int PLATFORM = 53;
        int SLIDER = 54;
        int ADV_SITE_SECTION = 57;
        /**
         * Indices may exceed two digits; key(TEST_EXPERIMENT) yields "cp781" and key(TEST_VARIANT)
         * yields "cp785".
         */
        int TEST_EXPERIMENT = 781;
        int TEST_VARIANT = 785;

        static String key(@Identifier int id) {
            return "cp" + id;
        }

        /**
         * The list order differs from the declaration order; only membership matters for the lint
         * check.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PAGE_REFRESH,
                PAGE_TITLE,
                LOGGED_IN,
                PURPOSES,
                PAGE_TYPE,
                PAGE_URL,
                PLATFORM,
                SLIDER,
                TEST_EXPERIMENT,
                ADV_SITE_SECTION,
                TEST_VARIANT})
        @interface Identifier {
        }
    }

    /*
    Variabile cg Content Group
    */
    interface ContentGroupV2 {
        /**
         * Contiguous indices 1 to 11, giving cg1 through cg11.
         */
        int PUBLISHER = 1;
        int PROPERTY = 2;
        int TYPE = 3;
        int SUB_TYPE = 4;
        int CONTENT_ID = 5;
        int CONTENT_CATEGORY = 6;
        int CONTENT_SUB_CATEGORY = 7;
        int CONTENT_GROUP = 8;
        int CONTENT_PUBLICATION_DATE = 9;
        int PRODUCER = 10;
        int FACTORY = 11;

        /**
         * For example, key(FACTORY) returns "cg11".
         */
        static String key(@Identifier int id) {
            return "cg" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PUBLISHER,
                PROPERTY,
                TYPE,
                SUB_TYPE,
                CONTENT_ID,
                CONTENT_CATEGORY,
                CONTENT_SUB_CATEGORY,
                CONTENT_GROUP,
                CONTENT_PUBLICATION_DATE,
                PRODUCER,
                FACTORY})
        @interface Identifier {
        }
    }

    /*
    Variabile cg Content Group
    */
    interface ContentGroup {
        /**
         * Same "cg" prefix as ContentGroupV2, but the gaps at 8 and 11 to 13 mean those indices
         * have no named constant in this set.
         */
        int PUBLISHER = 1;
        int AREA = 2;
        int AGGREGATE = 3;
        int BRAND = 4;
        int PAGE_SECTION = 5;
        int PAGE_SUBSECTION = 6;
        int PAGE_SUBSUBSECTION = 7;
        int CONTENT_TYPE = 9;
        int CONTENT_ID = 10;
        int PUBLISH_DATE = 14;

        /**
         * For example, key(PUBLISH_DATE) returns "cg14", an index that ContentGroupV2 does not
         * define.
         */
        static String key(@Identifier int id) {
            return "cg" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PUBLISHER,
                AREA,
                AGGREGATE,
                BRAND,
                PAGE_SECTION,
                PAGE_SUBSECTION,
                PAGE_SUBSUBSECTION,
                CONTENT_TYPE,
                CONTENT_ID,
                PUBLISH_DATE})
        @interface Identifier {
        }
    }

    /*
    Variabile mt Media Tracking Parameters
    */
    interface MediaTrack {
        /**
         * Only two media tracking indices, giving keys mt1 and mt2.
         */
        int PLAYHEAD = 1;
        int DURATION = 2;

        static String key(@Identifier int id) {
            return "mt" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PLAYHEAD,
                DURATION})
        @interface Identifier {
        }
    }

    /*
    Variabile mg Media Parameters
    */
    interface MediaGroupV2 {
        /**
         * Indices skip 10 and 11, so DURATION is 12 and key(DURATION) is "mg12".
         */
        int MEDIA_TYPE = 1;
        int CONTENT_TYPE = 2;
        int CONTENT_ID = 3;
        int TITLE = 4;
        int SERIES = 5;
        int TYPOLOGY = 6;
        int PRIMARY_GENRE = 7;
        int EDITORIAL_TYPE = 8;
        int EMISSION_AIR_CHANNEL = 9;
        int DURATION = 12;
        int AUDITEL_CLASSIFICATION_TYPE = 13;
        int SEASON = 14;
        int EPISODE_NUMBER = 15;
        int GROUP = 16;

        /**
         * Appends the index to "mg"; for example, key(GROUP) returns "mg16".
         */
        static String key(@Identifier int id) {
            return "mg" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MEDIA_TYPE,
                CONTENT_TYPE,
                CONTENT_ID,
                TITLE,
                SERIES,
                TYPOLOGY,
                PRIMARY_GENRE,
                EDITORIAL_TYPE,
                EMISSION_AIR_CHANNEL,
                DURATION,
                AUDITEL_CLASSIFICATION_TYPE,
                SEASON,
                EPISODE_NUMBER,
                GROUP})
        @interface Identifier {
        }
    }

    /*
    Variabile mg Media Parameters
    */
    interface MediaGroup {
        /**
         * Same "mg" prefix as MediaGroupV2 with different numbering: TITLE is "mg1" here but "mg4"
         * there.
         */
        int TITLE = 1;
        int SUB_BRAND_TITLE = 2;
        int TYPOLOGY = 3;
        int PLAY_REQUEST_TYPE = 4;
        int EDITORIAL_TYPE = 5;
        int NAME = 6;
        int PUBLISHER_EVENT = 8;
        int PUBLISH_INFO_CHANNEL = 12;
        int EPISODE_NUMBER = 13;
        int SEASON_NUMBER = 16;

        /**
         * For example, key(SEASON_NUMBER) returns "mg16", the same key MediaGroupV2.GROUP
         * produces.
         */
        static String key(@Identifier int id) {
            return "mg" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({TITLE,
                SUB_BRAND_TITLE,
                TYPOLOGY,
                PLAY_REQUEST_TYPE,
                EDITORIAL_TYPE,
                NAME,
                PUBLISHER_EVENT,
                PUBLISH_INFO_CHANNEL,
                EPISODE_NUMBER,
                SEASON_NUMBER})
        @interface Identifier {
        }
    }

    /*
    Variabile ck Custom Key Parameters
    */
    interface ContentTrackV2 {
        /**
         * Declared out of numeric order; the values cover 1 to 4, 12 to 18, 20 and 21. The public
         * static final modifiers are implicit for interface fields, so they change nothing.
         */
        public static final int PLAY_ID = 1;
        public static final int NETWORK = 2;
        public static final int PROPERTY = 3;
        public static final int STREAM_TYPE = 4;
        public static final int SITE_SECTION_ID = 16;
        public static final int PAGE_URL = 15;
        public static final int APP_NAME = 14;
        public static final int BUILD_PLATFORM = 13;
        public static final int CHANNEL = 12;
        public static final int PLAY_REASON = 17;
        public static final int PLAYER_BEHAVIOR = 18;
        public static final int REFERRER_PLAY_ID = 20;
        public static final int REC_CONVERSION_ID = 21;

        /**
         * For example, key(REC_CONVERSION_ID) returns "ck21".
         */
        static String key(@Identifier int id) {
            return "ck" + id;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({PLAY_ID,
                NETWORK,
                PROPERTY,
                STREAM_TYPE,
                SITE_SECTION_ID,
                PAGE_URL,
                APP_NAME,
                BUILD_PLATFORM,
                CHANNEL,
                PLAY_REASON,
                PLAYER_BEHAVIOR,
                REFERRER_PLAY_ID,
                REC_CONVERSION_ID})
        @interface Identifier {
        }
    }

    /*
    Variabile ck Custom Key Parameters
    */
    interface ContentTrack {
        /**
         * Shares the "ck" prefix with ContentTrackV2, so some keys coincide: PLAY_REQUEST_PAGE_URL
         * here and SITE_SECTION_ID there both give "ck16".
         */
        public static final int NETWORK = 51;
        public static final int PROPERTY = 52;
        public static final int ID = 58;
        public static final int RECOMMENDER_TRACK_ID = 59;
        public static final int RECOMMENDER_ID_TITLE = 60;
        public static final int EPG_FCODE = 61;
        public static final int AUTOPLAY = 26;
        public static final int PLAY_REQUEST_PAGE_URL = 16;
        public static final int SITE_SECTION = 20;
        public static final int PLAY_REASON_BEHAVIOR = 27;
        public static final int AD_UNIVERSAL_ID = 23;
        public static final int APP_NAME = 24;
        public static final int PLATFORM = 54;
        public static final int VIDEO_ID = 55;
        public static final int SID = 57;

        /**
         * The WT_ACTION_* indices 7, 8, 9, 65 and 66 do not overlap any other index in this set.
         */
        public static final int WT_ACTION_ID = 9;
        public static final int WT_ACTION_CATEGORY = 65;
        public static final int WT_ACTION_DETAIL = 8;
        public static final int WT_ACTION_INTERACTION = 66;
        public static final int WT_ACTION_BACKEND_APP_NAME = 7;

        /**
         * For example, key(WT_ACTION_ID) returns "ck9".
         */
        static String key(@Identifier int id) {
            return "ck" + id;
        }

        /**
         * Lists all twenty constants declared above, so lint accepts each of them as a key()
         * argument.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({NETWORK,
                PROPERTY,
                ID,
                RECOMMENDER_TRACK_ID,
                RECOMMENDER_ID_TITLE,
                EPG_FCODE,
                PLAY_REQUEST_PAGE_URL,
                SITE_SECTION,
                AD_UNIVERSAL_ID,
                APP_NAME,
                PLATFORM,
                VIDEO_ID,
                SID,
                WT_ACTION_ID,
                WT_ACTION_CATEGORY,
                WT_ACTION_DETAIL,
                AUTOPLAY,
                PLAY_REASON_BEHAVIOR,
                WT_ACTION_INTERACTION,
                WT_ACTION_BACKEND_APP_NAME
        })
        @interface Identifier {
        }
    }
}
