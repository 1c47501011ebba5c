package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** The stand-in server's rules behind the home screen, through its dispatch. */
public class StubServerTest {

    private static final String PHONE = "13800138000";

    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.load(new File(StubServer.DATA_FILE)));
        token = server.store.issueToken(server.store.find("doctors", "phone", PHONE));
    }

    private StubServer.Reply call(String action, String... fields) {
        StubServer.Request request = new StubServer.Request();
        for (int i = 0; i < fields.length; i += 2) {
            request.fields.put(fields[i], fields[i + 1]);
        }
        return server.dispatch(action, request);
    }

    @Test
    public void loginCodeMustMatchAndIsSingleUse() {
        String code = (String) call("sendcode", "mobile", PHONE).data;
        assertEquals(0, call("doclogin", "mobile", PHONE, "verify_code", "wrong").state);
        assertEquals(1, call("doclogin", "mobile", PHONE, "verify_code", code).state);
        assertEquals(0, call("doclogin", "mobile", PHONE, "verify_code", code).state);
    }

    @Test
    public void protectedActionsNeedAKnownToken() {
        assertEquals(StubServer.STATE_TOKEN_INVALID, call("Index").state);
        assertEquals(StubServer.STATE_TOKEN_INVALID, call("QiangDan", "token", "unknown").state);
    }

    @Test
    public void poolHoldsOpenOrdersNearestFirstFromPostedLocation() {
        JSONArray pool = (JSONArray) call("QiangDan", "token", token, "stop_order", "1",
                "latitude", "40.0389", "longitude", "116.4343").data;
        assertEquals(3, pool.size());
        assertEquals("3001", pool.getJSONObject(0).getString("order_id"));
        assertEquals(11.1, pool.getJSONObject(0).getDoubleValue("distance"), 0);
        assertEquals("3003", pool.getJSONObject(1).getString("order_id"));
        assertEquals(0, call("QiangDan", "token", token, "stop_order", "0").state);
    }

    @Test
    public void anOrderIsTakenOnlyOnce() {
        assertEquals(1, call("ClickOrder", "token", token, "order_id", "3001").state);
        assertEquals("1001", server.store.find("orders", "order_id", "3001").getString("doctor_id"));
        assertEquals("该订单已被抢", call("ClickOrder", "token", token, "order_id", "3001").message);
    }

    @Test
    public void versionReportsOnlyANewerRecord() {
        assertEquals("1.0", ((JSONObject) call("Version", "version", "0.9").data).getString("version"));
        assertEquals(0, call("Version", "version", "1.0").state);
        assertEquals(0, call("Version", "version", "1.0.1").state);
    }
}
