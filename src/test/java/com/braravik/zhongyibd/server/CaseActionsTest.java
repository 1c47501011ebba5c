package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The stand-in server's rules behind the case records. */
public class CaseActionsTest extends ServerRulesTest {

    @Test
    public void aCaseIsKeptOnlyOnTheDoctorsOwnOrderWithNameAndGender() {
        assertEquals("订单不存在", call("OrderCases", "order_id", "3004", "name", "周志强", "gender", "1").message);
        assertEquals("请填写患者姓名", call("OrderCases", "order_id", "3005", "name", "", "gender", "1").message);
        assertEquals("请选择性别", call("OrderCases", "order_id", "3005", "name", "赵建国").message);
        assertEquals("暂无病例", call("OrderNoteShow", "order_id", "3005").message);
        assertEquals("订单不存在", call("OrderNote", "order_id", "3001", "k", "1").message);
    }

    @Test
    public void theFormKeepsTheWizardsCaseAndEarlierFilesWhileReplacingTexts() {
        StubServer.Request submit = request("order_id", "3005", "name", "赵建国", "gender", "2", "choose", "-1_0",
                "describe_txt", "腰痛", "diagnosis_blood", "null");
        submit.fileUrls.put("describe_pic", "http://127.0.0.1/files/a.jpg");
        assertEquals(1, server.dispatch("OrderCases", submit).state);
        JSONObject shown = ((JSONObject) call("OrderNoteShow", "order_id", "3005").data).getJSONObject("tizheng");
        assertEquals("女", shown.getString("gender"));
        assertEquals("平和质", shown.getString("constitution"));

        StubServer.Request note = request("order_id", "3005", "k", "2", "update", "1", "describe_txt", "");
        note.fileUrls.put("advice_recording", "http://127.0.0.1/files/b.amr");
        assertEquals(1, server.dispatch("OrderNote", note).state);
        JSONObject saved = server.store.find("orders", "order_id", "3005").getJSONObject("case");
        assertEquals("", saved.getString("describe_txt"));
        assertEquals("http://127.0.0.1/files/a.jpg", saved.getString("describe_pic"));
        assertEquals("http://127.0.0.1/files/b.amr", saved.getString("advice_recording"));
        assertEquals("-1_0", saved.getString("choose"));
        assertNull(saved.get("diagnosis_blood"));
        assertNull(saved.get("update"));
    }
}
