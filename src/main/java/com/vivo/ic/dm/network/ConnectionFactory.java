/*
 * Opens a URLConnection for a URL through one shared instance, using the given proxy when one is
 * passed and connecting directly when it is null.
 */
package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载库的连接：按地址打开连接，给了代理时经代理；source 是发起方（下载、探测），日志用
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection open(URL url, Proxy proxy, int source) throws IOException {
        return proxy != null ? url.openConnection(proxy) : url.openConnection();
    }
}
