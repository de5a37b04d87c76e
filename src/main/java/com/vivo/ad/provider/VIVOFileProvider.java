package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/**
 * 广告SDK的文件提供者：把下载好的安装包交给系统安装器
 */
public class VIVOFileProvider extends FileProvider {
}
