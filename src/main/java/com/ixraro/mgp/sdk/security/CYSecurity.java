/*
 * Singleton entry point for string encryption, decryption and request header building. encrypt and
 * decrypt hand the text to a new DesCipher on each call, keyed by the given key or its default
 * key, with ciphertext carried as hex. getHeader passes work to the HeaderBuilder that init
 * creates, adding the stored user id and access_sn when a context is known, so init must run
 * before getHeader.
 */
package com.ixraro.mgp.sdk.security;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.security.crypto.DesCipher;
import com.ixraro.mgp.sdk.security.header.api.HeaderBuilder;
import com.ixraro.mgp.sdk.security.header.impl.DefaultHeaderBuilder;

import java.util.Map;

public class CYSecurity {
    private Context mContext;
    private HeaderBuilder headerAble;

    /**
     * Created eagerly, so every caller shares one context and one header builder.
     */
    private static final CYSecurity SECURITY_CENTER = new CYSecurity();

    public static CYSecurity getInstance() {
        return SECURITY_CENTER;
    }

    /**
     * @param conent 需要解密的密文
     * @return 解密出来的明文
     * @throws Exception
     */
    public String decrypt(String conent) throws Exception {
        return decrypt(null, conent);
    }

    /**
     * @param key    加/解密key
     * @param conent 需要解密的密文
     * @return 解密出来的明文
     * @throws Exception
     */
    public String decrypt(String key, String conent) throws Exception {
        // A null key and an empty key both fall back to DesCipher's own default key, so ciphertext
        // only decrypts with the same key choice that encrypted it.
        if (!TextUtils.isEmpty(key)) {
            return new DesCipher(key).decrypt(conent);
        } else {
            return new DesCipher().decrypt(conent);
        }
    }

    /**
     * @param content 需要加密的明文
     * @return 加密后的密文
     * @throws Exception
     */
    public String encrypt(String content) throws Exception {
        return encrypt(null, content);
    }

    /**
     * @param key     加/解密key
     * @param content 需要加密的明文
     * @return 加密后的密文
     * @throws Exception
     */
    public String encrypt(String key, String content) throws Exception {
        // Same key rule as decrypt, so a text encrypted with encrypt(content) is read back with
        // decrypt(content).
        if (!TextUtils.isEmpty(key)) {
            return new DesCipher(key).encrypt(content);
        } else {
            return new DesCipher().encrypt(content);
        }
    }

    public Map<String, String> getHeader(String signStr) {
        // With a context, the user id and access serial number come from MbiNumberSharePreUtils,
        // and the long number becomes text through string concatenation.
        if (mContext != null) {
            long access_sn = MbiNumberSharePreUtils.getInstance(mContext).getNumber();
            String user_id = MbiNumberSharePreUtils.getInstance(mContext).getUserId();

            return headerAble.buildHeaders(mContext, signStr, user_id, access_sn + "");
        }

        return headerAble.buildHeaders(null, signStr, "", "");
    }


    public void init(Context context, String appKey, String appSecret,
                     String cmbiChannelId, String channelId, boolean debug, String device_id) {
        mContext = context;
        // Only the first init builds the header builder; later calls keep the first credentials,
        // though mContext is replaced each time.
        if (headerAble == null) {
            headerAble = new DefaultHeaderBuilder(appKey, appSecret, cmbiChannelId, channelId, debug, device_id);
        }
    }

    /**
     * This variant never sets mContext, so getHeader sends empty user id and access_sn unless the
     * context variant has run.
     */
    public void init(String appKey, String appSecret,
                     String cmbiChannelId, String channelId, boolean debug) {
        if (headerAble == null) {
            headerAble = new DefaultHeaderBuilder(appKey, appSecret, cmbiChannelId, channelId, debug);
        }
    }
}
