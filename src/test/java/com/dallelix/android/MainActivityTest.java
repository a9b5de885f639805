/*
 * Robolectric tests that drive MainActivity through the JavaScript interface it registers as
 * android, then check toasts, page calls, cache contents, payment intents and loaded URLs. JUnit
 * makes a new instance per test, so each test gets a fresh activity, with the WebView taken as the
 * first child of mainFrame. send idles the main looper so posted work finishes before assertions.
 */
package com.dallelix.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = (WebView) activity.mainFrame.getChildAt(0);

    void send(String text) throws Exception {
        Object android = shadowOf(webView).getJavascriptInterface("android");
        // The bridge is only typed as Object here, so its send(String) method is looked up and
        // invoked reflectively.
        android.getClass().getMethod("send", String.class).invoke(android, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void payResult(Intent request, String result) {
        // -1 is RESULT_OK; a null result delivers no data Intent at all.
        shadowOf(activity).receiveResult(request, -1, result == null ? null : new Intent().putExtra("pay_result", result));
    }

    @Test
    public void launchShowsBaseUrl() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertEquals(Util.baseUrl, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void testCommandCallsPage() throws Exception {
        send("{\"cmd\":\"test\",\"data\":\"hi\"}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script has the form receive(...), so substring(8, length - 1) strips the 8
        // characters of "receive(" and the closing parenthesis; comparing parsed objects ignores
        // key order.
        assertEquals(JSON.parseObject("{\"cmd\":\"test\",\"data\":\"hi\"}"), JSON.parseObject(js.substring(8, js.length() - 1)));
    }

    @Test
    public void toastCommand() throws Exception {
        send("{\"cmd\":\"toast\",\"data\":\"hello\"}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearcacheCommand() throws Exception {
        File sub = new File(activity.getCacheDir(), "sub");
        sub.mkdirs();
        new File(sub, "a").createNewFile();
        send("{\"cmd\":\"clearcache\"}");
        // Both the nested file and sub itself must be removed for the count to reach zero.
        assertEquals(0, activity.getCacheDir().list().length);
    }

    @Test
    public void payCommandAndResults() throws Exception {
        send("{\"cmd\":\"pay\",\"data\":\"TN1\"}");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("TN1", request.getStringExtra("tn"));
        assertEquals("00", request.getStringExtra("mode"));
        // Neither a missing data Intent nor one without pay_result may show a toast.
        payResult(request, null);
        shadowOf(activity).receiveResult(request, -1, new Intent());
        assertNull(ShadowToast.getTextOfLatestToast());
        payResult(request, "fail");
        assertEquals(" 支付失败！ ", ShadowToast.getTextOfLatestToast());
        payResult(request, "cancel");
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        // Neither fail nor cancel loads another page, so the last URL is still the start address.
        assertEquals(Util.baseUrl, shadowOf(webView).getLastLoadedUrl());
        payResult(request, "success");
        assertEquals(" 支付成功 ", ShadowToast.getTextOfLatestToast());
        // After success, draining the queued tasks and calling onStart must leave the user index
        // page loaded.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        activity.onStart();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/index/user/index.html"));
    }

    @Test
    public void backKeyFinishes() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyMessageIgnored() throws Exception {
        send("");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
