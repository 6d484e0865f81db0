package com.ixraro.mgp.sdk.permissions.android;

/**
 * 更新安装包的FileProvider，在清单中以 &lt;package&gt;.cyou.update.fileprovider 声明
 */
public class FileProvider extends android.support.v4.content.FileProvider {
}
