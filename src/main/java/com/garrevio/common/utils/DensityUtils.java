/*
 * Converts between dp and pixels, reads screen and status bar sizes, and gathers device facts such
 * as version name, model, Android id and network addresses. Conversions scale by the density from
 * the context's resources, or from the system's when the context is null. Each device lookup turns
 * a missing value or a failure into an empty string, and network failures are logged through
 * LogUtils.
 */
package com.garrevio.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Screen sizes and units, and the device facts the request headers carry.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp as whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        // Math.round rounds half up: at density 2.75, 10dp is 27.5 and gives 28 pixels.
        return Math.round(dp * density(context));
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // The reverse of dp2px, also rounded, so a round trip can drift: 28px at 2.75 is about
        // 10.18 and gives 10dp.
        return Math.round(px / density(context));
    }

    private static float density(Context context) {
        // With a null context the system resources supply the density.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        // System resources need no context, so these screen sizes work before any activity exists.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // The status bar height is a platform dimension looked up by name; it is 0 when the
        // platform has none by that name.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The app's version name, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            // versionName can be null, which maps to "". NameNotFoundException and any runtime
            // failure also give "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The device's Android id, "" when none. */
    public static String getDeviceId(Context context) {
        // A null from Settings.Secure is mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first non-loopback IPv4 address of the device, "" when offline. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the system's order, and the first IPv4
            // address that is not loopback wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            // A failure while listing is logged and falls through to "".
            LogUtils.e(e, e.getMessage());
        }
        return "";
    }

    /** The Wi-Fi interface's hardware address ("aa:bb:..."), "" when the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read, ignoring case; if there is none, the
                // loop ends and the result is "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    if (text.length() > 0) {
                        text.append(':');
                    }
                    // Each byte gives two lower-case hex digits, with a negative byte read as
                    // unsigned, so 0xAB gives "ab" and 0x05 gives "05".
                    text.append(String.format(Locale.US, "%02x", b));
                }
                return text.toString();
            }
        } catch (SocketException | RuntimeException e) {
            LogUtils.e(e, e.getMessage());
        }
        return "";
    }
}
