package co.dorlerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.thirdparty.common.CommonFacebook;
import com.sysafen.thirdparty.common.CommonHeyZapMediation;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.common.CommonVungle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Does the AIR runtime's part for the tests: the app's metadata, a host activity, the start
 * through the extension's initializer, calls by name and the status events as they arrive.
 */
public abstract class AirTestBase {
    protected ActivityController<Activity> activityController;
    protected Activity activity;
    protected FREContext context;
    protected Map<String, FREFunction> functions;
    /** The status events in the order they arrived: the code, then the level if it has one. */
    protected final List<String> events = new ArrayList<String>();

    /**
     * Starts as the runtime does, with the metadata given as key, value pairs. The core and the
     * networks' set-ups start once per process: what an earlier test started is reset first.
     */
    protected void start(Object... metadata) throws Exception {
        for (Class<?> type : new Class<?>[] {com.sysafen.enhance.Enhance.class, CommonFacebook.class, CommonHeyzap.class,
                CommonHeyZapMediation.class, CommonKidoz.class, CommonVungle.class, RewardedAdSdk.class,
                InterstitialAdSdk.class, OfferwallSdk.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (!Modifier.isFinal(field.getModifiers())) {
                        field.set(null, field.getType() == boolean.class ? false : null);
                    } else if (field.get(null) instanceof Collection) {
                        ((Collection<?>) field.get(null)).clear();
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i < metadata.length; i += 2) {
            if (metadata[i + 1] instanceof Boolean) {
                bundle.putBoolean((String) metadata[i], (Boolean) metadata[i + 1]);
            } else {
                bundle.putString((String) metadata[i], (String) metadata[i + 1]);
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = bundle;

        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
        FREContext.setRuntime(activity, (code, level) -> events.add(level.isEmpty() ? code : code + " " + level));
        context = new EnhanceAirExtension().createContext("");
        functions = context.getFunctions();
        idle();
    }

    /** Calls the function with the arguments (a String, an Integer or null each), then lets the looper run. */
    protected FREObject call(String name, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : args[i] == null ? null : FREObject.newObject((String) args[i]);
        }
        FREObject result = functions.get(name).call(context, objects);
        idle();
        return result;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
