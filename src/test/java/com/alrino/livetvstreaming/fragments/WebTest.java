/*
 * Tests WebviewFragment hosted in GeneralActivity, which takes its fragment from the static
 * GeneralActivity.currentFragment, so each test sets that field before building the activity. They
 * check that the URL is loaded, that a javascript: URL hiding page elements is run when the page
 * finishes, how back presses move through history before closing, that recreation works with the
 * field cleared, and that an empty URL is refused with a toast.
 */
package com.alrino.livetvstreaming.fragments;

import com.alrino.livetvstreaming.Harness;
import com.alrino.livetvstreaming.activity.GeneralActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void setUp() throws Exception {
        Harness.startServer();
        Harness.sync(RuntimeEnvironment.getApplication());
    }

    private GeneralActivity open(String url) {
        // The field must be set before build, because the activity reads it while starting.
        GeneralActivity.currentFragment = WebviewFragment.newInstance(url);
        return Robolectric.buildActivity(GeneralActivity.class).setup().get();
    }

    @Test
    public void webScreenLoadsTheUrlHidesTheListedElementsAndStepsBack() {
        String url = "https://news.tvservice.example/live";
        GeneralActivity activity = open(url);
        WebviewFragment page = (WebviewFragment) GeneralActivity.currentFragment;
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());

        // ShadowWebView loads nothing, so onPageFinished is called by hand. The last load must
        // then be a javascript: URL that looks up the 'footer' element.
        web.getWebViewClient().onPageFinished(page.webView, url);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(web.getLastLoadedUrl().contains("getElementById('footer')"));

        // With history, back calls goBack once and keeps the activity; without history, back
        // finishes it.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webScreenSurvivesRecreation() {
        GeneralActivity.currentFragment = WebviewFragment.newInstance("https://news.tvservice.example/live");
        ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
        GeneralActivity.currentFragment = null; // as after a process restore
        // The recreated activity must come back from its saved state instead of finishing for lack
        // of a fragment.
        assertFalse(controller.recreate().get().isFinishing());
    }

    @Test
    public void emptyUrlIsNotLoaded() {
        // An empty URL loads nothing, so the last loaded URL stays null, and the user gets the
        // sync toast.
        WebviewFragment page = WebviewFragment.newInstance("");
        GeneralActivity.currentFragment = page;
        Robolectric.buildActivity(GeneralActivity.class).setup();
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Sorry! Unable to load URL. Please Sync and try again.", ShadowToast.getTextOfLatestToast());
    }
}
