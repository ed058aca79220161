/*
 * Turns navigation requests into NavigationCommand values and emits them through the application's
 * observableNavigationCommand, so callers never reach screens directly. Every helper in the nested
 * object casts the given RadioApplication to Radio105Application, builds a command from a fixed
 * R.id section and an optional payload, and calls onNext. Whatever subscribes to that stream
 * performs the actual navigation.
 */
package it.mediaset.radio105.navigation

import it.mediaset.radio105.R
import it.mediaset.radio105.application.Radio105Application
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

class NavigationManager {
    /**
     * Holds the helpers as stateless singleton functions, called as
     * NavigationManager.that.goSection(...); the enclosing class declares no other members.
     */
    object that {
        /**
         * Emits a command with the caller's section id and null data. The cast throws
         * ClassCastException if application is any other RadioApplication subclass, and the same
         * holds for every helper below.
         */
        fun goSection(application: RadioApplication, sectionId: Int) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(sectionId)
            )
        }

        /**
         * Shares sectionReplicheProgramma with the String overload below, so the receiver must
         * check whether data is a ProgrammaReplica or a programme id.
         */
        fun goSectionReplicheDelProgramma(application: RadioApplication, programmaReplica: ProgrammaReplica) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionReplicheProgramma, programmaReplica)
            )
        }

        /**
         * A null programmaId is sent as null data, which the receiver cannot tell apart from a
         * command with no payload.
         */
        fun goSectionReplicheDelProgramma(application: RadioApplication, programmaId: String?) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionReplicheProgramma, programmaId)
            )
        }

        fun goSectionPlaylistItems(application: RadioApplication, playlistItem: PlaylistItem) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionPlaylistItems, playlistItem)
            )
        }

        fun goSectionPodcastAudio(application: RadioApplication, podcastSlug: String?) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionPodcastAudio, podcastSlug)
            )
        }

        fun goSectionNewsDettaglio(application: RadioApplication, news: News) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionNewsDettaglio, news)
            )
        }

        fun goSectionMediaDettaglio(application: RadioApplication, media: MediaItem) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionMediaDettaglio, media)
            )
        }

        fun goSectionPalinsenstoDettaglio(application: RadioApplication, programma: Programma) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionPalinsestoDettaglio, programma)
            )
        }

        /**
         * Passes sveglia through unchanged, so a null Alarm reaches the receiver as null data for
         * sectionAddEditSveglia.
         */
        fun goSectionAddEditSveglia(application: RadioApplication, sveglia: Alarm?) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionAddEditSveglia, sveglia)
            )
        }

        fun goSectionVideoPlayer(application: RadioApplication, video: Video?) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionVideoPlayer, video)
            )
        }

        /**
         * Targets sectionMenuRadio105Tv and carries liveUrl, which may be null, as the payload.
         */
        fun openTv(application: RadioApplication, liveUrl: String?) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionMenuRadio105Tv, liveUrl)
            )
        }

        /**
         * Sends sectionSmsDiretta with no payload, the same command goSection would build for that
         * id.
         */
        fun sendSms(application: RadioApplication) {
            (application as Radio105Application).observableNavigationCommand.onNext(
                NavigationCommand(R.id.sectionSmsDiretta)
            )
        }
    }
}
