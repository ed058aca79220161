package it.mediaset.lab.analytics.kit.contentsquare;

import android.content.Context;
import android.view.View;

import com.contentsquare.android.Contentsquare;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import it.mediaset.lab.analytics.kit.BaseVideoAnalytics;
import it.mediaset.lab.analytics.kit.internal.FixedEventInfo;
import it.mediaset.lab.analytics.kit.internal.UserEventInfo;
import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.RTILabConsentInfo;
import it.mediaset.lab.sdk.analytics.AnalyticsTrackViewModel;
import it.mediaset.lab.sdk.internal.Util;

import java.util.Map;

/**
 * Contentsquare implementation of {@link BaseVideoAnalytics}
 */
public class ContentsquareVideoAnalytics extends BaseVideoAnalytics<Map<String, ?>> {

    private static final String TAG = "ContentsquareVideoAnalytics";

    /**
     * Construct a new analytics object and start Contentsquare with the given default masking
     *
     */
    public ContentsquareVideoAnalytics(
            Context context,
            String version,
            FixedEventInfo fixedEventInfo,
            Observable<Optional<UserEventInfo>> observable,
            boolean allowMasking
    ) {
        super(context, false, version, fixedEventInfo, observable);

        // The SDK is started and its default masking applied before trackerInitialized() reports
        // the tracker as ready.
        Contentsquare.start(context);
        Contentsquare.setDefaultMasking(allowMasking);
        trackerInitialized();
    }

    @Override
    protected String tag() {
        return TAG;
    }

    @Override
    protected Completable ready() {
        // Setup finishes in the constructor, so there is nothing asynchronous to wait for here.
        return Completable.complete();
    }

    @Override
    protected Completable updateConsent(RTILabConsentInfo consentInfo) {
        // fromRunnable defers the opt-in or opt-out call until the Completable is subscribed.
        return Completable.fromRunnable(() -> {
            if (canOptIn(consentInfo)) {
                Contentsquare.optIn(context);
            } else {
                Contentsquare.optOut(context);
            }
        });
    }

    /**
     * Opts in only when consent info is present and entry 4 of tcfPurposesMap passes
     * Util.getBoolean. Null consent info means opt-out.
     */
    private boolean canOptIn(RTILabConsentInfo consentInfo) {
        return consentInfo != null && Util.getBoolean(consentInfo.tcfPurposesMap().get(4));
    }

    @Override
    protected Maybe<Map<String, ?>> getUserAttributes() {
        return null;
    }

    /**
     * track the given request
     *
     * @param request request data
     * @return value that informs whether the request has been executed
     */
    @Override
    protected Completable doTrackView(AnalyticsTrackViewModel request) {

        // Sending waits for backendAppName(). Its value is passed on as the app_name custom var.
        return backendAppName()
                .flatMapCompletable(backendAppName -> {

                    String pageName;
                    // The page name follows the same version rule as the custom vars: V1 uses
                    // pageId, anything else uses id. The value is passed through Util.emptyIfNull.
                    if ("V1".equalsIgnoreCase(version)) {
                        //V1
                        pageName = Util.emptyIfNull(request.pageId());
                    } else {
                        //V2
                        pageName = Util.emptyIfNull(request.id());
                    }

                    Contentsquare.send(pageName, ContentsquareUtils.createCustomVars(version, request, fixedEventInfo, backendAppName));

                    return Completable.complete();
                });
    }

    /**
     * Toggle specified view between mask and unmask for Contentsquare.
     *
     * @param view    in which privacy preferences need to be applied
     * @param masking boolean privacy value for the app view
     */
    @Override
    public void setPrivacyForAnalytics(View view, boolean masking) {
        // Applies to this one view, overriding the default masking set at start.
        if (masking) {
            Contentsquare.mask(view);
        } else {
            Contentsquare.unMask(view);
        }
    }
}
