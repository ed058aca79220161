/*
 * Shows a contacts screen whose buttons open external links, plus one button that hands off to
 * NavigationManager.sendSms. Listeners are attached in onViewCreated, and the binding is released
 * in onDestroyView. Every link button ends in manageExternalAndStaticPage, which picks the first
 * installed browser activity outside two excluded packages and sends the link to that app
 * explicitly.
 */
package it.mediaset.radio105.fragment.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import it.mediaset.radio105.databinding.FragmentContattiBinding
import it.mediaset.radio105.fragment.BaseFragment
import it.mediaset.radio105.navigation.NavigationManager

class ContattiFragment : BaseFragment() {

    private var _binding: FragmentContattiBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContattiBinding.inflate(inflater, container, false)

        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.let {
            it.buttonContattiYoutube.setOnClickListener {
                openLink("https://www.youtube.com/user/examplestation")
            }

            it.buttonContattiTwitter.setOnClickListener {
                manageExternalAndStaticPage("https://twitter.com/ExampleStation")
            }

            it.buttonContattiInstagram.setOnClickListener {
                manageExternalAndStaticPage("https://www.instagram.com/examplestation/")
            }

            it.buttonContattiSpotify.setOnClickListener {
                openLink("https://play.spotify.com/user/examplestation")
            }

            it.buttonContattiFacebook.setOnClickListener {
                manageExternalAndStaticPage("https://www.facebook.com/ExampleStation")
            }

            it.buttonContattiWhattsapp.setOnClickListener {
                NavigationManager.that.sendSms(app)
            }
        }
    }

    /**
     * Behaves exactly like manageExternalAndStaticPage, so it does not matter which of the two a
     * button calls.
     */
    private fun openLink(url: String) {
        manageExternalAndStaticPage(url)
    }

    /**
     * Candidates come from querying activities for a view intent on a bare https URI with the
     * browsable category and MATCH_ALL. The result therefore lists browser handlers rather than
     * apps that claim the specific link. referenceId becomes the intent data only after a browser
     * has been chosen.
     */
    private fun manageExternalAndStaticPage(referenceId: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        intent.run {
            addCategory(Intent.CATEGORY_BROWSABLE)

            // first browser activity that is not one of the excluded packages
            val infoSetLast = context?.packageManager?.queryIntentActivities(
                this,
                PackageManager.MATCH_ALL
            )?.firstOrNull { info: ResolveInfo ->
                info.activityInfo.packageName != "it.froggy.android.radio105"
                        && info.activityInfo.packageName != "org.chromium.webview_shell"
            }

            // If no activity passes the filter, or the fragment has no context, nothing opens. Any
            // throwable from startActivity is caught and dropped, so a failed launch makes no
            // visible change.
            if (infoSetLast != null) {
                val path = referenceId
                data = Uri.parse(path)
                setPackage(infoSetLast.activityInfo.packageName)
                try {
                    context?.startActivity(this)
                } catch (ex: Throwable) {

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun new_() = ContattiFragment()
    }
}
