/*
 * Stand-in for the Weibo share SDK (not served by any registry; no Weibo app here): result codes.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
