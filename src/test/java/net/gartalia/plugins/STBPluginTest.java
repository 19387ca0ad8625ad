package net.gartalia.plugins;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class STBPluginTest {

    @Test
    public void aCallWithoutItsArgumentObjectAnswersAnError() throws Exception {
        PageBridge page = PageBridge.open();
        assertEquals("F09 sError", page.answer(page.exec("STBPlugin", "getIPanelBindList")));
        assertEquals("F09 sError", page.answer(page.exec("STBPlugin", "requestIPanel")));
    }
}
