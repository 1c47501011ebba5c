package com.braravik.zhongyibd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/** The stand-in server's rules behind consultations, patient tags, messages and prescription review. */
public class ConsultActionsTest extends ServerRulesTest {

    private String ids(String type) {
        StringBuilder ids = new StringBuilder();
        for (Object row : (JSONArray) call("HxUserList", "type", type, "page", "1").data) {
            ids.append(((JSONObject) row).getString("id")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void aRequestBecomesCurrentThenDeletedOnlyByItsDoctor() {
        assertEquals("5001 5002", ids("1"));
        assertEquals("5003 5004", ids("2"));
        assertEquals(1, call("DocToUser", "userid", "5001", "state", "1").state);
        assertEquals("5002", ids("1"));
        assertEquals("5001 5003 5004", ids("2"));
        assertEquals(0, call("DocToUser", "userid", "5001", "state", "1").state);
        assertEquals(1, call("DocToUser", "userid", "5001", "state", "2").state);
        assertEquals(1, call("DocToUser", "userid", "5002", "state", "2").state);
        assertEquals(0, call("DocToUser", "userid", "5002", "state", "1").state);
        assertEquals("", ids("1"));
        assertEquals("5003 5004", ids("2"));

        token = server.store.issueToken(server.store.find("doctors", "uid", "1002"));
        assertEquals(0, call("DocToUser", "userid", "5003", "state", "2").state);
        assertEquals("", ids("2"));
    }

    @Test
    public void tagsReplaceTheDoctorsSetAndShowInTheList() {
        JSONArray shown = (JSONArray) call("ShowTags", "userid", "2002").data;
        assertEquals(5, shown.size());
        assertEquals(1, shown.getJSONObject(1).getIntValue("state"));
        assertEquals(0, shown.getJSONObject(0).getIntValue("state"));
        assertEquals(1, call("UpdateTags", "userid", "2002", "tags", "1,5").state);
        assertEquals("[\"按时服药\",\"配合度高\"]",
                ((JSONArray) call("HxUserList", "type", "2").data).getJSONObject(0).getString("tags"));
        assertEquals(0, call("UpdateTags", "userid", "2002", "tags", "1,99").state);
        assertEquals(0, call("UpdateTags", "userid", "2002").state);
        assertEquals(1, call("UpdateTags", "userid", "2003", "tags", "3").state);
        assertEquals(1, ((JSONArray) call("ShowTags", "userid", "2003").data).getJSONObject(2).getIntValue("state"));
    }

    @Test
    public void listingMessagesReadsThemAndEndsAfterTheLastPage() {
        assertEquals(1, ((JSONObject) call("Index").data).getIntValue("read_count"));
        assertEquals(5, ((JSONArray) call("MessageList", "page", "1").data).size());
        assertEquals(0, call("MessageList", "page", "2").state);
        assertEquals(0, ((JSONObject) call("Index").data).getIntValue("read_count"));
    }

    @Test
    public void aPrescriptionIsReviewedOnlyAfterAnUploadWithAPhoto() {
        StubServer.Request upload = new StubServer.Request();
        upload.fields.put("token", token);
        upload.fields.put("href", "6001");
        upload.fields.put("dosage", "3");
        assertEquals(0, server.dispatch("Upload", upload).state);
        upload.fileUrls.put("image", "http://127.0.0.1/files/p.jpg");
        assertEquals(1, server.dispatch("Upload", upload).state);
        assertEquals("waiting", server.store.find("prescriptions", "href", "6001").getString("state"));
        assertEquals(0, server.dispatch("Upload", upload).state);
        assertEquals(0, call("Fail", "href", "6001").state);

        assertEquals("处方照片不清晰，请重新拍照上传", ((JSONObject) call("Fail", "href", "6002").data).getString("message"));
        upload.fields.put("href", "6002");
        assertEquals(1, server.dispatch("Upload", upload).state);
        assertEquals(0, call("Fail", "href", "6002").state);

        upload.fields.put("href", "6003");
        assertEquals(0, server.dispatch("Upload", upload).state);
        assertEquals(0, call("Fail", "href", "6003").state);
    }
}
