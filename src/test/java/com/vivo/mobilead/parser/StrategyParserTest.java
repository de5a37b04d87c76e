/*
 * Checks StrategyParser.doParseData on two answers that carry no strategy. An error code in the
 * answer is thrown as a DataLoadError carrying that same code. A success answer without a strategy
 * returns null instead of throwing.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyParserTest {

    // the answer's keys (code, message, strategy) are hidden strings, which all read as "" in this build

    @Test
    public void aServersErrorCodeBecomesTheLoadError() throws Exception {
        try {
            new StrategyParser().doParseData(new JSONObject().put("", 40201));
            fail("an error answer");
        } catch (DataLoadError e) {
            assertEquals(40201, e.getErrorCode());
        }
    }

    @Test
    public void aSuccessWithoutAStrategyGivesNone() throws Exception {
        // The answer's code of 1 counts as success, so the parser returns quietly with no strategy
        // rather than raising an error.
        assertNull(new StrategyParser().doParseData(new JSONObject().put("", 1)));
    }
}
