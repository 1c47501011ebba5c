// Stand-in backend's data: the whole store lives in memory, loaded once from one plain JSON file;
// every answer is computed from it and every write changes it.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    public final JSONObject root;
    /** Login codes sent by SMS, by phone number. */
    final Map<String, String> codes = new HashMap<>();
    /** Doctor uid by issued token. */
    final Map<String, String> tokens = new HashMap<>();

    public Store(JSONObject root) {
        this.root = root;
    }

    public static Store load(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Store(JSON.parseObject(json, Feature.OrderedField));
    }

    public JSONArray list(String name) {
        return root.getJSONArray(name);
    }

    /** The first record of a list whose key has the value, or null. */
    public JSONObject find(String list, String key, String value) {
        for (Object item : list(list)) {
            JSONObject record = (JSONObject) item;
            if (value != null && value.equals(record.getString(key))) {
                return record;
            }
        }
        return null;
    }

    /** A new record with these keys of the given one, in this order. */
    public static JSONObject pick(JSONObject record, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            picked.put(key, record.get(key));
        }
        return picked;
    }

    public JSONObject doctorByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : find("doctors", "uid", uid);
    }

    public String issueToken(JSONObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor.getString("uid"));
        return token;
    }

    /** Remembers where the doctor's phone last said it was. */
    void locate(JSONObject doctor, String latitude, String longitude) {
        if (latitude != null && longitude != null) {
            doctor.put("latitude", Double.parseDouble(latitude));
            doctor.put("longitude", Double.parseDouble(longitude));
        }
    }

    /** Great-circle distance in km from the doctor's last location to the order, to 0.1 km; 0 when unknown. */
    public static double distanceKm(JSONObject doctor, JSONObject order) {
        if (doctor.get("latitude") == null || order.get("latitude") == null) {
            return 0;
        }
        double lat1 = Math.toRadians(doctor.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(order.getDoubleValue("latitude"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(order.getDoubleValue("longitude") - doctor.getDoubleValue("longitude"));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(km * 10) / 10.0;
    }
}
