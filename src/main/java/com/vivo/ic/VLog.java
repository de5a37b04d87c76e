package com.vivo.ic;

import com.vivo.mobilead.util.VADLog;

/** The download and device helpers' log: the same levels and tags as the ad SDK's VADLog. */
public class VLog extends VADLog {
}
