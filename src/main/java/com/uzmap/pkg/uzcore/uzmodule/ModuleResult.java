/*
 * Wraps one value returned to the page. toString gives its text, and quote gives the same text as
 * a JSON string literal.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * ClassName: ModuleResult<br/>
 * Function: 一次调用的返回值<br/>
 */
public class ModuleResult {

    private final Object value;

    public ModuleResult(Object value) {
        this.value = value;
    }

    public String quote() {
        return JSONObject.quote(toString());
    }

    @Override
    public String toString() {
        // A null value becomes the text "null".
        return String.valueOf(value);
    }

}
