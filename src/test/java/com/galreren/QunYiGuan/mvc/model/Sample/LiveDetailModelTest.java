/*
 * Checks that LiveDetailModel.post sends the id as liveActivityId in a JSON body to
 * /liveActivity/toDetail. It also checks that the reply is read into a ResultBean whose data
 * arrives as a map. The server answer is queued before the call, and blockingFirst waits for the
 * single result.
 */
package com.galreren.QunYiGuan.mvc.model.Sample;

import static org.junit.Assert.assertEquals;

import com.galreren.QunYiGuan.ServerTest;
import com.galreren.QunYiGuan.entity.ResultBean;


import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveDetailModelTest extends ServerTest {

    @Test
    public void postsTheIdAndReadsTheResult() throws Exception {
        answer("{\"status\":\"200\",\"msg\":\"ok\",\"data\":{\"liveActivityId\":\"7\",\"name\":\"春节庙会\"}}");
        ResultBean result = new LiveDetailModel().post("7").blockingFirst();
        assertEquals("200", result.getStatus());
        assertEquals("春节庙会", ((Map<?, ?>) result.getData()).get("name"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/liveActivity/toDetail", request.getPath());
        assertEquals("7", new JSONObject(request.getBody().readUtf8()).getString("liveActivityId"));
    }
}
