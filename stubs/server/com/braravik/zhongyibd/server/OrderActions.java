// Stand-in backend: the doctor's order lists and the order lifecycle after the home pool. An order
// moves open -> accepted (ClickOrder) or assigned -> accepted (ClickAssigned), then accepted ->
// treating (ClickTreatment) -> done (ClickTreatment1). "waiting" (taken, the user has yet to
// confirm) and "failed" (the user turned the doctor down) are set on the user's side, which this
// stand-in does not have: such orders come from the data file.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class OrderActions {

    static void register(StubServer server) {
        Store store = server.store;
        server.on("OrderAssigned", request -> page(request, rows(store, request, "assigned")));
        server.on("OrderState", request -> page(request,
                rows(store, request, "waiting", "failed", "accepted", "treating", "done")));
        server.on("GrabSingle", request -> {
            if ("2".equals(request.get("status"))) {
                return page(request, rows(store, request, "accepted", "treating"));
            }
            if ("3".equals(request.get("status"))) {
                return page(request, rows(store, request, "done"));
            }
            return StubServer.Reply.fail("订单状态有误");
        });
        server.on("ClickAssigned", request -> move(store, request, "assigned", "accepted") == null
                ? StubServer.Reply.fail("该订单已失效") : StubServer.Reply.ok("接单成功", null));
        server.on("ClickTreatment", request -> {
            JSONObject order = move(store, request, "accepted", "treating");
            if (order == null) {
                return StubServer.Reply.fail("该订单无法开始诊疗");
            }
            order.put("treatment_start", System.currentTimeMillis());
            JSONObject treatment = new JSONObject(true);
            treatment.put("treatment_type", 1);
            treatment.put("treatment_time", secondsLeft(store, order));
            return StubServer.Reply.ok("开始诊疗", treatment);
        });
        server.on("ClickTreatment1", request -> {
            JSONObject order = move(store, request, "treating", "done");
            if (order == null) {
                return StubServer.Reply.fail("该订单不在诊疗中");
            }
            order.put("done_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return StubServer.Reply.ok("诊疗已结束", null);
        });
    }

    /** The request's order if it is the doctor's and in state from, moved to state to; else null. */
    private static JSONObject move(Store store, StubServer.Request request, String from, String to) {
        JSONObject order = store.find("orders", "order_id", request.get("order_id"));
        if (order == null || !from.equals(order.getString("status"))
                || !request.doctor.getString("uid").equals(order.getString("doctor_id"))) {
            return null;
        }
        order.put("status", to);
        return order;
    }

    /** Seconds of a started treatment still to run (treatment_minutes long); 0 once it is over. */
    private static long secondsLeft(Store store, JSONObject order) {
        long end = order.getLongValue("treatment_start") + store.root.getLongValue("treatment_minutes") * 60000;
        return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    /** The doctor's orders in the given states, as rows with the patient and the treatment state. */
    private static JSONArray rows(Store store, StubServer.Request request, String... states) {
        JSONArray rows = new JSONArray();
        for (Object item : store.list("orders")) {
            JSONObject order = (JSONObject) item;
            String status = order.getString("status");
            if (!request.doctor.getString("uid").equals(order.getString("doctor_id"))
                    || !Arrays.asList(states).contains(status)) {
                continue;
            }
            JSONObject row = HomeActions.row(order, request.doctor);
            JSONObject patient = store.find("patients", "id", order.getString("patient_id"));
            row.put("name", patient.get("name"));
            row.put("user_name", patient.get("name"));
            row.put("order_tel", patient.get("phone"));
            long left = "treating".equals(status) ? secondsLeft(store, order) : 0;
            row.put("treatment_type", "treating".equals(status) ? left > 0 ? 1 : 2 : 0);
            row.put("treatment_time", left);
            // type as the taken-orders list reads it (2 waiting, 4 failed) and the done list (1 has a case record)
            row.put("type", "waiting".equals(status) ? "2" : "failed".equals(status) ? "4"
                    : order.containsKey("case") ? "1" : "3");
            rows.add(row);
        }
        return rows;
    }

    /** The request's page of the rows; past the end it is empty. */
    private static StubServer.Reply page(StubServer.Request request, JSONArray rows) {
        return StubServer.Reply.ok("获取成功", new JSONArray(request.page(rows)));
    }
}
