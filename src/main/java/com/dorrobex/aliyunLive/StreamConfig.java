/*
 * Builds a push-stream configuration from a module call's parameters in its constructor: position
 * rectangle, stream URL, bit rates, camera and output options, watermark and fixed-placement
 * fields. Field initializers hold defaults, and the constructor passes most of them again as
 * fallbacks, so an absent key leaves that default in place. A few keys use a fallback that differs
 * from their initializer. Callers read the public fields directly once the object is built.
 */
package com.dorrobex.aliyunLive;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * ClassName: StreamConfig<br/>
 * Function: config<br/>
 */
public class StreamConfig {
    // for player posit
    public int x, y;
    public int w = 300, h = 300;

    /**
     * Bit rates are in bits per second: 800_000 is the 800K named in the comment.
     */
    public int videoMaxBitRate = 800_000;// default: 800K
    public int videoMinBitRate = 500_000;// default: 500K
    public int videoBitRate = 600_000;
    public int audioBitRate;
    public String streamUrl, videoResolution, videoPreset;
    public String outputResolution;
    public String screenOrientation;

    public int reconnectTimeout;
    public int fps = 20;
    public String cameraPosition = "front";
    public int exposure;
    public boolean frontMirror = true;

    public String waterMarkImagePath;
    public String waterMarkLocation = "leftTop";
    public int waterMarkMarginX = 20;
    public int waterMarkMarginY = 20;


    public String fixedOn;
    public boolean fixed;




    public StreamConfig(UZModuleContext moduleContext) {
        //posit config
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            w = rect.optInt("w", 300);
            h = rect.optInt("h", 300);
        }
        streamUrl = moduleContext.optString("url");

        //bitRate config
        JSONObject bitRateObj = moduleContext.optJSONObject("bitRate");
        // A key missing from "bitRate" keeps its 800K/500K/600K default; audioBitRate defaults to 0.
        if (bitRateObj != null) {
            videoMaxBitRate = bitRateObj.optInt("videoMaxBitRate", videoMaxBitRate);
            videoMinBitRate = bitRateObj.optInt("videoMinBitRate", videoMinBitRate);
            videoBitRate = bitRateObj.optInt("videoBitRate", videoBitRate);
            audioBitRate = bitRateObj.optInt("audioBitRate");
        }
        outputResolution = moduleContext.optString("outputResolution");
        // An absent "exposure" becomes -1, not the field's initial 0, so after construction the
        // initializer value never survives.
        exposure = moduleContext.optInt("exposure", -1);
        fps = moduleContext.optInt("fps", 20);
        screenOrientation = moduleContext.optString("screenOrientation");
        // Likewise "reconnectTimeout" falls back to 3 here while its field starts at 0.
        reconnectTimeout = moduleContext.optInt("reconnectTimeout", 3);
        videoResolution = moduleContext.optString("videoResolution");
        cameraPosition = moduleContext.optString("cameraPosition", "front");
        frontMirror = moduleContext.optBoolean("frontMirror", true);
        //water mark
        JSONObject waterImgJson = moduleContext.optJSONObject("waterMarkImage");
        // Path, location and margins all come from the "waterMarkImage" object.
        if (waterImgJson != null) {
            // The watermark path goes through makeRealPath before it is stored. Without a
            // "waterMarkImage" object, waterMarkImagePath stays null and the location and margins
            // keep their initializers.
            waterMarkImagePath = moduleContext.makeRealPath(waterImgJson.optString("path"));
            waterMarkLocation = waterImgJson.optString("location", "leftTop");
            // Margins come from the keys "maginX" and "maginY" exactly as spelled here, each
            // falling back to 20.
            waterMarkMarginX = waterImgJson.optInt("maginX", 20);
            waterMarkMarginY = waterImgJson.optInt("maginY", 20);

        }

        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed");
    }
}
