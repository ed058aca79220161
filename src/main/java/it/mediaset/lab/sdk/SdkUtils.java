/*
 * Static helpers that query the PackageManager for installed packages, content-provider
 * authorities, the app label and its version. It also has string helpers for SHA-256 hex, key
 * prefixing and hex colors. The package lookups catch NameNotFoundException and fall back to false
 * or an empty string instead of throwing.
 */
package it.mediaset.lab.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.pm.PackageInfoCompat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Small helpers on the host app and its device. */
public final class SdkUtils {

    private SdkUtils() {
    }

    public static boolean isGoogleServiceAvailable(Context context) {
        return isPackageInstalled(context, "com.google.android.gms");
    }

    /**
     * The absence of a package shows only as NameNotFoundException. The flag 0 asks for no extra
     * package data.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Authorities of every content provider installed on the device. */
    public static List<String> getAuthorityProviderList(Context context) {
        List<String> authorities = new ArrayList<>();
        // Without GET_PROVIDERS, the providers field of each PackageInfo stays null.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo info : packages) {
            if (info.providers == null) continue;
            for (ProviderInfo provider : info.providers) {
                if (provider.authority != null) {
                    // A provider may declare several authorities separated by ';'. For example,
                    // "a.b;a.c" adds "a.b" and "a.c".
                    for (String authority : provider.authority.split(";")) authorities.add(authority);
                }
            }
        }
        return authorities;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label != null ? label.toString() : context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // PackageInfoCompat gives the long version code where the platform has one, else
        // versionCode. The result is written as decimal text.
        return info != null ? String.valueOf(PackageInfoCompat.getLongVersionCode(info)) : "";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSdkVersion() {
        return BuildConfig.LIBRARY_VERSION_NAME;
    }

    /** Lower-case hex SHA-256 of the text. */
    public static String encryptSHA256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros and treats each byte as unsigned: byte 10 becomes "0a" and
            // byte -1 becomes "ff". The 32-byte digest therefore always gives 64 characters.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static <V> Map<String, V> addPrefixOnMapKeys(Map<String, V> map, String prefix) {
        // Writes into a new HashMap, so the caller's map is unchanged and its iteration order is
        // not kept.
        Map<String, V> result = new HashMap<>();
        for (Map.Entry<String, V> entry : map.entrySet()) result.put(prefix + entry.getKey(), entry.getValue());
        return result;
    }

    /** "fff", "#fff" or "ffffff" become "#ffffff", as Color.parseColor wants. */
    public static String getNormalizedHexColor(String color) {
        // Trimming happens before the '#' check, so " #fff " is accepted too.
        String hex = color.trim().startsWith("#") ? color.trim().substring(1) : color.trim();
        // Only the 3-digit shorthand is expanded, by doubling each digit: "f0a" becomes "ff00aa".
        // Any other length, such as an 8-digit ARGB value, passes through unchanged.
        if (hex.length() == 3) {
            hex = new String(new char[]{hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2)});
        }
        return "#" + hex;
    }
}
