package com.vivo.mobilead.util;

/** The ad SDK's open log (what the media may read): the same levels and tags as VADLog. */
public class VOpenLog extends VADLog {
}
