/*
 * Runs the location picker, opened through the app's launch intent, under Robolectric against a
 * local HTTPS MockWebServer. The dispatcher answers paths found in served with 200 and the rest
 * with 404, and logs every path in requested. Before each launch, startServer points the stored
 * base URL and the config URL at that server, so all of the screen's fetches reach it. Tests then
 * idle the main looper through await until the views reflect the response, and check list rows,
 * the refresh button, toasts and stored preferences.
 */
package com.jalbenia.proxy.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbenia.proxy.R;
import com.jalbenia.proxy.localData.SetLocalPreferences;
import com.jalbenia.proxy.utils.ApplicationConstant;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationSetTest {

    /**
     * Two items in this order: name(activity, 0) and name(activity, 1) expect India then Nepal,
     * and tapping row 1 must return NP.
     */
    private static final String LIST = "{\"locations\":["
            + "{\"name\":\"India\",\"imageUrl\":\"/flags/in.png\",\"rangeImg\":\"/range/in.png\",\"location\":\"IN\"},"
            + "{\"name\":\"Nepal\",\"imageUrl\":\"/flags/np.png\",\"rangeImg\":\"/range/np.png\",\"location\":\"NP\"}]}";
    /**
     * Built once per class, because trustLocalServer puts it in the JVM trust store and every
     * startServer serves it; a fresh certificate per test would not be trusted.
     */
    private static HeldCertificate certificate;

    private final MockWebServer server = new MockWebServer();
    // path -> body served with 200; every other path gets 404
    private final Map<String, String> served = new ConcurrentHashMap<>();
    /**
     * Filled from the server's dispatcher thread while tests read it, hence a concurrent map;
     * tests poll it to tell whether a given fetch was made.
     */
    private final Map<String, Boolean> requested = new ConcurrentHashMap<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Host and port with no scheme, e.g. localhost:PORT, which is the form stored as baseUrl.
     */
    private String host;

    // The app's own clients trust the local server through the JVM's default trust store.
    @BeforeClass
    public static void trustLocalServer() throws Exception {
        // The name must match the localhost host that clients connect to, or TLS hostname
        // verification fails.
        certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store; setCertificateEntry throws on a store that was
        // never loaded.
        store.load(null, null);
        store.setCertificateEntry("localhost", certificate.certificate());
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }
        // The JVM reads these properties when its default trust manager is first built, so they
        // are set here in @BeforeClass, ahead of any client.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Before
    public void startServer() throws Exception {
        // false means the server does not act as a tunnelling proxy; it just speaks HTTPS with the
        // shared certificate.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Logged before the response is chosen, so paths answered with 404 count as
                // requested too.
                requested.put(request.getPath(), true);
                String body = served.get(request.getPath());
                // A 404 on the list path makes the app's fetch fail, which is how
                // launchAfterFailedFetch brings up the refresh button.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        host = "localhost:" + server.getPort();
        // Stored before launch, so the activity reads this server as its base URL when it is
        // created.
        new SetLocalPreferences(context).setBaseUrl(host);
        // The refresh's config request is built on this full URL, so it reaches the same server.
        ApplicationConstant.BASIC_CALL_GIT = server.url("/").toString();
        // Registers Picasso's content provider, which gives Picasso its context, so the image
        // loads issued while rows bind can run.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private Activity launch() throws Exception {
        // The activity class comes from the package's launch intent rather than from a direct
        // class reference.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its first fetch
        // has already begun when launch returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Runs the main looper, where Retrofit delivers its callbacks, until the condition holds or 10 s pass.
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 100 ms sleep followed by a looper idle; e.g. a callback that
        // arrives after 350 ms is delivered in the fourth round.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met during the last idle still yields
        // true.
        return condition.getAsBoolean();
    }

    // The list path is not served, so the fetch fails and the refresh button shows.
    private Activity launchAfterFailedFetch() throws Exception {
        Activity activity = launch();
        assertTrue(await(() -> activity.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyview_location);
    }

    private static boolean shows(Activity activity, int rows) {
        RecyclerView list = list(activity);
        // Robolectric does not lay the RecyclerView out by itself, and getChildCount counts only
        // laid-out rows, so without this measure and layout it stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount() == rows;
    }

    private static String name(Activity activity, int row) {
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.txt_countryName)).getText().toString();
    }

    @Test
    public void launcherOpensThePicker() throws Exception {
        Activity activity = launch();
        assertEquals(ContextCompat.getColor(context, R.color.colorStatus), activity.getWindow().getStatusBarColor());
        // Checked straight after launch, before the fetch to the unserved list path has had time
        // to fail.
        assertEquals(View.GONE, activity.findViewById(R.id.btnRefresh).getVisibility());
        activity.findViewById(R.id.liear_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listFromTheStoredBaseUrlShowsOneRowPerItem() throws Exception {
        // The list is fetched as the country code plus .json on the base URL; HINDUSTAN is the
        // code the screen asks for.
        served.put("/HINDUSTAN.json", LIST);
        Activity activity = launch();
        assertTrue(await(() -> shows(activity, 2)));
        assertEquals("India", name(activity, 0));
        assertEquals("Nepal", name(activity, 1));
        // Binding a row makes Picasso request the item's image path on the base URL, which the
        // server logs even though it answers 404.
        assertTrue(await(() -> requested.containsKey("/flags/in.png")));
    }

    @Test
    public void tappingARowReturnsAndStoresItsLocation() throws Exception {
        served.put("/HINDUSTAN.json", LIST);
        Activity activity = launch();
        assertTrue(await(() -> shows(activity, 2)));
        // Taps the second row, so both the result and the stored userLocation must be Nepal's NP.
        list(activity).getChildAt(1).findViewById(R.id.rel_item).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("NP", shadowOf(activity).getResultIntent().getStringExtra("result"));
        // Mode 0 is MODE_PRIVATE, the same file SetLocalPreferences writes to.
        assertEquals("NP", context.getSharedPreferences("proxy_preferences", 0).getString("userLocation", null));
    }

    @Test
    public void serverErrorOffersRefresh() throws Exception {
        Activity activity = launchAfterFailedFetch();
        View refresh = activity.findViewById(R.id.btnRefresh);
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void offlineShowsToastAndSendsNoRequest() throws Exception {
        // With no active network, isConnectingToInternet returns false and the screen stops before
        // any request.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        // takeRequest returns null once one second passes with no request, proving that none was
        // sent.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void heldListShowsWithoutRequest() throws Exception {
        LocationItem item = new LocationItem();
        item.name = "Held";
        // locationSets is static and shared by every test in the JVM, so the finally block empties
        // it again; a non-empty held list is shown without a fetch.
        ApplicationConstant.locationSets.add(item);
        try {
            Activity activity = launch();
            assertTrue(await(() -> shows(activity, 1)));
            assertEquals("Held", name(activity, 0));
            // Gives a list fetch, if one were made, time to reach the server before the check that
            // none did.
            Thread.sleep(500);
            assertFalse(requested.containsKey("/HINDUSTAN.json"));
        } finally {
            ApplicationConstant.locationSets.clear();
        }
    }

    @Test
    public void refreshStoresNewBaseUrlsAndLoadsTheListFromThem() throws Exception {
        // The config below points each gate at a subpath of this same server; the list must then
        // come from the location gate, under /location.
        served.put("/location/HINDUSTAN.json", LIST);
        // Keyed by BASIC_CALL, the path that the config request arrives with on the BASIC_CALL_GIT
        // server.
        served.put(ApplicationConstant.BASIC_CALL, "{\"gitawsgate\":\"" + host + "/git\",\"firebaseawsgate\":\""
                + host + "/firebase\",\"locationawsgate\":\"" + host + "/location\"}");
        Activity activity = launchAfterFailedFetch();
        View refresh = activity.findViewById(R.id.btnRefresh);
        refresh.performClick();
        // The button is disabled while the refresh is running, which blocks repeated clicks.
        assertFalse(refresh.isEnabled());
        assertTrue(await(() -> shows(activity, 2)));
        // The stored base URL becomes the firebaseawsgate value, not locationawsgate, even though
        // the list came from /location.
        assertEquals(host + "/firebase", new SetLocalPreferences(context).getBaseUrl());
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void refreshThatCannotReachTheConfigCanBeTriedAgain() throws Exception {
        Activity activity = launchAfterFailedFetch();
        // With the server down, the config request fails to connect instead of getting a response.
        server.shutdown();
        View refresh = activity.findViewById(R.id.btnRefresh);
        refresh.performClick();
        // The button is re-enabled after the failure, so the user can try again.
        assertTrue(await(refresh::isEnabled));
        assertEquals("refresh failed, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshWithAnIncompleteConfigChangesNothing() throws Exception {
        served.put("/location/HINDUSTAN.json", LIST);
        // This config has no firebaseawsgate entry, so the refresh must leave everything as it
        // was.
        served.put(ApplicationConstant.BASIC_CALL, "{\"gitawsgate\":\"" + host + "/git\",\"locationawsgate\":\""
                + host + "/location\"}");
        Activity activity = launchAfterFailedFetch();
        View refresh = activity.findViewById(R.id.btnRefresh);
        refresh.performClick();
        // Waits for the config request, then allows time for a list request and delivers pending
        // callbacks, so the later check that /location was not fetched means something.
        assertTrue(await(() -> requested.containsKey(ApplicationConstant.BASIC_CALL)));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(requested.containsKey("/location/HINDUSTAN.json"));
        assertEquals(host, new SetLocalPreferences(context).getBaseUrl());
        // Only baseUrl, written by startServer, is present: neither a config value nor a location
        // was saved.
        assertEquals(Set.of("baseUrl"), context.getSharedPreferences("proxy_preferences", 0).getAll().keySet());
    }
}
