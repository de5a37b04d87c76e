package com.vivo.mobilead.net;

/** The base of the SDK's request classes (method 1 GET, 2 POST, as they pass it). */
public class RequestConstants {
}
