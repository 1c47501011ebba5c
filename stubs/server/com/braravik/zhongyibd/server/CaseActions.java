// Stand-in backend: the catalogues of the inquiry wizard and the case records kept on orders.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CaseActions {

    /** Request fields that are not part of a case. */
    private static final List<String> NOT_CASE = Arrays.asList("token", "latitude", "longitude", "version",
            "order_id", "k", "update");
    private static final String[] TIZHENG = {"name", "age", "height", "weight", "visits_water", "visits_try",
            "visits_mouth_feel", "visits_appetite", "mood", "sleep", "since_morning", "situation", "visits_bianci",
            "visits_bianzhi", "visits_paigan", "visits_output", "visits_time", "visits_feel"};
    private static final String[] WENZHEN = {"inspection_color", "inspection_tongue", "inspection_face", "hear_voice",
            "hear_language", "hear_breathing", "heart", "liver", "renal", "spleen", "lung", "life"};
    private static final String[] YIZHU = {"describe_txt", "describe_pic", "describe_recording", "analysis_txt",
            "analysis_pic", "analysis_recording", "advice_txt", "advice_pic", "advice_recording"};

    static void register(StubServer server) {
        Store store = server.store;
        server.on("Health", request -> {
            JSONArray questions = store.root.getJSONObject("health").getJSONArray(request.get("gender"));
            return questions == null ? StubServer.Reply.fail("请先选择性别") : StubServer.Reply.ok("获取成功", questions);
        });
        server.on("OrderBody", request -> StubServer.Reply.ok("获取成功", store.list("body")));
        server.on("OrderDiagnosis", request -> StubServer.Reply.ok("获取成功", store.list("diagnosis")));
        server.on("OrderCases", request -> {
            JSONObject order = ownOrder(store, request);
            if (order == null) {
                return StubServer.Reply.fail("订单不存在");
            }
            if (request.get("name") == null) {
                return StubServer.Reply.fail("请填写患者姓名");
            }
            if (request.get("gender") == null) {
                return StubServer.Reply.fail("请选择性别");
            }
            order.put("case", save(new JSONObject(true), request));
            return StubServer.Reply.ok("病例提交成功", null);
        });
        server.on("OrderNote", request -> {
            JSONObject order = ownOrder(store, request);
            if (order == null) {
                return StubServer.Reply.fail("订单不存在");
            }
            JSONObject record = order.getJSONObject("case");
            if (record == null) {
                JSONObject patient = store.find("patients", "id", order.getString("patient_id"));
                record = new JSONObject(true).fluentPut("name", patient.get("name"))
                        .fluentPut("gender", patient.get("gender")).fluentPut("age", patient.get("age"));
            }
            if ("2".equals(request.get("k"))) {
                order.put("case", save(record, request));
                return StubServer.Reply.ok("病例保存成功", null);
            }
            return StubServer.Reply.ok("获取成功", Store.pick(record, YIZHU).fluentPut("note_id", order.get("order_id"))
                    .fluentPut("user_name", record.get("name")).fluentPut("gender", record.get("gender"))
                    .fluentPut("age", record.get("age")));
        });
        server.on("OrderNoteShow", request -> {
            JSONObject order = ownOrder(store, request);
            JSONObject record = order == null ? null : order.getJSONObject("case");
            if (record == null) {
                return StubServer.Reply.fail(order == null ? "订单不存在" : "暂无病例");
            }
            JSONObject tizheng = Store.pick(record, TIZHENG)
                    .fluentPut("gender", "2".equals(record.getString("gender")) ? "女" : "男")
                    .fluentPut("constitution", constitution(store, record));
            JSONObject wenzhen = Store.pick(record, WENZHEN).fluentPut("renti", renti(store, record));
            return StubServer.Reply.ok("获取成功", new JSONObject(true).fluentPut("tizheng", tizheng)
                    .fluentPut("wenzhen", wenzhen).fluentPut("yizhu", Store.pick(record, YIZHU)));
        });
        server.on("Cases", request -> {
            JSONArray rows = new JSONArray();
            for (Object item : store.list("orders")) {
                JSONObject order = (JSONObject) item;
                JSONObject record = order.getJSONObject("case");
                if (record != null && request.doctor.getString("uid").equals(order.getString("doctor_id"))) {
                    rows.add(Store.pick(record, "gender", "age", "create_date", "describe_txt")
                            .fluentPut("order_id", order.get("order_id")).fluentPut("user_name", record.get("name")));
                }
            }
            rows.sort((a, b) -> ((JSONObject) b).getString("create_date").compareTo(((JSONObject) a).getString("create_date")));
            return StubServer.Reply.ok("获取成功", rows);
        });
    }

    /** The order of the request's order_id if it is the requesting doctor's, else null. */
    private static JSONObject ownOrder(Store store, StubServer.Request request) {
        JSONObject order = store.find("orders", "order_id", request.get("order_id"));
        return order != null && request.doctor.getString("uid").equals(order.getString("doctor_id")) ? order : null;
    }

    /** Writes the posted case fields and the URLs of the uploaded files into the case; "null" values are left out. */
    private static JSONObject save(JSONObject record, StubServer.Request request) {
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            if (!NOT_CASE.contains(field.getKey()) && !"null".equals(field.getValue())) {
                record.put(field.getKey(), field.getValue());
            }
        }
        record.putAll(request.fileUrls);
        record.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return record;
    }

    /** The constitution types of the questionnaire questions answered yes, 平和质 when none was. */
    private static String constitution(Store store, JSONObject record) {
        JSONArray questions = store.root.getJSONObject("health").getJSONArray(record.getString("gender"));
        if (questions == null || record.getString("choose") == null) {
            return "";
        }
        String[] flags = record.getString("choose").split("_");
        Set<String> types = new LinkedHashSet<>();
        for (int i = 0; i < flags.length && i < questions.size(); i++) {
            if ("1".equals(flags[i])) {
                types.add(questions.getJSONObject(i).getString("constitution"));
            }
        }
        return types.isEmpty() ? "平和质" : String.join("、", types);
    }

    /** Each body region's chosen symptoms with their duration, under the region's key. */
    private static JSONObject renti(Store store, JSONObject record) {
        String[] parts = split(record.getString("visits_part"));
        String[] symptoms = split(record.getString("visits_part_symptoms"));
        String[] ymds = split(record.getString("visits_ymd"));
        String[] units = {"年", "个月", "天"};
        JSONObject renti = new JSONObject(true);
        for (int i = 0; i < parts.length && i < symptoms.length; i++) {
            JSONObject region = store.find("body", "body_name", parts[i]);
            StringBuilder duration = new StringBuilder();
            String[] values = i < ymds.length ? ymds[i].split("-") : new String[0];
            for (int j = 0; j < values.length && j < units.length; j++) {
                if (!values[j].isEmpty() && !"0".equals(values[j])) {
                    duration.append(values[j]).append(units[j]);
                }
            }
            if (region != null) {
                renti.put(region.getString("key"), symptoms[i].replace("_", "、")
                        + (duration.length() == 0 ? "" : "，病程" + duration));
            }
        }
        return renti;
    }

    private static String[] split(String value) {
        return value == null || value.isEmpty() ? new String[0] : value.split(",");
    }
}
