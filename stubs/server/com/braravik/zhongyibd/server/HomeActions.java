// Stand-in backend: the home dashboard and the nearby-order pool.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class HomeActions {

    static void register(StubServer server) {
        Store store = server.store;
        server.on("Index", request -> {
            JSONObject doctor = request.doctor;
            JSONObject home = Store.pick(doctor, "uid", "avatar", "full_name", "title", "money", "level",
                    "all_integral", "ceiling", "identity_verify", "experience_verify", "organization_verify", "phone");
            home.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            int unread = 0;
            for (Object item : store.list("messages")) {
                JSONObject message = (JSONObject) item;
                if (doctor.getString("uid").equals(message.getString("doctor_id")) && !message.getBooleanValue("read")) {
                    unread++;
                }
            }
            home.put("read_count", unread);
            return StubServer.Reply.ok("获取成功", home);
        });
        server.on("QiangDan", request -> {
            JSONObject doctor = request.doctor;
            if (!"1".equals(request.get("stop_order"))) {
                doctor.put("taking_orders", false);
                return StubServer.Reply.fail("停止接单成功");
            }
            doctor.put("taking_orders", true);
            JSONArray pool = new JSONArray();
            for (Object item : store.list("orders")) {
                JSONObject order = (JSONObject) item;
                if ("open".equals(order.getString("status"))) {
                    pool.add(row(order, doctor));
                }
            }
            pool.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
            return StubServer.Reply.ok("获取成功", pool);
        });
        server.on("ClickOrder", request -> {
            JSONObject order = store.find("orders", "order_id", request.get("order_id"));
            if (order == null) {
                return StubServer.Reply.fail("订单不存在");
            }
            if (!"open".equals(order.getString("status"))) {
                return StubServer.Reply.fail("该订单已被抢");
            }
            order.put("status", "accepted");
            order.put("doctor_id", request.doctor.getString("uid"));
            return StubServer.Reply.ok("接单成功", null);
        });
    }

    /** An order as the order lists show it, with the distance from the doctor. */
    static JSONObject row(JSONObject order, JSONObject doctor) {
        JSONObject row = Store.pick(order, "order_id", "sub_date", "sub_time", "detail_name", "address",
                "serice_name", "amount", "reward");
        row.put("distance", Store.distanceKm(doctor, order));
        return row;
    }
}
