/*
 * Logs a user in, opens the main screen and taps the fifth tab's order entry. It checks that the
 * web view starts on the H5 order-record URL and loads it. It then plays the page's bridge calls
 * against the view: token, city, version, user info and launchWebView, and then location with a
 * stubbed fix and with a failed one. Last, after a page from another host is loaded, it checks
 * that the token and the user profile are withheld. Each reply lands in answer[0] and is parsed
 * right after its call.
 */
package com.mitetra.mkllovehome.web;

import org.junit.After;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mitetra.agreement.AgreementManager;
import com.mitetra.mkllovehome.R;
import com.mitetra.mkllovehome.TestHost;
import com.mitetra.mkllovehome.activitys.CommonWebViewActivity;
import com.mitetra.mkllovehome.activitys.MainActivity;
import com.mitetra.mkllovehome.activitys.UpdateGuideActivity;
import com.mitetra.mkllovehome.constant.ConstantValue;
import com.mitetra.mkllovehome.constant.URLConstant;
import com.mitetra.mkllovehome.util.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An H5 entry of the "me" tab opens the web view on its page, and the page's bridge calls get the app's answers. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @After
    public void closeScreens() {
        TestHost.closeScreens();
    }


    @Test
    public void meTabEntryOpensThePageAndTheBridgeAnswers() throws Exception {
        TestHost.backend();
        // Records the current update-guide version as already shown before the main screen opens.
        SharedPreferenceUtils.setInt(ConstantValue.UPDATE_GUIDE_VERSION, UpdateGuideActivity.nowGuideVersion);
        AgreementManager.getInstance().getAgreementService().agreeSuccess(RuntimeEnvironment.getApplication());
        TestHost.login("13916000001");
        MainActivity main = TestHost.open(MainActivity.class, null);
        ViewGroup root = main.findViewById(R.id.fatherContain);
        // Finds the tab layout among the root's children and clicks the view at index 4 (the
        // fifth) inside its first child.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tabLayout) {
                ((ViewGroup) ((ViewGroup) root.getChildAt(i)).getChildAt(0)).getChildAt(4).performClick();
            }
        }
        // Idles so the tab switch settles before rl_me_order is looked up and clicked.
        TestHost.idleFor(300);
        main.findViewById(R.id.rl_me_order).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(URLConstant.H5_ORDER_RECORD, page.getStringExtra("URL"));

        CommonWebViewActivity web = TestHost.open(CommonWebViewActivity.class, page);
        BridgeWebView view = web.findViewById(R.id.fragment_common_webview_webview);
        // The activity loads the intent's URL extra into the bridge view.
        assertEquals(URLConstant.H5_ORDER_RECORD, shadowOf(view).getLastLoadedUrl());
        String[] answer = new String[1];
        // The reply is read straight after the call, with no idling.
        view.handlerMessage("deviceBaseGetToken", "", data -> answer[0] = data);
        assertEquals(ConstantValue.ACCESS_TOKEN, new JSONObject(answer[0]).getString("token"));
        view.handlerMessage("deviceBaseCityCode", "", data -> answer[0] = data);
        assertEquals(ConstantValue.CITY_NAME, new JSONObject(answer[0]).getString("cityName"));
        view.handlerMessage("device.base.getVersion", "", data -> answer[0] = data);
        assertEquals("3.2.1", new JSONObject(answer[0]).getString("appVersion"));
        view.handlerMessage("getUserInfo", "", data -> answer[0] = data);
        // isLogin is 1 because a user was logged in at the start.
        assertEquals(1, new JSONObject(answer[0]).getInt("isLogin"));
        view.handlerMessage("launchWebView", "{\"url\":\"http://127.0.0.1/out\"}", data -> answer[0] = data);
        // launchWebView passes the url on as the data of the next started intent.
        assertEquals("http://127.0.0.1/out", shadowOf(web).getNextStartedActivity().getDataString());

        // the page's location: a fix with its city, a failed fix as no position
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location granted and GPS on, the stubbed client reports its default fix of
        // 31.2304, 121.4737; the nearest place in the POI list gives the city.
        shadowOf(web.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        view.handlerMessage("getLocation", "", data -> answer[0] = data);
        // The stub posts its fix to the main looper, so the reply exists only after idling.
        TestHost.idleFor(300);
        assertEquals("上海市", new JSONObject(answer[0]).getString("city"));
        // 62 is none of the four result types BDLocation defines (61, 65, 66, 161), and this fix
        // is answered as the zero position below.
        System.setProperty("stub.location.type", "62");
        view.handlerMessage("getLocation", "", data -> answer[0] = data);
        TestHost.idleFor(300);
        // The property is cleared before the assertion, so a failure cannot leave it set for later
        // tests.
        System.clearProperty("stub.location.type");
        assertEquals("{\"longitude\":0,\"latitude\":0}", answer[0]);

        // a page of another host gets neither the token nor the login profile
        view.loadUrl("https://other.example/page");
        view.handlerMessage("deviceBaseGetToken", "", data -> answer[0] = data);
        // The page's host now differs, so the reply carries no token key.
        assertFalse(new JSONObject(answer[0]).has("token"));
        view.handlerMessage("getUserInfo", "", data -> answer[0] = data);
        assertFalse(new JSONObject(answer[0]).has("userInfo"));
    }
}
