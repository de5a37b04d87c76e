/*
 * Status codes of download tasks and the ranges the checks use: 193–196 count as paused, 2xx as
 * success and 400–599 as error. Only RUNNING counts as downloading, so a queued PENDING task does
 * not.
 */
package com.vivo.ic.dm;

/**
 * 下载任务的状态码：190 等待，192 下载中，193-196 暂停，2xx 成功，4xx/5xx 失败
 */
public final class Downloads {

    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_BAD_REQUEST = 400;
        public static final int STATUS_CANCELED = 490;
        /**
         * Also used for responses outside the 2xx, 4xx and 5xx ranges and for exceptions during
         * the transfer.
         */
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
