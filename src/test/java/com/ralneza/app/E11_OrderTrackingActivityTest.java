/*
 * Submits an order for the seeded user, opens E11 with its order number and reads the URL its
 * WebView was asked to load. It then fetches that page itself and checks that it contains the
 * order number and the expected status text. Submitting an order changes the cart, so a cart
 * snapshot is taken before each test and restored after it.
 */
package com.ralneza.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * E11 opens the order's tracking page (a signed GET page of the server).
 */
@RunWith(RobolectricTestRunner.class)
public class E11_OrderTrackingActivityTest {

    private CartFixture.Snapshot saved;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The snapshot is taken before the test signs in and orders, so restore brings back the
        // cart as it was.
        saved = new CartFixture.Snapshot(CartFixture.seededUid());
    }

    @After
    public void tearDown() {
        saved.restore();
        TestSupport.reset();
    }

    @Test
    public void trackingPageShowsTheOrder() throws Exception {
        // submitOrder returns the new order's number, which E11 receives as order_sn.
        String sn = OrderFixture.submitOrder(TestSupport.signInSeededUser());

        Intent intent = new Intent(TestSupport.app(), E11_OrderTrackingActivity.class);
        intent.putExtra("order_sn", sn);
        E11_OrderTrackingActivity tracking = TestSupport.launch(E11_OrderTrackingActivity.class, intent);
        // Robolectric records the URL passed to loadUrl, even though nothing is rendered.
        String url = shadowOf((WebView) tracking.findViewById(R.id.e11_order_track_webview)).getLastLoadedUrl();

        // the WebView does not load pages here, so the page is fetched from the URL it was given,
        // with "|" escaped as a browser sends it
        String html;
        try (InputStream in = new URL(url.replace("|", "%7C")).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // With the "\\A" delimiter, next() returns the whole stream as a single token.
            html = s.useDelimiter("\\A").next();
        }
        assertTrue(html, html.contains(sn));
        assertTrue(html, html.contains("待付款"));
    }
}
