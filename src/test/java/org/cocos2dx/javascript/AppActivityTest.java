/*
 * Checks that launching the activity, done in AppTest's setup, leaves both bridges and the
 * Facebook manager holding it and the share dialog made, and that a line ending ":  Connected" is
 * logged under RummySlot.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends AppTest {
    @Test
    public void startSetsTheFourClassesGoing() {
        assertSame(activity, activity.googleSign.getContext());
        assertSame(activity, activity.playCore.getContext());
        assertSame(activity, FacebookMgr.getInstance()._ac);
        assertNotNull(FacebookMgr.getInstance()._shareDialog);
        assertTrue(ShadowLog.getLogsForTag("RummySlot").stream().anyMatch(item -> item.msg.endsWith(":  Connected")));
    }
}
