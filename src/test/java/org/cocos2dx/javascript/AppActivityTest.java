package org.cocos2dx.javascript;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.facebook.login.e0;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AppActivityTest extends AppTest {
    @Test
    public void startSetsTheFourClassesGoing() {
        assertSame(activity, activity.googleSign.getContext());
        assertSame(activity, activity.playCore.getContext());
        assertSame(activity, FacebookMgr.getInstance()._ac);
        assertNotNull(FacebookMgr.getInstance()._shareDialog);
        assertNotNull(GglPayMgr.getInstance());
        boolean connected = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RummySlot"))
            connected |= item.msg.endsWith("Connected") && !item.msg.endsWith("DisConnected");
        if (!connected)
            throw new AssertionError("billing did not connect at launch");
    }
}
