package com.braravik.zhongyibd.server;

import org.junit.Before;

import java.io.File;

/** Base of the server rule tests: a fresh server from the data file, called through its dispatch as doctor 1001. */
public abstract class ServerRulesTest {

    protected StubServer server;
    protected String token;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(Store.load(new File(StubServer.DATA_FILE)));
        token = server.store.issueToken(server.store.find("doctors", "uid", "1001"));
    }

    protected StubServer.Request request(String... fields) {
        StubServer.Request request = new StubServer.Request();
        request.fields.put("token", token);
        for (int i = 0; i < fields.length; i += 2) {
            request.fields.put(fields[i], fields[i + 1]);
        }
        return request;
    }

    protected StubServer.Reply call(String action, String... fields) {
        return server.dispatch(action, request(fields));
    }
}
