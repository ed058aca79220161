/*
 * The write side of the shared context. Kits push location, persona, account events, permission
 * outcomes, consent info, DMP campaign ids and Welredor info through it. RTILabSDK checks
 * getUserAuthHandler to tell when a UserAuthHandler has been registered.
 */
package it.mediaset.lab.sdk;

import it.mediaset.lab.sdk.internal.Location;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.model.AccountEvent;

import java.util.List;

/** What kits push into the RTILabContext. */
public interface RTILabContextUpdater {
    void dispatchLocation(Location location);

    void dispatchPersona(Personas personas);

    void dispatchAccountEvent(AccountEvent accountEvent);

    void dispatchPermissionFlow(PermissionFlow permissionFlow);

    void setDmpCampaignIds(List<String> ids);

    void setWelredorInfo(RTILabWelredorInfo info);

    void dispatchConsentInfo(RTILabConsentInfo consentInfo);

    void setUserAuthHandler(UserAuthHandler userAuthHandler);

    void clear();

    UserAuthHandler getUserAuthHandler();
}
