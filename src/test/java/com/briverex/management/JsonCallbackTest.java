/*
 * Calls JsonCallback.convertResponse directly on OkHttp Responses built in memory, and checks
 * which result codes parse into the requested type, which throw IllegalStateException, and with
 * what message. A LoginActivity is built only to fill the callback's activity argument. onFailed
 * stores its message in the failed field, so a test can tell whether a code reached it.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briverex.management.bean.StatisticsBean;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The result-code rules every screen's answer goes through. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /**
     * Last message given to onFailed; it stays null while no callback has reported a failure.
     */
    private String failed;

    private <T> JsonCallback<T> callback(Class<T> type) {
        return new JsonCallback<T>(type, Robolectric.buildActivity(LoginActivity.class).setup().get()) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<T> response) {
            }

            @Override
            public void onFailed(String message) {
                failed = message;
            }
        };
    }

    /**
     * The status is always 200 with a JSON body, so only the body's result field decides the
     * outcome. Response.Builder requires a request, but its URL is never contacted.
     */
    private static Response answer(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    /**
     * Returns the message of the exception convertResponse throws. Any other Throwable class fails
     * the assertEquals, and an accepted body fails the test, so the final return only satisfies
     * the compiler.
     */
    private String refusal(Class<?> type, String json) {
        try {
            callback(type).convertResponse(answer(json));
        } catch (Throwable e) {
            assertEquals(IllegalStateException.class, e.getClass());
            return e.getMessage();
        }
        fail("accepted " + json);
        return null;
    }

    @Test
    public void successCodesParseTheBean() throws Throwable {
        StatisticsBean bean = callback(StatisticsBean.class).convertResponse(answer(
                "{\"result\":\"000000\",\"message\":\"\",\"data\":{\"signedQua\":\"5\"}}"));
        assertEquals("5", bean.getData().getSignedQua());
        // 050100..050999 count as success too
        assertEquals("050999", callback(StatisticsBean.class).convertResponse(answer("{\"result\":\"050999\",\"message\":\"\"}")).getResult());
        // 051000 lies one past that band and is refused.
        assertEquals("051000", refusal(StatisticsBean.class, "{\"result\":\"051000\",\"message\":\"051000\"}"));
    }

    @Test
    public void refusalsCarryTheServerMessage() {
        assertEquals("账号或密码错误", refusal(StatisticsBean.class, "{\"result\":\"020000\",\"message\":\"账号或密码错误\"}"));
        // With an empty server message, 030100 is refused with a generic network-error text.
        // Neither refusal so far went through onFailed, as the assertNull checks.
        assertEquals("网络出错了，请稍后再试", refusal(StatisticsBean.class, "{\"result\":\"030100\",\"message\":\"\"}"));
        assertNull(failed);
        // 04xxxx also reaches onFailed first
        assertEquals("已建床", refusal(StatisticsBean.class, "{\"result\":\"040200\",\"message\":\"已建床\"}"));
        assertEquals("已建床", failed);
    }

    @Test
    public void expiredSessionAsksForSignInInEveryMode() throws Throwable {
        // An expired session, 010000, throws with the code itself as the message rather than the
        // server's text, for a bean type and for String alike.
        assertEquals("010000", refusal(StatisticsBean.class, "{\"result\":\"010000\",\"message\":\"登录已失效\"}"));
        assertEquals("010000", refusal(String.class, "{\"result\":\"010000\",\"message\":\"登录已失效\"}"));
        // String mode hands back the raw answer for any other code
        String raw = "{\"result\":\"020000\",\"message\":\"x\"}";
        // The raw JSON text comes back unchanged even though 020000 is refused when a bean is
        // asked for.
        assertEquals(raw, callback(String.class).convertResponse(answer(raw)));
    }
}
