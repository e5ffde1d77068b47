package com.telnovan.netlib.api;

import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.store.SpUtil;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A14: the login session is stored encoded, sent as the token header, refreshed and dropped on 401. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final MockWebServer mServer = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
        NetConfig.getInstance().setUserInfo(null);
    }

    private static void login(String token) {
        UserInfo user = CommonUtil.fromJsonStr(UserInfo.class, "{\"token\":\"" + token + "\",\"nickname\":\"飞手\"}");
        NetConfig.getInstance().setUserInfo(user);
    }

    @Test
    public void storedUserIsEncodedAndReadBack() {
        login("t-1");
        String stored = SpUtil.getString("user_info", null);
        assertFalse(stored.contains("t-1"));
        assertEquals("飞手", CommonUtil.fromJsonStr(UserInfo.class, CommonUtil.decryptStr(stored)).getNickname());
        assertEquals("t-1", NetConfig.getInstance().getToken());
    }

    @Test
    public void tokenHeaderIsSentRefreshedAndClearedOn401() throws Exception {
        mServer.enqueue(new MockResponse().setBody("{}").addHeader("token", "t-2"));
        mServer.enqueue(new MockResponse().setResponseCode(401));
        login("t-1");
        OkHttpClient client = BaseApi.getClient();

        client.newCall(new Request.Builder().url(mServer.url("/a")).build()).execute().close();
        assertEquals("t-1", mServer.takeRequest().getHeader("token"));
        assertEquals("t-2", NetConfig.getInstance().getToken());
        assertEquals("t-2", CommonUtil.fromJsonStr(UserInfo.class,
                CommonUtil.decryptStr(SpUtil.getString("user_info", null))).getToken());

        client.newCall(new Request.Builder().url(mServer.url("/b")).build()).execute().close();
        assertEquals("t-2", mServer.takeRequest().getHeader("token"));
        assertNull(NetConfig.getInstance().getToken());
    }
}
