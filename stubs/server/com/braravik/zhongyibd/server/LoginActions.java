// Stand-in backend: SMS-code login and the app version record.
package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class LoginActions {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Store store = server.store;
        server.on("sendcode", request -> {
            String mobile = request.get("mobile");
            if (store.find("doctors", "phone", mobile) == null) {
                return StubServer.Reply.fail("该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.codes.put(mobile, code);
            // No SMS is sent here. The code goes to standard output and is also returned as the
            // reply's data, so the app gets it directly.
            System.out.println("SMS to " + mobile + ": 验证码 " + code);
            return StubServer.Reply.ok("验证码已发送", code);
        });
        server.on("doclogin", request -> {
            String mobile = request.get("mobile");
            String code = store.codes.get(mobile);
            if (code == null || !code.equals(request.get("verify_code"))) {
                return StubServer.Reply.fail("验证码错误");
            }
            store.codes.remove(mobile);
            JSONObject doctor = store.find("doctors", "phone", mobile);
            JSONObject user = Store.pick(doctor, "uid", "full_name", "title", "avatar", "phone", "gender", "money");
            user.put("token", store.issueToken(doctor));
            return StubServer.Reply.ok("登录成功", user);
        });
        server.on("Version", request -> {
            JSONObject latest = store.root.getJSONObject("version");
            if (compare(latest.getString("version"), request.get("version")) <= 0) {
                return StubServer.Reply.fail("已是最新版本");
            }
            return StubServer.Reply.ok("发现新版本", latest);
        });
    }

    /** Compares dotted version numbers; an unknown version is older than any. */
    static int compare(String a, String b) {
        if (b == null || !b.matches("\\d+(\\.\\d+)*")) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
