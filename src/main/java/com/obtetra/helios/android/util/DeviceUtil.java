/*
 * Gathers stateless static helpers that screens call directly. Alarm description texts are parsed
 * with two compiled patterns and built back up for list rows, and times are moved into a camera's
 * zone and formatted in the user's language. Language handling runs through resolveLocale, which
 * prefers the stored choice over the device's, and setLocale, which also changes the process
 * default locale; resolveString, showError and the timestamp formatter depend on them. Snapshots
 * and clips are both written through openMediaFile, which picks MediaStore or a public directory
 * by Android version.
 */
package com.obtetra.helios.android.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.Reviewer;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

/**
 * Static helpers about the device, the installed app, its language, alarm texts and files.
 */
public class DeviceUtil {

    private static final String UUID_ZERO = "00000000-0000-0000-0000-000000000000";

    // An alarm description names the rule and the camera: "Rule: <rule>, Camera: <camera>".
    private static final Pattern ALARM_RULE = Pattern.compile("Rule:\\s*([^,]*)");
    /**
     * Group 1 stops at the next comma, so "Rule: Motion, Camera: Gate, North" gives the camera
     * name "Gate".
     */
    private static final Pattern ALARM_CAMERA = Pattern.compile("Camera:\\s*([^,]*)");

    //--------------------------------------------- Text ---------------------------------------------

    /**
     * @return true for an id made of zeros only, such as 00000000-0000-0000-0000-000000000000.
     */
    public static boolean isUUIDZero(String uuid) {
        // Null and empty give false; otherwise any text made only of '0' and '-' counts, since
        // removing those characters leaves nothing.
        return UUID_ZERO.equals(uuid) || (!TextUtils.isEmpty(uuid) && uuid.replaceAll("[0-]", "").isEmpty());
    }

    public static String returnDefaultIfEmpty(String value, String defaultValue) {
        // Null and "" both take the default, while a blank such as " " is returned unchanged.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * In a debuggable build the error is thrown, otherwise only logged.
     */
    public static void throwOrLogError(String message) {
        Context context = ObtetraBlueAndroidApplication.getContext();
        // A null context, before the application is set up, skips the debug check and only logs;
        // the flag test reads a single bit of the application's flags.
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            throw new IllegalArgumentException(message);
        }
        Timber.e(message);
    }

    public static String printBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // More than the opening brace means an entry is already written, so a separator goes
            // first: two keys print as {a=1, b=2}, none as {}.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static void printStackTrace() {
        // The new Throwable captures the current call stack, so the log shows how this line was
        // reached without anything being thrown.
        Timber.d(new Throwable(), "stack trace");
    }

    //-------------------------------------------- Alarms --------------------------------------------

    public static String getAlarmRuleFromDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        Matcher matcher = ALARM_RULE.matcher(description);
        // Only the first "Rule:" counts, and "Rule: Line cross, Camera: Gate" gives "Line cross".
        // Without one, the whole description is returned, whereas the camera lookup below returns
        // "" instead.
        return matcher.find() ? matcher.group(1).trim() : description;
    }

    public static String getAlarmCameraNameFromDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        Matcher matcher = ALARM_CAMERA.matcher(description);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    /**
     * Joins the non-empty parts with "  |  ", e.g. "Acme  |  Main St  |  Front door".
     */
    public static String configureAlarmDescription(String tenantName, String location, String cameraName) {
        StringBuilder sb = new StringBuilder();
        // Null and empty parts are skipped without leaving a gap, so ("Acme", null, "Front door")
        // gives "Acme  |  Front door" and three empty parts give "".
        for (String part : new String[]{tenantName, location, cameraName}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("  |  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * "date  |  status - First Last, ..." with the reviewers named; the status is coloured when
     * colorStatus is set (a selected row keeps its own text colour).
     */
    public static SpannableStringBuilder configureAlarmDescription(String eventDate, String alarmStatus,
                                                                   List<Reviewer> reviewers,
                                                                   Alarm.AlarmStatus alarmState,
                                                                   boolean colorStatus) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(eventDate).append("  |  ");
        // start is taken after the separator, so the colour span covers only the status text.
        int start = sb.length();
        sb.append(alarmStatus);
        // A REVIEWED alarm keeps the normal text colour even when colorStatus is true.
        if (colorStatus && alarmState != Alarm.AlarmStatus.REVIEWED) {
            int color = ContextCompat.getColor(ObtetraBlueAndroidApplication.getContext(), R.color.obtetra_blue);
            sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (reviewers != null && !reviewers.isEmpty()) {
            sb.append(" - ");
            boolean first = true;
            // Null entries are skipped, and the first flag puts ", " only between names that are
            // actually written.
            for (Reviewer reviewer : reviewers) {
                if (reviewer != null) {
                    if (!first) {
                        sb.append(", ");
                    }
                    first = false;
                    sb.append(reviewer.firstName()).append(' ').append(reviewer.lastName());
                }
            }
        }
        return sb;
    }

    /**
     * Health alarms open the health view, the others the recorded clip.
     */
    public static ViewerPresenter.ViewerMode determineViewerMode(Alarm.ActivityClass activityClass) {
        // Any other class, null included, falls through to the clip viewer.
        if (activityClass == Alarm.ActivityClass.CameraHealthActivity
                || activityClass == Alarm.ActivityClass.DeviceHealthActivity) {
            return ViewerPresenter.ViewerMode.HEALTH;
        }
        return ViewerPresenter.ViewerMode.REVIEW_CLIP;
    }

    /**
     * The time in the camera's zone: the site's zone, else the device's zone or its offset in
     * hours, else unchanged.
     */
    public static DateTime getCameraLocalTime(DateTime dateTime, Device device, Site site) {
        DateTimeZone zone = null;
        // DateTimeZone.forID throws IllegalArgumentException for an unknown id; catching it lets
        // the device's zone be tried next.
        try {
            if (site != null && !TextUtils.isEmpty(site.timeZone())) {
                zone = DateTimeZone.forID(site.timeZone());
            }
        } catch (IllegalArgumentException e) {
            Timber.w("unknown site time zone %s", site.timeZone());
        }
        if (zone == null && device != null) {
            try {
                if (!TextUtils.isEmpty(device.timeZone())) {
                    zone = DateTimeZone.forID(device.timeZone());
                }
            } catch (IllegalArgumentException e) {
                Timber.w("unknown device time zone %s", device.timeZone());
            }
            if (zone == null && device.timeZoneOffset() != null) {
                // The offset is in hours, so -5 becomes -18,000,000 ms. An offset such as 24 hours
                // lies outside Joda's range and makes forOffsetMillis throw to the caller.
                zone = DateTimeZone.forOffsetMillis((int) (device.timeZoneOffset() * 3600000));
            }
        }
        // withZone keeps the same instant and changes only the zone used for its fields.
        return zone == null ? dateTime : dateTime.withZone(zone);
    }

    /**
     * Formats an ISO-8601 time in the given zone (UTC when null).
     */
    public static String getFormattedStringFromTimestamp(String timestamp, DateTimeZone zone, String pattern) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // The ISO parser reads text without an offset as UTC and keeps the instant of text that
        // has one; text it cannot parse throws IllegalArgumentException.
        DateTime time = new DateTime(timestamp, DateTimeZone.UTC);
        // The locale sets the language of month and day names in the pattern.
        return DateTimeFormat.forPattern(pattern)
                .withZone(zone == null ? DateTimeZone.UTC : zone)
                .withLocale(resolveLocale(ObtetraBlueAndroidApplication.getContext()))
                .print(time);
    }

    /**
     * Maps each text the server sends (status, event and region names) to the string resource
     * that translates it, keyed by the resource's English text; lower-cased unless caseSensitive.
     */
    public static Map<String, Integer> generateServerStringMap(Context context, boolean caseSensitive) {
        // The configuration is copied so the app context's own stays unchanged, and the English
        // context makes every key the resource's English text whatever language the app shows.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        Context english = context.createConfigurationContext(configuration);
        Map<String, Integer> map = new HashMap<>();
        // Each public field of R.string is tried; when two resources share one English text, the
        // field read later wins, and getFields gives no fixed order.
        for (Field field : R.string.class.getFields()) {
            try {
                int id = field.getInt(null);
                String text = english.getString(id);
                // toLowerCase uses the default locale, which setLocale may have changed, so lookup
                // keys need lower-casing the same way.
                map.put(caseSensitive ? text : text.toLowerCase(), id);
            } catch (Exception e) {
                // not a string resource of this app
            }
        }
        return map;
    }

    public static boolean isPoeSupported(Device device, Profile profile) {
        // Without a profile, or below manager level, the answer is false before the device is
        // looked at.
        if (profile == null || !profile.isAtLeastManager()) {
            return false;
        }
        // A manager with no device gets true; otherwise the capability text must contain "poe" in
        // any case, as in "PoE,PTZ".
        return device == null || (device.capabilities() != null && device.capabilities().toLowerCase().contains("poe"));
    }

    //---------------------------------------- Device and app ----------------------------------------

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceCodename() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @param full the whole version name; otherwise only its release number (before any "-").
     */
    public static String getCurrentApkReleaseVersionName(Context context, boolean full) {
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", and a failed lookup also leaves "".
            name = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "package not found");
        }
        int dash = name.indexOf('-');
        // Without full, "2.3.1-beta" gives "2.3.1", and a name with no dash is returned whole.
        return full || dash < 0 ? name : name.substring(0, dash);
    }

    public static int getCurrentApkReleaseVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "package not found");
            return 0;
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as unlocked.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static int getPixelsFromDip(Context context, int dip) {
        // The float result is truncated: 10 dip at density 1.5 gives 15 px, and 3 dip at 1.33
        // gives 3.99, so 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static void dismissKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dialPhoneNumber(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialler and does not place the call; with no app to handle
        // it, nothing happens.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void lockActivityOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static void unlockActivityOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Starts the app again from its launcher screen with a new application component, so a new
     * server name takes effect.
     */
    public static void restartApplication(Context context) {
        ObtetraBlueAndroidApplication.get(context).setComponent(null);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the
            // existing activities so that only the launcher screen remains.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static void showError(Context context, String message, Throwable t) {
        Timber.e(t, message);
        if (context != null) {
            // With a null context the error is still logged; only the toast is skipped.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showError(Context context, int resId, Throwable t) {
        if (context != null) {
            // Unlike the String overload, a null context here skips the logging as well; the text
            // is read in the user's chosen language.
            showError(context, resolveString(context, resId), t);
        }
    }

    //------------------------------------------- Language -------------------------------------------

    /**
     * @return the language the user chose, else the device's.
     */
    public static Locale resolveLocale(Context context) {
        Locale preferred = PreferencesHelper.getPreferredLocale(context);
        if (preferred != null) {
            return preferred;
        }
        // The device's first configured locale is the fallback.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * @return a context whose resources speak the resolved language.
     */
    public static Context setLocale(Context context) {
        Locale locale = resolveLocale(context);
        // Locale.setDefault changes the process-wide default, which later formatting and case
        // conversion use. The passed context's resources are left as they were, and only the
        // returned context speaks the new language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static void setNewLocale(Context context, String languageCode) {
        PreferencesHelper.setPreferredLocale(context, new Locale(languageCode));
        // The stored choice and the default locale change here, but the returned context is not
        // kept, so contexts already in use keep their language until they are recreated.
        setLocale(context);
    }

    public static String resolveString(Context context, int resId) {
        // Each call builds a new configuration context before reading the string.
        return setLocale(context).getString(resId);
    }

    //--------------------------------------------- Files --------------------------------------------

    public static void saveSnapshot(String cameraName, Activity activity, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            // A null bitmap writes nothing and raises no error.
            return;
        }
        try (OutputStream out = openMediaFile(activity, cameraName, ".jpg", "image/jpeg",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_PICTURES)) {
            // JPEG at quality 95 of 100; the try block closes the stream even when compression
            // fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    public static void saveClipVideo(ResponseBody body, String cameraName, Activity activity) throws IOException {
        try (InputStream in = body.byteStream();
             OutputStream out = openMediaFile(activity, cameraName, ".mp4", "video/mp4",
                     MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Environment.DIRECTORY_MOVIES)) {
            // Copying in 8 KiB chunks keeps the whole clip out of memory. Both streams close when
            // the block ends, output before input.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    // A file named after the camera and the time in the shared pictures or movies.
    private static OutputStream openMediaFile(Context context, String cameraName, String extension, String mimeType,
                                              Uri collection, String directory) throws IOException {
        // Characters outside A-Z, a-z, 0-9, _ and - become _, so "Front Door #2" gives
        // "Front_Door__2_" followed by the time and the extension. A null or empty name becomes
        // "camera".
        String name = returnDefaultIfEmpty(cameraName, "camera").replaceAll("[^A-Za-z0-9_-]", "_")
                + "_" + DateTime.now().toString("yyyyMMdd_HHmmss") + extension;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the file is added through MediaStore under the given relative
            // directory instead of through a file path.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
            Uri uri = context.getContentResolver().insert(collection, values);
            if (uri == null) {
                // A failed insert gives a null uri, which is reported as an IOException so both
                // callers fail the same way.
                throw new IOException("cannot create " + name);
            }
            return context.getContentResolver().openOutputStream(uri);
        }
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        // When the folder cannot be created, the FileOutputStream constructor below throws
        // FileNotFoundException, which is an IOException.
        dir.mkdirs();
        return new FileOutputStream(new File(dir, name));
    }
}
