/*
 * Stands in for the React Native runtime in tests. One Host builds the app and themed contexts and
 * asks NativeModulePackage for its module and view managers. Static helpers build JS maps, settle
 * promises synchronously, drain the main looper and read back logged lines.
 */
package com.zenmevan.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.zenmevan.android.nativeModule.NativeModulePackage;
import com.zenmevan.android.nativeModule.batch.NotificationsModule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Does React Native's part for the example and the tests: the contexts, the module and view
 * managers from the package, promises, and what JS received.
 */
public class Host {
    public final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final ThemedReactContext themedContext = new ThemedReactContext(reactContext, reactContext);
    private final NativeModulePackage reactPackage = new NativeModulePackage();
    /**
     * The package returns the notifications module alone, so index 0 is that module.
     */
    public final NotificationsModule notifications =
            (NotificationsModule) reactPackage.createNativeModules(reactContext).get(0);
    public final List<ViewManager> viewManagers = reactPackage.createViewManagers(reactContext);

    public ViewManager viewManager(String name) {
        // An unknown name leaves the stream empty, and get() throws NoSuchElementException.
        return viewManagers.stream().filter(manager -> manager.getName().equals(name)).findFirst().get();
    }

    /** A JS object of string values, given as key, value, key, value... */
    public static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        // Arguments must come in pairs; an odd count makes the last key read one slot past the end
        // of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Runs one JS call and gives what its promise settled with: the value, or "rejected: " and the message. */
    public static String settle(Consumer<Promise> call) {
        // A one-slot array lets the callbacks write the result; if the call does not settle before
        // returning, the text stays unsettled.
        String[] result = {"unsettled"};
        // String.valueOf turns a null resolution into the text null, which is how the empty case
        // of getInitialNotification prints.
        call.accept(new PromiseImpl(args -> result[0] = String.valueOf(args[0]), args -> result[0] = "rejected: " + args[0]));
        return result[0];
    }

    /** Lets the main looper run what was posted to it, such as an ad's answer. */
    public static void idle() {
        // Runs only tasks already due on the main looper; nothing here advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages a tag logged so far; under "JS", each call JS received, such as RCTEventEmitter.receiveEvent[tag, name, payload]. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
