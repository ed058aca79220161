// Stand-in for the internals of the bundled Tornerix (Krux) SDK, package a.a.a (not served): where the consent answers go.
package a.a.a.a;

import com.tornerix.androidsdk.aggregator.KruxConsentCallback;

public final class h {
    public static h b = new h();
    public static KruxConsentCallback d_2;
}
