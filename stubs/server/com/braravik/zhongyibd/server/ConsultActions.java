// Stand-in backend: consultations with patients (requests, current ones, patient tags), the message
// centre and prescriptions under review.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ConsultActions {

    /** A consultation is a "request" until the doctor accepts it ("current") or refuses it; a current one can be deleted. */
    static void register(StubServer server) {
        Store store = server.store;
        server.on("HxUserList", request -> {
            String state = "1".equals(request.get("type")) ? "request" : "current";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject consultation : mine(store, "consultations", request.doctor)) {
                if (state.equals(consultation.getString("state"))) {
                    rows.add(chatRow(store, consultation));
                }
            }
            return page(rows, request, "无更多咨询");
        });
        server.on("DocToUser", request -> {
            JSONObject consultation = own(store.find("consultations", "id", request.get("userid")), request.doctor);
            String state = consultation == null ? null : consultation.getString("state");
            if ("1".equals(request.get("state")) && "request".equals(state)) {
                consultation.put("state", "current");
                return StubServer.Reply.ok("开始咨询成功", null);
            }
            if ("2".equals(request.get("state")) && ("request".equals(state) || "current".equals(state))) {
                consultation.put("state", "request".equals(state) ? "refused" : "deleted");
                return StubServer.Reply.ok("request".equals(state) ? "已拒绝咨询" : "删除成功", null);
            }
            return StubServer.Reply.fail("咨询不存在或已处理");
        });
        server.on("ShowTags", request -> {
            if (store.find("patients", "id", request.get("userid")) == null) {
                return StubServer.Reply.fail("用户不存在");
            }
            JSONArray given = givenTags(store, request.doctor, request.get("userid"));
            JSONArray tags = new JSONArray();
            for (Object item : store.list("tags")) {
                JSONObject tag = (JSONObject) ((JSONObject) item).clone();
                tag.put("state", given != null && given.contains(tag.getString("id")) ? 1 : 0);
                tags.add(tag);
            }
            return StubServer.Reply.ok("获取成功", tags);
        });
        server.on("UpdateTags", request -> {
            String patient = request.get("userid");
            List<String> ids = request.get("tags") == null ? new ArrayList<>() : Arrays.asList(request.get("tags").split(","));
            if (store.find("patients", "id", patient) == null || ids.isEmpty()) {
                return StubServer.Reply.fail("请选择用户和标签");
            }
            for (String id : ids) {
                if (store.find("tags", "id", id) == null) {
                    return StubServer.Reply.fail("标签不存在");
                }
            }
            JSONArray given = givenTags(store, request.doctor, patient);
            if (given == null) {
                given = new JSONArray();
                store.list("patient_tags").add(new JSONObject(true).fluentPut("doctor_id", request.doctor.getString("uid"))
                        .fluentPut("patient_id", patient).fluentPut("tags", given));
            }
            given.clear();
            given.addAll(ids);
            return StubServer.Reply.ok("评价用户成功", null);
        });
        server.on("MessageList", request -> {
            StubServer.Reply reply = page(mine(store, "messages", request.doctor), request, "无更多消息");
            if (reply.data != null) {
                for (Object message : (JSONArray) reply.data) {
                    ((JSONObject) message).put("read", true);
                }
            }
            return reply;
        });
        server.on("Upload", request -> {
            JSONObject prescription = own(store.find("prescriptions", "href", request.get("href")), request.doctor);
            String dosage = request.get("dosage");
            if (prescription == null) {
                return StubServer.Reply.fail("处方不存在");
            }
            if (!Arrays.asList("request", "rejected").contains(prescription.getString("state"))) {
                return StubServer.Reply.fail("处方已提交，请等待审核");
            }
            if (request.fileUrls.get("image") == null || dosage == null || !dosage.matches("[1-5]")) {
                return StubServer.Reply.fail("请上传处方照片并选择剂型");
            }
            prescription.put("state", "waiting");
            prescription.put("dosage", dosage);
            prescription.put("image", request.fileUrls.get("image"));
            prescription.remove("reason");
            return StubServer.Reply.ok("提交成功，请等待审核", null);
        });
        server.on("Fail", request -> {
            JSONObject prescription = own(store.find("prescriptions", "href", request.get("href")), request.doctor);
            if (prescription == null || !"rejected".equals(prescription.getString("state"))) {
                return StubServer.Reply.fail("该处方没有未通过的审核");
            }
            return StubServer.Reply.ok("获取成功", new JSONObject().fluentPut("message", prescription.getString("reason")));
        });
    }

    /** The doctor's records of a list, newest first. */
    private static List<JSONObject> mine(Store store, String list, JSONObject doctor) {
        List<JSONObject> records = new ArrayList<>();
        for (Object item : store.list(list)) {
            if (own((JSONObject) item, doctor) != null) {
                records.add((JSONObject) item);
            }
        }
        records.sort((a, b) -> b.getString("create_date").compareTo(a.getString("create_date")));
        return records;
    }

    private static JSONObject own(JSONObject record, JSONObject doctor) {
        return record != null && doctor.getString("uid").equals(record.getString("doctor_id")) ? record : null;
    }

    /** One page of rows; an empty page after the first is a failure, as the app's lists expect. */
    private static StubServer.Reply page(List<JSONObject> rows, StubServer.Request request, String noMore) {
        JSONArray data = new JSONArray(new ArrayList<Object>(request.page(rows)));
        return data.isEmpty() && request.get("page") != null && Integer.parseInt(request.get("page")) > 1 ? StubServer.Reply.fail(noMore) : StubServer.Reply.ok("获取成功", data);
    }

    private static JSONArray givenTags(Store store, JSONObject doctor, String patient) {
        for (Object item : store.list("patient_tags")) {
            JSONObject record = (JSONObject) item;
            if (own(record, doctor) != null && record.getString("patient_id").equals(patient)) {
                return record.getJSONArray("tags");
            }
        }
        return null;
    }

    /** A consultation as ChatBean: id is the consultation (DocToUser), userid the patient (tags), hx_id the patient's IM name. */
    private static JSONObject chatRow(Store store, JSONObject consultation) {
        JSONObject patient = store.find("patients", "id", consultation.getString("patient_id"));
        JSONArray names = new JSONArray();
        JSONArray given = givenTags(store, store.find("doctors", "uid", consultation.getString("doctor_id")), patient.getString("id"));
        for (Object id : given == null ? new JSONArray() : given) {
            names.add(store.find("tags", "id", (String) id).getString("tag_name"));
        }
        return new JSONObject(true).fluentPut("id", consultation.getString("id")).fluentPut("userid", patient.getString("id"))
                .fluentPut("name", patient.getString("name")).fluentPut("hx_id", patient.getString("hx_id"))
                .fluentPut("avatar", patient.getString("avatar")).fluentPut("create_date", consultation.getString("create_date"))
                .fluentPut("tags", names);
    }
}
