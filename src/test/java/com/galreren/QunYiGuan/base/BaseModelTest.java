/*
 * Covers three things: BaseModel's JSON and map helpers, that a removed BaseFragment unsubscribes
 * its requests, and that connectionStop ends a request the server never answers. The class extends
 * ServerTest, so every request goes to a MockWebServer. Io work runs on the calling thread unless
 * a test resets the RxJava hooks.
 */
package com.galreren.QunYiGuan.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galreren.QunYiGuan.ServerTest;
import com.galreren.QunYiGuan.entity.ResultBean;
import com.galreren.QunYiGuan.mvc.model.Sample.LiveDetailModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest extends ServerTest {

    @Test
    public void helpersReadJsonFormatNumbersAndSkipNulls() throws Exception {
        BaseModel model = new BaseModel();
        JSONObject json = new JSONObject("{\"a\":\"x\",\"n\":null}");
        assertEquals("x", model.getString(json, "a"));
        // A JSON null and a missing key both give an empty string, while a null object gives null.
        assertEquals("", model.getString(json, "n"));
        assertEquals("", model.getString(json, "missing"));
        assertNull(model.getString(null, "a"));
        // getInteger keeps the part before the dot and pads a single digit to two, so 7.9 gives 07
        // and 12.3 gives 12. The text null gives 0.
        assertEquals("07", model.getInteger("7.9"));
        assertEquals("12", model.getInteger("12.3"));
        assertEquals("0", model.getInteger("null"));
        Map<String, String> map = new HashMap<>();
        // The null value is skipped and the empty string is stored, which leaves exactly one
        // entry.
        model.putMap(map, "k", null);
        model.putMap(map, "e", "");
        assertEquals(1, map.size());
    }

    /**
     * The view callbacks are empty, so only the fragment's request lifecycle is under test.
     */
    public static class ListFragment extends BaseFragment {
        public void showProgress(String requestTag) {}
        public void hideProgress(String requestTag) {}
        public void loadDataError(Throwable e, String requestTag) {}
        public void loadDataSuccess(Object response, String requestTag) {}
    }

    @Test
    public void aDestroyedFragmentDropsItsRunningRequests() {
        BaseFragment fragment = new ListFragment();
        FragmentManager fragments = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        fragments.beginTransaction().add(fragment, "list").commitNow();
        // A PublishProcessor never completes on its own, so its subscriber state shows whether the
        // fragment still holds the request.
        PublishProcessor<Object> request = PublishProcessor.create();
        fragment.requestNetWorkData(request, "list");
        assertTrue(request.hasSubscribers());
        // Removing the fragment with commitNow takes it through destruction synchronously, and
        // after that the subscription must be gone.
        fragments.beginTransaction().remove(fragment).commitNow();
        assertFalse(request.hasSubscribers());
    }

    @Test
    public void connectionStopCancelsARunningRequest() throws InterruptedException {
        // Undoes ServerTest's trampoline hook so the request runs on a real io thread. Otherwise
        // subscribing would block this thread, and connectionStop could not be called while the
        // call hangs.
        RxJavaPlugins.reset();
        // NO_RESPONSE makes the server take the request and never reply, so the call stays open.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        LiveDetailModel model = new LiveDetailModel();
        TestSubscriber<ResultBean> running = model.post("7").subscribeOn(Schedulers.io()).test();
        // Waiting until the server has received the request makes sure the call is in flight
        // before it is cancelled.
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
        model.connectionStop();
        // Five seconds is under the 10 s read timeout, so ending in time shows the cancel ended
        // the call. OkHttp reports a cancelled call as an IOException.
        assertTrue("ended before OkHttp's 10 s read timeout", running.awaitTerminalEvent(5, TimeUnit.SECONDS));
        running.assertError(IOException.class);
    }
}
