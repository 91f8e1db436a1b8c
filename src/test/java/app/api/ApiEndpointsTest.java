/*
 * Checks that, with the default base URL, each ApiEndpoints getter joins that base with its own
 * path, and that the question page comes from a separate host. The expected strings pin both the
 * base and each path, so changing either one means changing this test.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.session.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiEndpointsTest {

    @Test
    public void eachUrlIsTheBasePlusItsPath() {
        ApiEndpoints api = ApiEndpoints.getInstance();
        // The URLs asserted below hold only for the default base, so that is checked first.
        assertTrue(ServerUrls.getInstance().isDefaultBaseUrl());
        assertEquals("http://server.example/api/walk/index", api.getWalkIndexUrl());
        assertEquals("http://server.example/api/walk/report_walk", api.getWalkReportUrl());
        assertEquals("http://server.example/api/walk/receive_reward", api.getWalkReceiveRewardUrl());
        assertEquals("http://server.example/api/user/login", api.getLoginUrl());
        assertEquals("http://server.example/api/money/withdrawals_record2", api.getWithdrawalsRecordUrl());
        assertEquals("http://server.example/api/money/my_balance", api.getMyBalanceUrl());
        assertEquals("http://server.example/api/share/share_img", api.getShareImageUrl());
        assertEquals("http://server.example/llzlogs.json", api.getLogUploadUrl());
        assertEquals("http://quiz.example/admin/pub/question", ServerUrls.getInstance().getQuestionPageUrl());
    }
}
