package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** The stand-in server's rules behind income and the doctor-management lists, through its dispatch. */
public class ProfileActionsTest extends ServerRulesTest {

    private String ids(String action, String... fields) {
        StringBuilder ids = new StringBuilder();
        for (Object row : (JSONArray) call(action, fields).data) {
            ids.append(((JSONObject) row).getString("id")).append(' ');
        }
        return ids.toString().trim();
    }

    private void order(String doctor, String status, String amount, String doneDate) {
        server.store.list("orders").add(new JSONObject().fluentPut("doctor_id", doctor).fluentPut("status", status)
                .fluentPut("amount", amount).fluentPut("reward", "10").fluentPut("done_date", doneDate));
    }

    @Test
    public void incomeOfAMonthSumsTheDoctorsDoneOrdersByDoneDay() {
        server.store.list("orders").removeIf(o -> "1001".equals(((JSONObject) o).getString("doctor_id")));
        order("1001", "done", "200", "2026-11-20");
        order("1001", "done", "880.5", "2026-11-27");
        order("1001", "done", "300", "2026-12-02");
        order("1001", "accepted", "300", null);
        order("1001", "assigned", "300", null);
        order("1002", "done", "500", "2026-11-05");
        JSONObject november = (JSONObject) call("Broken", "date_ym", "2026-11").data;
        assertEquals("1100.50", november.getString("income_total"));
        assertEquals("1410.50", november.getString("total_revenue"));
        assertEquals(80, november.getIntValue("order_rate"));
        JSONArray days = november.getJSONArray("day_money");
        assertEquals(30, days.size());
        assertEquals("0.00 210.00 890.50", days.get(4) + " " + days.get(19) + " " + days.get(26));
        assertEquals("月份格式错误", call("Broken", "date_ym", "2026-13").message);
    }

    @Test
    public void signedAndUnsignedListsAreSplitAndTheBdDoctorsOwn() {
        assertEquals("5002 5001", ids("signcontract", "type", "1", "page", "1"));
        assertEquals("5003", ids("signcontract", "type", "0", "page", "1"));
        assertEquals("", ids("signcontract", "type", "1", "page", "2"));

        token = server.store.issueToken(server.store.find("doctors", "uid", "1002"));
        assertEquals("", ids("signcontract", "type", "1", "page", "1"));
        assertEquals("医生不存在", call("doctorinformation", "doctor_id", "5001").message);
    }

    @Test
    public void searchFindsPartOfTheNameWithinOneList() {
        assertEquals("5001", ids("searchdoctor", "type", "1", "name", "王"));
        assertEquals("5003", ids("searchdoctor", "type", "0", "name", "王"));
        assertEquals("5002", ids("searchdoctor", "type", "1", "name", "静"));
        assertEquals("", ids("searchdoctor", "type", "1", "name", "李"));
    }
}
