/*
 * A ModuleResult for calls made by tag, adding nothing to its parent.
 */
package com.uzmap.pkg.uzcore.uzmodule.browser;

import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;

/**
 * ClassName: BrowserResult<br/>
 * Function: 按序号调用的返回值<br/>
 */
public class BrowserResult extends ModuleResult {

    public BrowserResult(Object value) {
        super(value);
    }

}
