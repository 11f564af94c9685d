package com.cytenia.users;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.cytenia.stubserver.StubApiServer;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.LocationManager;
import com.cytenia.users.managers.NetworkManager;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would under Robolectric: the stub API server, fresh singletons, the
 * Picasso provider, a device location, and waiting on the main looper for network answers.
 */
public final class AppTestSupport {

    public static final double LATITUDE = 41.3874;
    public static final double LONGITUDE = 2.1686;
    private static StubApiServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the stub server once, points the app at it and resets the app's singletons.
     */
    public static void setUp() throws Exception {
        if (server == null) {
            server = new StubApiServer(Paths.get("stubs/data.json"));
            server.start(0);
        }
        useServer("http://127.0.0.1:" + server.port());
        setStatic(DataManager.class, null);
        setStatic(LocationManager.class, null);
        Locale.setDefault(Locale.US);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cytenia.users.com.squareup.picasso");
    }

    /**
     * Points the app at a loopback port where nothing listens.
     */
    public static void useDeadServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            useServer("http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    private static void useServer(String baseUrl) throws Exception {
        System.setProperty("api.base.url", baseUrl);
        setStatic(NetworkManager.class, null);
    }

    private static void setStatic(Class<?> type, Object value) throws Exception {
        Field field = type.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A Geocoder that names Barcelona as the city of any place.
     */
    @Implements(Geocoder.class)
    public static class GeocoderInBarcelona {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("es", "ES"));
            address.setLocality("Barcelona");
            return Collections.singletonList(address);
        }
    }

    /**
     * Grants the location permission and gives the device a fix in Barcelona.
     */
    public static void grantLocation() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the main looper until the condition holds, waiting up to ten seconds for the server.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Clicks a dialog button and runs what the click posts.
     */
    public static void click(android.app.Dialog dialog, int which) {
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the activity's list down to refresh it.
     */
    public static void swipe(Activity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * The next activity the given one started, or null.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lays a view tree out at a tall size and collects the texts of its visible TextViews.
     */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
