// Stand-in backend: the doctor's profile, visit settings, income and card, and the doctors a BD
// (business-development) doctor signs up.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

class ProfileActions {

    /** The fields of a doctor record that count towards its profile completeness. */
    private static final String[] PROFILE_FIELDS = {"full_name", "phone", "hospital", "good_skills", "cooperation",
            "identity", "education_bg", "employee_card"};

    static void register(StubServer server) {
        Store store = server.store;
        server.on("UpdateDoctor", request -> {
            JSONObject doctor = request.doctor;
            if ("2".equals(request.get("k"))) {
                String refused = fill(doctor, request, "identity", "education", "organization");
                return refused != null ? StubServer.Reply.fail(refused) : StubServer.Reply.ok("保存成功", null);
            }
            JSONObject profile = Store.pick(doctor, "phone", "gender", "hospital", "avatar", "identity", "education",
                    "organization", "good_skills");
            profile.put("doctor_id", doctor.get("uid"));
            profile.put("name", doctor.get("full_name"));
            profile.put("cooperation", String.join(",", names(store, "cooperations", "cooperation", doctor)));
            return StubServer.Reply.ok("获取成功", profile);
        });
        server.on("GoodSkill", request -> {
            JSONObject options = new JSONObject(true);
            options.put("good_skills", store.list("skills"));
            options.put("cooperation", store.list("cooperations"));
            return StubServer.Reply.ok("获取成功", options);
        });
        server.on("SetHome", request -> {
            JSONObject home = new JSONObject(true);
            for (String key : new String[]{"first", "end", "to_home", "to_hospital", "visit_way", "good_project"}) {
                home.put(key, request.get(key));
            }
            request.doctor.put("home", home);
            return StubServer.Reply.ok("设置成功", null);
        });
        server.on("Broken", request -> income(store, request.doctor, request.get("date_ym")));
        server.on("signcontract", request -> {
            List<JSONObject> doctors = managed(store, request);
            JSONArray rows = new JSONArray();
            for (JSONObject doctor : request.page(doctors)) {
                rows.add(row(doctor));
            }
            return StubServer.Reply.ok("获取成功", rows);
        });
        server.on("searchdoctor", request -> {
            String name = request.get("name");
            JSONArray rows = new JSONArray();
            for (JSONObject doctor : managed(store, request)) {
                if (name != null && doctor.getString("full_name").contains(name)) {
                    rows.add(row(doctor));
                }
            }
            return StubServer.Reply.ok("搜索成功", rows);
        });
        server.on("doctorinformation", request -> {
            JSONObject doctor = store.find("bd_doctors", "id", request.get("doctor_id"));
            if (doctor == null || !request.doctor.getString("uid").equals(doctor.getString("bd_uid"))) {
                return StubServer.Reply.fail("医生不存在");
            }
            JSONObject detail = Store.pick(doctor, "phone", "hospital", "avatar");
            detail.put("doctor_id", doctor.get("id"));
            detail.put("name", doctor.get("full_name"));
            detail.put("integrity", integrity(doctor));
            for (String key : new String[]{"identity", "education_bg", "employee_card"}) {
                detail.put(key, filled(doctor.get(key)) ? "1" : "0");
            }
            detail.put("good_skills", names(store, "skills", "good_skills", doctor));
            detail.put("cooperation", String.join(",", names(store, "cooperations", "cooperation", doctor)));
            return StubServer.Reply.ok("获取成功", detail);
        });
        server.on("addbddoctor", request -> {
            JSONObject doctor = new JSONObject(true);
            int last = 5000;
            for (Object item : store.list("bd_doctors")) {
                last = Math.max(last, ((JSONObject) item).getIntValue("id"));
            }
            doctor.put("id", String.valueOf(last + 1));
            doctor.put("bd_uid", request.doctor.get("uid"));
            String refused = fill(doctor, request, "identity", "education_bg", "employee_card");
            if (refused != null) {
                return StubServer.Reply.fail(refused);
            }
            doctor.put("signed", false);
            doctor.put("create_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            store.list("bd_doctors").add(doctor);
            return StubServer.Reply.ok("添加成功", null);
        });
        server.on("userinfo", request -> {
            JSONObject doctor = request.doctor;
            String card = "MECARD:N:" + doctor.getString("full_name") + ";TEL:" + doctor.getString("phone")
                    + ";NOTE:" + doctor.getString("title") + ";;";
            JSONObject quick = new JSONObject(true);
            quick.put("avatar", doctor.get("avatar"));
            quick.put("username", doctor.get("full_name"));
            quick.put("position", doctor.get("title"));
            quick.put("qrcode", server.saveFile(request, "qrcode-" + doctor.getString("uid") + ".png", qrPng(card)));
            return StubServer.Reply.ok("获取成功", quick);
        });
    }

    /** Writes the posted profile form into the record; gives the message of a refusal, or null. */
    private static String fill(JSONObject record, StubServer.Request request, String... photos) {
        if (request.get("name") == null) {
            return "请输入姓名";
        }
        if (request.get("phone") == null) {
            return "请输入手机号";
        }
        record.put("full_name", request.get("name"));
        record.put("phone", request.get("phone"));
        record.put("gender", "2".equals(request.get("gender")) ? "2" : "1");
        record.put("hospital", Objects.toString(request.get("hospital"), ""));
        for (String key : new String[]{"good_skills", "cooperation"}) {
            String ids = request.get(key);
            record.put(key, ids == null ? new JSONArray() : new JSONArray(new ArrayList<>(Arrays.asList(ids.split(",")))));
        }
        for (String key : photos) {
            if (request.fileUrls.containsKey(key)) {
                record.put(key, request.fileUrls.get(key));
            }
        }
        return null;
    }

    /**
     * Income of a month ("yyyy-MM") from the doctor's done orders: each earns its amount plus its reward on
     * its done_date. The order rate is the share of the orders given to the doctor that were taken.
     */
    private static StubServer.Reply income(Store store, JSONObject doctor, String dateYm) {
        YearMonth month;
        try {
            month = YearMonth.parse(String.valueOf(dateYm));
        } catch (DateTimeParseException e) {
            return StubServer.Reply.fail("月份格式错误");
        }
        BigDecimal[] days = new BigDecimal[month.lengthOfMonth()];
        Arrays.fill(days, BigDecimal.ZERO);
        BigDecimal monthTotal = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        int given = 0;
        int taken = 0;
        for (Object item : store.list("orders")) {
            JSONObject order = (JSONObject) item;
            if (!doctor.getString("uid").equals(order.getString("doctor_id"))) {
                continue;
            }
            given++;
            if (!"assigned".equals(order.getString("status"))) {
                taken++;
            }
            if ("done".equals(order.getString("status"))) {
                BigDecimal earned = money(order.getString("amount")).add(money(order.getString("reward")));
                total = total.add(earned);
                String date = order.getString("done_date");
                if (date != null && date.startsWith(month + "-")) {
                    int day = Integer.parseInt(date.substring(8, 10)) - 1;
                    days[day] = days[day].add(earned);
                    monthTotal = monthTotal.add(earned);
                }
            }
        }
        JSONObject money = new JSONObject(true);
        money.put("doctor_id", doctor.get("uid"));
        money.put("avatar", doctor.get("avatar"));
        money.put("full_name", doctor.get("full_name"));
        money.put("income_total", format(monthTotal));
        money.put("total_revenue", format(total));
        money.put("order_rate", given == 0 ? 0 : taken * 100 / given);
        JSONArray dayMoney = new JSONArray();
        for (BigDecimal day : days) {
            dayMoney.add(format(day));
        }
        money.put("day_money", dayMoney);
        return StubServer.Reply.ok("获取成功", money);
    }

    private static BigDecimal money(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static String format(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The BD doctor's signed (type "1") or unsigned doctors, newest first. */
    private static List<JSONObject> managed(Store store, StubServer.Request request) {
        boolean signed = "1".equals(request.get("type"));
        List<JSONObject> doctors = new ArrayList<>();
        for (Object item : store.list("bd_doctors")) {
            JSONObject doctor = (JSONObject) item;
            if (request.doctor.getString("uid").equals(doctor.getString("bd_uid"))
                    && signed == doctor.getBooleanValue("signed")) {
                doctors.add(doctor);
            }
        }
        doctors.sort(Comparator.comparing((JSONObject d) -> d.getString("create_date"))
                .thenComparing(d -> d.getIntValue("id")).reversed());
        return doctors;
    }

    private static JSONObject row(JSONObject doctor) {
        JSONObject row = new JSONObject(true);
        row.put("id", doctor.get("id"));
        row.put("name", doctor.get("full_name"));
        row.put("phone", doctor.get("phone"));
        row.put("create_date", doctor.get("create_date"));
        row.put("integrity", integrity(doctor));
        return row;
    }

    /** Profile completeness in percent. */
    private static String integrity(JSONObject doctor) {
        int count = 0;
        for (String key : PROFILE_FIELDS) {
            if (filled(doctor.get(key))) {
                count++;
            }
        }
        return String.valueOf(count * 100 / PROFILE_FIELDS.length);
    }

    private static boolean filled(Object value) {
        return value instanceof Collection ? !((Collection<?>) value).isEmpty() : value != null && !"".equals(value);
    }

    /** The display names of the record's option ids, in the options' order. */
    private static List<String> names(Store store, String options, String field, JSONObject record) {
        JSONArray ids = record.getJSONArray(field);
        List<String> names = new ArrayList<>();
        for (Object item : store.list(options)) {
            JSONObject option = (JSONObject) item;
            if (ids != null && ids.contains(option.getString("id"))) {
                names.add(option.getString(field));
            }
        }
        return names;
    }

    /** A PNG of the QR code of the text. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
