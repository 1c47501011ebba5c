package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stand-in server's order lifecycle and order lists, through its dispatch. */
public class OrderActionsTest extends ServerRulesTest {

    private String status(String orderId) {
        return order(orderId).getString("status");
    }

    private JSONObject order(String orderId) {
        return server.store.find("orders", "order_id", orderId);
    }

    private List<String> ids(String action, String... fields) {
        List<String> ids = new ArrayList<>();
        for (Object row : (JSONArray) call(action, fields).data) {
            ids.add(((JSONObject) row).getString("order_id"));
        }
        return ids;
    }

    private JSONObject row(String orderId, String action, String... fields) {
        for (Object row : (JSONArray) call(action, fields).data) {
            if (orderId.equals(((JSONObject) row).getString("order_id"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    @Test
    public void eachActionMovesAnOrderOnlyFromItsStateAndOnlyForItsDoctor() {
        assertEquals("该订单无法开始诊疗", call("ClickTreatment", "order_id", "3005").message);
        assertEquals("该订单不在诊疗中", call("ClickTreatment1", "order_id", "3005").message);
        assertEquals(1, call("ClickAssigned", "order_id", "3005").state);
        assertEquals("accepted", status("3005"));
        assertEquals("该订单已失效", call("ClickAssigned", "order_id", "3005").message);
        assertEquals(0, call("ClickTreatment1", "order_id", "3005").state);

        JSONObject started = (JSONObject) call("ClickTreatment", "order_id", "3005").data;
        assertEquals("treating", status("3005"));
        assertEquals(1, started.getIntValue("treatment_type"));
        assertEquals(45 * 60, started.getLongValue("treatment_time"));
        assertEquals(0, call("ClickTreatment", "order_id", "3005").state);

        assertEquals(1, call("ClickTreatment1", "order_id", "3005").state);
        assertEquals("done", status("3005"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), order("3005").getString("done_date"));
        assertEquals(0, call("ClickTreatment1", "order_id", "3005").state);

        // another doctor's accepted order, an order of the pool, a waiting one, none at all
        assertEquals(0, call("ClickTreatment", "order_id", "3004").state);
        assertEquals(0, call("ClickAssigned", "order_id", "3001").state);
        assertEquals(0, call("ClickTreatment", "order_id", "3102").state);
        assertEquals(0, call("ClickAssigned").state);
        assertEquals("open", status("3001"));
        assertEquals("waiting", status("3102"));
    }

    @Test
    public void listsHoldTheDoctorsOrdersByState() {
        assertEquals(List.of("3005", "3101"), ids("OrderAssigned", "page", "1"));
        assertEquals(List.of("3104"), ids("GrabSingle", "status", "2", "page", "1"));
        assertEquals(List.of("3105"), ids("GrabSingle", "status", "3", "page", "1"));
        assertEquals(List.of("3102", "3103", "3104", "3105"), ids("OrderState", "page", "1"));
        assertEquals("订单状态有误", call("GrabSingle", "status", "1").message);

        call("ClickOrder", "order_id", "3001");
        call("ClickAssigned", "order_id", "3005");
        assertEquals(List.of("3101"), ids("OrderAssigned", "page", "1"));
        assertEquals(List.of("3001", "3005", "3104"), ids("GrabSingle", "status", "2", "page", "1"));
        assertEquals(List.of("3001", "3005", "3102", "3103", "3104", "3105"), ids("OrderState", "page", "1"));
        assertEquals("3", row("3001", "OrderState").getString("type"));
        assertEquals("2", row("3102", "OrderState").getString("type"));
        assertEquals("4", row("3103", "OrderState").getString("type"));
    }

    @Test
    public void treatmentStateFollowsTheClockAndDoneRowsTellACaseRecord() {
        JSONObject accepted = row("3104", "GrabSingle", "status", "2");
        assertEquals("孙丽华", accepted.getString("name"));
        assertEquals("13700137003", accepted.getString("order_tel"));
        assertEquals(0, accepted.getIntValue("treatment_type"));

        call("ClickTreatment", "order_id", "3104");
        order("3104").put("treatment_start", System.currentTimeMillis() - 30 * 60000);
        JSONObject treating = row("3104", "GrabSingle", "status", "2");
        assertEquals(1, treating.getIntValue("treatment_type"));
        assertTrue(Math.abs(15 * 60 - treating.getLongValue("treatment_time")) <= 1);
        order("3104").put("treatment_start", System.currentTimeMillis() - 46 * 60000);
        treating = row("3104", "GrabSingle", "status", "2");
        assertEquals(2, treating.getIntValue("treatment_type"));
        assertEquals(0, treating.getLongValue("treatment_time"));

        call("ClickTreatment1", "order_id", "3104");
        order("3104").put("case", new JSONObject());
        assertEquals("1", row("3104", "GrabSingle", "status", "3").getString("type"));
        assertEquals("3", row("3105", "GrabSingle", "status", "3").getString("type"));
        assertEquals("赵建国", row("3105", "GrabSingle", "status", "3").getString("user_name"));
    }

    @Test
    public void listsArePagedByTen() {
        for (int i = 0; i < 11; i++) {
            server.store.list("orders").add(((JSONObject) order("3101").clone()).fluentPut("order_id", "9" + i));
        }
        assertEquals(10, ids("OrderAssigned", "page", "1").size());
        assertEquals(List.of("98", "99", "910"), ids("OrderAssigned", "page", "2"));
        assertEquals(1, call("OrderAssigned", "page", "3").state);
        assertEquals(List.of(), ids("OrderAssigned", "page", "3"));
    }
}
