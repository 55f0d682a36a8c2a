/*
 * Reads a player's on-screen rectangle, account fields and fixed-placement fields from a module
 * call's parameters, once, in the constructor. Callers then read the public fields directly.
 * Without a "rect" object, x and y stay 0 and width and height stay 300.
 */
package com.dorrobex.aliyunLive;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * ClassName: PlayerConfig<br/>
 * Function: 播放器配置<br/>
 */
public class PlayerConfig {
    /**
     * 播放区域
     **/
    public int x, y;
    public int width = 300, height = 300;

    public String accessKeyId, accessKeySecret, businessId;
    public String fixedOn;
    public boolean fixed;

    /**
     * Each value is copied at construction, so later changes to the module context's parameters do
     * not reach this object.
     */
    public PlayerConfig(UZModuleContext moduleContext) {
        //posit config
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            x = rect.optInt("x");
            y = rect.optInt("y");
            // Inside "rect", a missing "w" or "h" falls back to 300, the same value as the field
            // initializers.
            width = rect.optInt("w", 300);
            height = rect.optInt("h", 300);
        }
        //account config
        accessKeyId = moduleContext.optString("accessKeyId");
        accessKeySecret = moduleContext.optString("accessKeySecret");
        businessId = moduleContext.optString("businessId");
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed");

    }
}
