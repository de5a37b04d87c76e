/*
 * Checks which DataLoadError codes AdItemDataParser.doParseData throws for answers that carry no
 * ads. A server error code is passed through as the error's code. A success answer without an ad
 * list, and a null answer, each get a fixed code of their own.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdItemDataParserTest {

    // the answer's keys (code, message, ad list) are hidden strings, which all read as "" in this build

    private static int errorCodeOf(AdItemDataParser parser, JSONObject answer) throws Exception {
        // Returns the code of the DataLoadError that doParseData throws. An answer that parses
        // without throwing fails the test.
        try {
            parser.doParseData(answer);
            fail("no ads in the answer");
            // Never reached after fail, but required because the compiler does not know that fail
            // always throws.
            return 0;
        } catch (DataLoadError e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void aServersErrorCodeBecomesTheLoadError() throws Exception {
        // The server's code passes through unchanged, both for the parser built with two int
        // arguments and for the one built with none.
        assertEquals(20240401, errorCodeOf(new AdItemDataParser(5, 43), new JSONObject().put("", 20240401)));
        assertEquals(40201, errorCodeOf(new AdItemDataParser(), new JSONObject().put("", 40201)));
    }

    @Test
    public void aSuccessWithoutAnAdListAndNoAnswerAreErrors() throws Exception {
        // Code 1 is taken as success, so the missing ad list is what raises 402121. A null answer
        // raises 402123 instead of a NullPointerException.
        assertEquals(402121, errorCodeOf(new AdItemDataParser(), new JSONObject().put("", 1)));
        assertEquals(402123, errorCodeOf(new AdItemDataParser(), null));
    }
}
