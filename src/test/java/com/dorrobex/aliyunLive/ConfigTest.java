/*
 * Checks that PlayerConfig and StreamConfig read their fields from a module context's JSON and
 * fall back to defaults when keys are absent. It also checks that the context resolves scheme
 * paths to real file paths. Each context wraps the web view that the started MainActivity puts
 * first in its content view.
 */
package com.dorrobex.aliyunLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.MainActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The cast needs the started activity's content view to have the web view as its first child.
     */
    private final UZWebView webView = (UZWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    private UZModuleContext context(String json) {
        return new UZModuleContext(json, webView);
    }

    @Test
    public void playerConfig() {
        // The rect has no h, so the height falls back to 300 while x, y and w come from the JSON.
        PlayerConfig config = new PlayerConfig(context("{\"rect\":{\"x\":10,\"y\":20,\"w\":320},"
                + "\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"businessId\":\"biz\","
                + "\"fixedOn\":\"main\",\"fixed\":true}"));
        assertEquals(10, config.x);
        assertEquals(20, config.y);
        assertEquals(320, config.width);
        assertEquals(300, config.height);
        assertEquals("id", config.accessKeyId);
        assertEquals("secret", config.accessKeySecret);
        assertEquals("biz", config.businessId);
        assertEquals("main", config.fixedOn);
        assertTrue(config.fixed);

        // An empty object gives the defaults: zero offset, a 300 by 300 size, empty key strings
        // and fixed false.
        config = new PlayerConfig(context("{}"));
        assertEquals(0, config.x);
        assertEquals(300, config.width);
        assertEquals(300, config.height);
        assertEquals("", config.accessKeyId);
        assertFalse(config.fixed);
    }

    @Test
    public void streamConfig() {
        StreamConfig config = new StreamConfig(context("{\"rect\":{\"x\":1,\"y\":2,\"w\":3,\"h\":4},"
                + "\"url\":\"rtmp://live/a\",\"bitRate\":{\"videoMaxBitRate\":900000,\"audioBitRate\":64000},"
                + "\"fps\":25,\"cameraPosition\":\"back\",\"frontMirror\":false,"
                + "\"waterMarkImage\":{\"path\":\"fs://mark.png\",\"location\":\"rightBottom\",\"maginX\":5}}"));
        assertEquals(4, config.h);
        assertEquals("rtmp://live/a", config.streamUrl);
        assertEquals(900000, config.videoMaxBitRate);
        // Only the maximum bit rate is given, so the minimum 500000 and target 600000 keep their
        // defaults.
        assertEquals(500_000, config.videoMinBitRate);
        assertEquals(600_000, config.videoBitRate);
        assertEquals(64000, config.audioBitRate);
        assertEquals(25, config.fps);
        assertEquals("back", config.cameraPosition);
        assertFalse(config.frontMirror);
        assertEquals(new File(activity.getFilesDir(), "mark.png").getAbsolutePath(), config.waterMarkImagePath);
        assertEquals("rightBottom", config.waterMarkLocation);
        assertEquals(5, config.waterMarkMarginX);
        // maginY is not in the JSON, so the margin keeps its default of 20.
        assertEquals(20, config.waterMarkMarginY);

        config = new StreamConfig(context("{}"));
        assertEquals(300, config.w);
        assertEquals(800_000, config.videoMaxBitRate);
        assertEquals(500_000, config.videoMinBitRate);
        assertEquals(600_000, config.videoBitRate);
        // The other defaults are exposure -1, reconnect timeout 3, the front camera, no watermark
        // path and location leftTop.
        assertEquals(-1, config.exposure);
        assertEquals(3, config.reconnectTimeout);
        assertEquals("front", config.cameraPosition);
        assertNull(config.waterMarkImagePath);
        assertEquals("leftTop", config.waterMarkLocation);

        // location and maginX are placed at the top level rather than inside waterMarkImage, so
        // they are not read and the defaults remain.
        config = new StreamConfig(context("{\"waterMarkImage\":{\"path\":\"m.png\"},\"location\":\"rightBottom\",\"maginX\":5}"));
        assertEquals("leftTop", config.waterMarkLocation);
        assertEquals(20, config.waterMarkMarginX);
    }

    @Test
    public void realPaths() {
        UZModuleContext context = context(null);
        assertEquals(new File(activity.getCacheDir(), "a/b.png").getAbsolutePath(), context.makeRealPath("cache://a/b.png"));
        assertEquals("/sdcard/c.png", context.makeRealPath("/sdcard/c.png"));
    }

}
