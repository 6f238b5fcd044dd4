/*
 * Drives U3DActivity under Robolectric the way a Unity host would. It builds the activity, grants
 * its last permission request, seeds a last known GPS position, then replays the bridge calls in a
 * text file. Each line is split into tokens and matched to a public method by name and argument
 * count. The method is invoked by reflection, then a polling loop runs the main looper and prints
 * new Unity messages. The counter shown is shared by every call, so each message prints once, in
 * log order.
 */
package com.telleria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.amap.regeo.AMapRegeoServer;
import com.telleria.library_admob.U3DActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays Unity's part: starts U3DActivity on Robolectric (the Android host here), grants the
 * permissions it asks for, then calls the bridge methods listed in a calls file (-Dcalls=FILE), one
 * a line: the method name and its arguments, separated by spaces ("..." for text with spaces, ""
 * for empty text). Prints each return value and each message that reached UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    /**
     * A token is either a double-quoted run with no inner quote (group 1, quotes dropped) or a run
     * of non-space characters (group 2). Example: say "a b" "" gives say, a b and an empty string.
     * The empty pair still matches group 1, so it stays an empty argument.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    /**
     * Index of the first UnityPlayer log entry not yet printed; it only grows, so earlier messages
     * are never printed twice.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        // The device: storage mounted and a last known position (AMap's stand-in geocodes it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new AMapRegeoServer(0).start().useAsHttpsProxy();
        // setup() takes the activity through create, start and resume. Any permission request made
        // in those steps is already recorded when grantWhatIsAsked reads it.
        Activity host = Robolectric.buildActivity(U3DActivity.class).setup().get();
        U3DActivity activity = (U3DActivity) host;
        grantWhatIsAsked(activity);
        // Seeded after setup, so only code that reads the last known location later, such as the
        // bridge calls below, sees these coordinates.
        setDeviceLocation(activity, 22.5431, 114.0579);
        // Flushes messages sent during start-up, so they aren't printed under the first call.
        printMessages();

        // Without -Dcalls the path is example/calls.txt, relative to the working directory.
        String file = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            // Skips blank lines and lines whose first non-space character is #.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            List<String> words = new ArrayList<>();
            Matcher matcher = TOKEN.matcher(line);
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            // Any line that gets here has a non-space character, so it yields at least one token;
            // the first token is the method name.
            call(activity, words.get(0), words.subList(1, words.size()));
        }
    }

    /** Calls the public method by name and argument count, as Unity's AndroidJavaObject does. */
    private void call(U3DActivity activity, String name, List<String> args) throws Exception {
        // getMethods also lists public methods inherited from Activity. The first method with the
        // same name and argument count wins, in an order Java doesn't specify, so overloads that
        // differ only in parameter types can't be chosen reliably.
        for (Method method : U3DActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < values.length; i++) {
                    String arg = args.get(i);
                    // Only int and boolean are converted; any other parameter gets the raw String.
                    // parseBoolean gives false for anything but "true" in any case. parseInt
                    // throws on a non-number, and that ends the run.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(arg)
                            : types[i] == boolean.class ? (Object) Boolean.parseBoolean(arg) : arg;
                }
                // An exception thrown inside the bridge method comes back wrapped in
                // InvocationTargetException and ends the run.
                Object result = method.invoke(activity, values);
                // Void methods print just the call; others append " = " and the result, and a null
                // result prints as "null".
                System.out.println("> " + name + "(" + String.join(", ", args) + ")"
                        + (method.getReturnType() == void.class ? "" : " = " + result));
                // Waits before returning, so answers to this call print under it and not under the
                // next.
                awaitAnswers();
                return;
            }
        }
        // Reached only when no public method has this name and argument count.
        System.out.println("> " + name + "(" + String.join(", ", args) + "): no such bridge method");
    }

    /** Answers that come from other threads (HTTP, the ad SDK) get a moment to arrive. */
    private void awaitAnswers() throws InterruptedException {
        // The window restarts whenever a new message prints, so the wait ends after 400 ms with no
        // new message. Example: messages at 100 ms and 350 ms end it near 750 ms.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 400) {
            // idle() runs the tasks already posted to the main looper, which is where answers
            // posted from other threads land.
            shadowOf(Looper.getMainLooper()).idle();
            if (printMessages()) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Prints the log entries under UnityPlayer.LOG_TAG from index shown onward, advances shown,
     * and returns whether any were new.
     */
    private boolean printMessages() {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.LOG_TAG);
        boolean any = shown < messages.size();
        for (; shown < messages.size(); shown++) {
            System.out.println("  UnitySendMessage " + messages.get(shown).msg);
        }
        return any;
    }

    private static void grantWhatIsAsked(Activity activity) {
        // Only the most recent request is answered. When the activity never asked for anything the
        // result is null and nothing is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Grants at the application level, so later permission checks pass, and then separately
        // delivers the result to the activity.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
        // dispatchRequestPermissionsResult is the non-public Activity method the framework uses to
        // deliver a permission answer. Calling it by reflection reaches onRequestPermissionsResult
        // with the original request code.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        System.out.println("(granted " + Arrays.toString(request.requestedPermissions) + ")");
    }

    private static void setDeviceLocation(Activity activity, double latitude, double longitude) {
        // Enables the GPS provider and makes this fix its last known location; GPS is the only
        // provider given a position here.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
