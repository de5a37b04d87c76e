package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * 广告跳出后返回媒体的信息，随广告参数传给广告页
 */
public class BackUrlInfo implements Serializable {
}
