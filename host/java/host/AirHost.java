/*
 * The host example: it does the AIR runtime's part, on Robolectric. From the session file that
 * the host.file property names, it gives the app its metadata (lines key=value), starts a host
 * activity, loads the extension's initializer, creates the context and takes its function table.
 * Then it runs each call (lines: a function name and its arguments), printing the call's result
 * and every status event as it arrives. Between calls the main looper runs, as the runtime's
 * event loop does, for SECONDS_BETWEEN_CALLS of simulated time. A line "tap TEXT" is the user's
 * tap on the view that shows TEXT. The app integrates the stand-in offer network.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.offers.StandInOfferNetwork;

@RunWith(RobolectricTestRunner.class)
public class AirHost {
    static final String INITIALIZER = "co.dorlerio.EnhanceAirExtension";
    static final int SECONDS_BETWEEN_CALLS = 30;
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("host.file")));
        Bundle metadata = new Bundle();
        for (String line : lines) {
            Matcher setting = Pattern.compile("^\\s*([^\\s=#]+)=(.*)$").matcher(line);
            if (setting.matches()) {
                String value = setting.group(2).trim();
                if (value.equals("true") || value.equals("false")) {
                    metadata.putBoolean(setting.group(1), Boolean.parseBoolean(value));
                } else {
                    metadata.putString(setting.group(1), value);
                }
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = metadata;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.setRuntime(activity, new FREContext.StatusEventListener() {
            @Override
            public void onStatusEvent(String code, String level) {
                System.out.println("  event " + code + " \"" + level + "\"");
            }
        });
        FREExtension extension = (FREExtension) Class.forName(INITIALIZER).getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        new StandInOfferNetwork.Offerwall().enable();
        new StandInOfferNetwork.SpecialOffers().enable();
        Map<String, FREFunction> functions = context.getFunctions();
        System.out.println("context created with " + functions.size() + " functions");
        runLooper();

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
            } else if (functions.containsKey(name)) {
                FREObject result = functions.get(name).call(context, arguments.toArray(new FREObject[0]));
                System.out.println(line.trim() + " -> " + result);
            } else {
                System.out.println(name + ": no such function");
            }
            runLooper();
        }
        context.dispose();
        extension.dispose();
    }

    private static void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SECONDS_BETWEEN_CALLS));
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
