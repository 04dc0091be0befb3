/*
 * Opens ShareActivity with a ShareInfoBean holding a title, a link and an image URI, then checks
 * its rows. With no image, the wx_hy_rv row shares at once and writes a 96 px wide thumbnail to
 * fileName_adverImg in the external cache. The wx_pyq_rv row first loads the image from the bean
 * URL off the MockWebServer and writes a 500 px wide file. The cancel row finishes the activity,
 * whose window has the translucent status flag.
 */
package com.galreren.QunYiGuan.mvc.view.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.WindowManager;

import com.galreren.QunYiGuan.R;
import com.galreren.QunYiGuan.ServerTest;
import com.galreren.QunYiGuan.entity.ShareInfoBean;

import java.io.File;
import java.io.InputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends ServerTest {

    /**
     * Passes the bean under the same bean extra that the web screen uses when it starts sharing.
     */
    private ShareActivity open(String imageUri) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setImageUri(imageUri);
        bean.setTitle("展览");
        bean.setLink("http://localhost/detail");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void wechatRowSharesTheLogoWhenThereIsNoImage() {
        ShareActivity activity = open("");
        activity.findViewById(R.id.wx_hy_rv).performClick();
        // The share result is posted to the main looper, so the looper is idled before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        File thumbnail = new File(activity.getExternalCacheDir(), "fileName_adverImg");
        assertEquals(96, BitmapFactory.decodeFile(thumbnail.getPath()).getWidth());
    }

    @Test
    public void momentsRowSharesTheImageLoadedFromTheBeanUrl() throws Exception {
        InputStream image = RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.app_nonetwork);
        // Serves a raw image resource as the body behind the image URL.
        server.enqueue(new MockResponse().setBody(new Buffer().readFrom(image)));
        ShareActivity activity = open(server.url("/image.png").toString());
        activity.findViewById(R.id.wx_pyq_rv).performClick();
        // The image loads on another thread, so the loop sleeps and idles up to 200 times of 50
        // ms, about ten seconds, until a toast appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        File thumbnail = new File(activity.getExternalCacheDir(), "fileName_adverImg");
        // The width is 500 px here against 96 px in the no-image case, so the saved file shows
        // which bitmap was used for the thumbnail.
        assertEquals(500, BitmapFactory.decodeFile(thumbnail.getPath()).getWidth());
    }

    @Test
    public void cancelRowClosesTheTranslucentSheet() {
        ShareActivity activity = open("");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        activity.findViewById(R.id.cancel_rv).performClick();
        assertTrue(activity.isFinishing());
    }
}
