/*
 * The host example: it does the AIR runtime's part, on Robolectric. From the session file that
 * the host.file property names, it gives the app its metadata (lines key=value; versionName and
 * versionCode are the app's version, as its manifest gives them), starts a host activity that
 * handles turning itself, as an AIR app's does, loads the extension's initializer, creates the
 * context and takes its function table. Then it runs each call (lines: a function name and its
 * arguments), printing the call's result, every status event and every notification that the app
 * posts. Between calls the main looper runs, as the runtime's event loop does, for
 * SECONDS_BETWEEN_CALLS of simulated time, and alarms fire when they come due. The other lines do
 * the user's and the device's part: "tap TEXT" taps the view that shows TEXT; "allow" and "deny"
 * answer the permission dialog; "wait HOURS" lets time pass; "pause" and "resume" leave the game
 * and come back; "network off" and "network on"; "orientation landscape" and "orientation portrait".
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AirHost {
    static final String INITIALIZER = "co.dorlerio.EnhanceAirExtension";
    static final int SECONDS_BETWEEN_CALLS = 30;
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static final Set<Notification> s_printed = new HashSet<Notification>();
    private static final Map<ShadowAlarmManager.ScheduledAlarm, Long> s_alarmsDue = new HashMap<ShadowAlarmManager.ScheduledAlarm, Long>();

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("host.file")));
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo app = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle metadata = new Bundle();
        for (String line : lines) {
            Matcher setting = Pattern.compile("^\\s*([^\\s=#]+)=(.*)$").matcher(line);
            if (setting.matches()) {
                String value = setting.group(2).trim();
                if (setting.group(1).equals("versionName")) {
                    app.versionName = value;
                } else if (setting.group(1).equals("versionCode")) {
                    app.setLongVersionCode(Long.parseLong(value));
                } else if (value.equals("true") || value.equals("false")) {
                    metadata.putBoolean(setting.group(1), Boolean.parseBoolean(value));
                } else {
                    metadata.putString(setting.group(1), value);
                }
            }
        }
        app.applicationInfo.metaData = metadata;
        ActivityInfo hostActivity = new ActivityInfo();
        hostActivity.packageName = application.getPackageName();
        hostActivity.name = Activity.class.getName();
        hostActivity.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
        shadowOf(application.getPackageManager()).addOrUpdateActivity(hostActivity);
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FREContext.setRuntime(activity, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                System.out.println("  event " + code + " \"" + level + "\"");
            }
        });
        FREExtension extension = (FREExtension) Class.forName(INITIALIZER).getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        Map<String, FREFunction> functions = context.getFunctions();
        System.out.println("context created with " + functions.size() + " functions");
        runLooper(SECONDS_BETWEEN_CALLS);

        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#") || line.contains("=") && !line.contains("\"")) {
                continue;
            }
            List<String> words = new ArrayList<String>();
            List<FREObject> arguments = new ArrayList<FREObject>();
            Matcher word = ARGUMENT.matcher(line);
            while (word.find()) {
                words.add(word.group(1) != null ? word.group(1) : word.group(2));
                if (words.size() > 1) {
                    arguments.add(toObject(word.group(1), word.group(2)));
                }
            }
            String name = words.get(0);
            if (name.equals("tap")) {
                View view = findView(activity.getWindow().getDecorView(), words.get(1));
                System.out.println("tap \"" + words.get(1) + "\"" + (view != null && view.performClick() ? "" : ": nothing to tap"));
            } else if (name.equals("allow") || name.equals("deny")) {
                String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                System.out.println(name);
                controller.pause();
                if (name.equals("allow")) {
                    shadowOf(application).grantPermissions(permissions);
                } else {
                    shadowOf(application).denyPermissions(permissions);
                }
                controller.resume();
            } else if (name.equals("wait")) {
                System.out.println(line.trim());
                runLooper(Integer.parseInt(words.get(1)) * 3600);
            } else if (name.equals("pause") || name.equals("resume")) {
                System.out.println(name);
                if (name.equals("pause")) {
                    controller.pause().stop();
                } else {
                    controller.restart().resume();
                }
            } else if (name.equals("network")) {
                System.out.println(line.trim());
                shadowOf(connectivity).setActiveNetworkInfo(words.get(1).equals("on") ? network : null);
                application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (name.equals("orientation")) {
                System.out.println(line.trim());
                RuntimeEnvironment.setQualifiers(words.get(1).equals("landscape") ? "+land" : "+port");
                controller.configurationChange(application.getResources().getConfiguration());
            } else if (functions.containsKey(name)) {
                FREObject result = functions.get(name).call(context, arguments.toArray(new FREObject[0]));
                System.out.println(line.trim() + " -> " + result);
            } else {
                System.out.println(name + ": no such function");
            }
            runLooper(SECONDS_BETWEEN_CALLS);
        }
        context.dispose();
        extension.dispose();
    }

    /**
     * Runs the main looper for that long and fires the alarms that came due, then prints each
     * notification that was posted. The app sets its alarms by the host's clock, which the
     * looper's simulated time does not move, so an alarm is due that long after it is first seen,
     * by the looper's clock.
     */
    private static void runLooper(long seconds) {
        Context application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            s_alarmsDue.putIfAbsent(alarm, SystemClock.elapsedRealtime() + alarm.getTriggerAtMs() - System.currentTimeMillis());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (s_alarmsDue.getOrDefault(alarm, Long.MAX_VALUE) <= SystemClock.elapsedRealtime()) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (s_printed.add(notification)) {
                System.out.println("  notification \"" + notification.extras.getString(Notification.EXTRA_TITLE) + "\" \""
                        + notification.extras.getString(Notification.EXTRA_TEXT) + "\" " + notification.getSmallIcon().getResId());
            }
        }
    }

    /** A quoted argument is a string; otherwise null, a boolean or an int where it reads as one. */
    private static FREObject toObject(String quoted, String word) {
        if (quoted != null) {
            return FREObject.newObject(quoted);
        }
        if (word.equals("null")) {
            return null;
        }
        if (word.equals("true") || word.equals("false")) {
            return FREObject.newObject(Boolean.parseBoolean(word));
        }
        return word.matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(word)) : FREObject.newObject(word);
    }

    private static View findView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
