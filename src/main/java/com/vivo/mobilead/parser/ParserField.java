/*
 * Holds constants shared by the response parsers: numeric codes naming where an ad came from, and
 * the success or failure code of one source's request.
 */
package com.vivo.mobilead.parser;

/** The base of the SDK's response parsers, and the values they share. */
public class ParserField {

    /** The ad's source: the SDK's own ad server or a third-party ad network. */
    public static class MediaSource {
        /**
         * Boxed Integer codes; BaseAdWrap passes VIVO straight into setMediaSource and
         * reportAdRequest.
         */
        public static final Integer VIVO = 1;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
    }

    /** The result of one source's request, as the aggregation reports it. */
    public static class RequestStatus {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
    }
}
