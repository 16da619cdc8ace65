/*
 * Robolectric tests of the API client, the sync and the local store, run against the TV service
 * that Harness starts on 127.0.0.1. They cover several behaviours: a stored end point overriding
 * the built-in one, sync message order and stored counts, concurrent and failing syncs, and HTTP
 * errors and a refused login leaving stored data intact. They also check how the store file
 * follows the time switch and that clearing the match filter restores every match.
 */
package com.alrino.livetvstreaming;

import android.app.Application;

import com.alrino.livetvstreaming.api.ApiClientFactory;
import com.alrino.livetvstreaming.api.BaseApiCall;
import com.alrino.livetvstreaming.api2.ApiService;
import com.alrino.livetvstreaming.loader.CategoryApiCall;
import com.alrino.livetvstreaming.loader.KeyUrlLoader;
import com.alrino.livetvstreaming.loader.LoginApiCall;
import com.alrino.livetvstreaming.loader.SyncManager;
import com.alrino.livetvstreaming.loader.TvLinkLoader;
import com.alrino.livetvstreaming.matches.Match;
import com.alrino.livetvstreaming.matches.MatchAdapter;
import com.alrino.livetvstreaming.model.category.CategoryRealm;
import com.alrino.livetvstreaming.model.link.TvLinkRealm;
import com.alrino.livetvstreaming.storage.RealmProvider;
import com.alrino.livetvstreaming.storage.model.UrlInfo;
import com.alrino.livetvstreaming.utilities.AppConstants;
import com.alrino.livetvstreaming.utilities.PrefsStore;
import com.alrino.livetvstreaming.utilities.SyncPreferenceKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private static final String NOT_COMPLETED = "APISyncManager.API_SYNC_NOTCOMPLETED";
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() throws Exception {
        // startServer starts the service only on its first call and sets api.endpoint, so later
        // setUp calls reuse the same server.
        Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefsStore(app);
    }

    private String standIn() {
        // The address of the running local service; whileServerDown restarts it on the same port,
        // so the address stays valid.
        return "http://127.0.0.1:" + Harness.server.port();
    }

    @Test
    public void storedEndPointReplacesTheBuiltInOne() throws Exception {
        prefs.putString(AppConstants.apiEndPointKey, standIn());
        // Port 9 is the built-in address here. The call can only succeed because, with 1 as the
        // second argument, the stored end point redirects it to the local service.
        ApiService api = ApiClientFactory.createService("http://127.0.0.1:9", 1);
        assertTrue(api.login(AppConstants.loginEmail, AppConstants.loginPassword).execute().body().isSuccess());
    }

    @Test
    public void builtInEndPointStaysWithoutAStoredOneOrWithoutTheProvider() {
        // "undefined" is what PrefsStore returns for an unsaved string, so storing it counts as no
        // end point and the request keeps port 9.
        prefs.putString(AppConstants.apiEndPointKey, "undefined");
        // request() builds the HTTP request without sending it, so the port can be read even
        // though nothing listens on 9.
        assertEquals(9, ApiClientFactory.createService("http://127.0.0.1:9", 1).login("a", "b").request().url().port());
        prefs.putString(AppConstants.apiEndPointKey, standIn());
        // Even with a reachable end point stored, passing 0 as the second argument keeps the
        // built-in port.
        assertEquals(9, ApiClientFactory.createService("http://127.0.0.1:9", 0).login("a", "b").request().url().port());
    }

    @Test
    public void syncLogsInFirstThenStoresCategoriesLinksAndKeyUrls() throws Exception {
        // Clears the token AppConstants caches, so the next getLoginToken reads preferences again.
        AppConstants.setToken(null);
        List<Object> messages = Harness.sync(app);
        // Three not-completed steps come first and completion last; the order of the messages is
        // part of what is checked.
        assertEquals(Arrays.asList(NOT_COMPLETED, NOT_COMPLETED, NOT_COMPLETED,
                "APISyncManager.API_SYNC_COMPLETED"), messages);

        Realm realm = RealmProvider.getRealm(app);
        // The counts 5 and 8 are the categories and links that the local TV service serves.
        assertEquals(5, realm.where(CategoryRealm.class).findAll().size());
        assertEquals(8, realm.where(TvLinkRealm.class).findAll().size());
        // The hide_div entry keeps the comma-separated element list as a single string.
        assertEquals("header, ad-banner, footer",
                realm.where(UrlInfo.class).equalTo("key", AppConstants.hideDivUrlKey).findFirst().getValue());
        // The login token is stored together with its "Token " prefix.
        assertTrue(prefs.getString(AppConstants.loginTokenKey).startsWith("Token "));
    }

    @Test
    public void syncWhileRunningOrWithTheServiceDown() throws Exception {
        Harness.Recorder first = new Harness.Recorder(), second = new Harness.Recorder();
        // A second start before the first sync ends is refused with a single ALREADY_RUNNING
        // message. The first sync keeps going and is waited for, so the later syncs may start.
        SyncManager.getInstance().start(first, null, app);
        SyncManager.getInstance().start(second, null, app);
        assertEquals(Collections.singletonList("APISyncManager.API_SYNC_ALREADY_RUNNING"), second.messages);
        Harness.idleUntil(first::ended);

        // With the server stopped, the whole sync reports only FAILED, with no step messages.
        Harness.whileServerDown(() -> {
            assertEquals(Collections.singletonList("APISyncManager.API_SYNC_FAILED"), Harness.sync(app));
            return null;
        });
        // After the restart the service knows no token, yet the fourth message is still COMPLETED.
        assertEquals("APISyncManager.API_SYNC_COMPLETED", Harness.sync(app).get(3));
    }

    @Test
    public void httpErrorsAndARefusedLoginFailTheCallsAndKeepWhatIsStored() throws Exception {
        // A full sync first fills the store and the token, which the assertions at the end compare
        // against.
        Harness.sync(app);
        String token = prefs.getString(AppConstants.loginTokenKey);
        // A local server that answers every request with HTTP 500 and an empty body.
        String failing = Harness.answering(500, "");
        List<BaseApiCall<?>> calls = Arrays.asList(LoginApiCall.getInstance(), CategoryApiCall.getInstance(),
                TvLinkLoader.getInstance(), KeyUrlLoader.getInstance());
        List<ApiService> apis = new ArrayList<>();
        // Each loader's api field is pointed at the failing server. The originals are kept and
        // restored in finally, since the loaders are singletons shared with the other tests.
        for (BaseApiCall<?> call : calls) {
            apis.add(call.api);
            call.api = ApiClientFactory.createService(failing, 0);
        }
        Harness.Recorder recorder = new Harness.Recorder();
        try {
            LoginApiCall.getInstance().execute(recorder, null, app);
            CategoryApiCall.getInstance().execute(recorder, null, app);
            TvLinkLoader.getInstance().load(recorder, null, app);
            KeyUrlLoader.getInstance().load(recorder, null, app);
            // Each of the four calls reports exactly one message; waiting for the count keeps the
            // next step from racing them.
            Harness.idleUntil(() -> recorder.messages.size() == 4);
            // A 200 reply whose Success is false must also count as a failed login.
            LoginApiCall.getInstance().api = ApiClientFactory.createService(Harness.answering(200, "{\"Success\":false}"), 0);
            LoginApiCall.getInstance().execute(recorder, null, app);
            Harness.idleUntil(() -> recorder.messages.size() == 5);
        } finally {
            // Restores the original clients even when a wait times out.
            for (int i = 0; i < calls.size(); i++) calls.get(i).api = apis.get(i);
        }
        // Five "failure" results: four from HTTP 500 and one from the refused login.
        assertEquals(Collections.nCopies(5, "failure"), recorder.messages);
        // Nothing stored earlier is overwritten or cleared: the token, the 5 categories, the 8
        // links and the single hide_div entry all remain.
        assertEquals(token, prefs.getString(AppConstants.loginTokenKey));
        Realm realm = RealmProvider.getRealm(app);
        assertEquals(5, realm.where(CategoryRealm.class).findAll().size());
        assertEquals(8, realm.where(TvLinkRealm.class).findAll().size());
        assertEquals(1, realm.where(UrlInfo.class).equalTo("key", AppConstants.hideDivUrlKey).findAll().size());
    }

    @Test
    public void storeFileFollowsTheTimeSwitch() {
        CategoryRealm category = new CategoryRealm();
        category.setId(1);
        Realm realm = RealmProvider.getRealm(app);
        // copyToRealmOrUpdate writes, or replaces, the category with id 1 in the store file
        // currently in use.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(Collections.singletonList(category)));
        assertEquals(1, RealmProvider.getRealm(app).where(CategoryRealm.class).findAll().size());

        prefs.putBoolean(SyncPreferenceKeys.changeTimeEnabledKey, true);
        // With the time switch on, getRealm opens a different file, which starts empty.
        assertEquals(0, RealmProvider.getRealm(app).where(CategoryRealm.class).findAll().size());
        // getRealm stored this stamp when it switched files; it serves as the current time in
        // milliseconds below.
        long now = prefs.getLong(SyncPreferenceKeys.changeTimeValueKey);
        // With syncOnce set, a stamp 120 hours old is left unchanged by getRealm.
        prefs.putBoolean(SyncPreferenceKeys.syncOnceKey, true);
        long stamp = now - TimeUnit.HOURS.toMillis(120);
        prefs.putLong(SyncPreferenceKeys.changeTimeValueKey, stamp);
        RealmProvider.getRealm(app);
        assertEquals(stamp, prefs.getLong(SyncPreferenceKeys.changeTimeValueKey));
        // One hour older, at 121 hours, getRealm replaces the stamp with the current time, so the
        // limit lies between these two ages.
        prefs.putLong(SyncPreferenceKeys.changeTimeValueKey, stamp - TimeUnit.HOURS.toMillis(1));
        RealmProvider.getRealm(app);
        assertTrue(prefs.getLong(SyncPreferenceKeys.changeTimeValueKey) >= now);
    }

    @Test
    public void emptySearchShowsAllMatchesAgain() throws Exception {
        ArrayList<Match> matches = new ArrayList<>();
        for (String title : new String[]{"Arsenal", "Chelsea"}) {
            Match match = new Match();
            match.setTitle(title);
            matches.add(match);
        }
        MatchAdapter adapter = new MatchAdapter(app, R.layout.gridview_item, matches);
        // "SEN" matches "Arsenal" but not "Chelsea", so the filter ignores case and leaves 1 item.
        adapter.getFilter().filter("SEN");
        // Filter.filter works off the calling thread and publishes on the main looper, hence the
        // wait.
        Harness.idleUntil(() -> adapter.getCount() == 1);
        // An empty query must bring back both matches rather than keep the last result.
        adapter.getFilter().filter("");
        Harness.idleUntil(() -> adapter.getCount() == 2);
    }
}
