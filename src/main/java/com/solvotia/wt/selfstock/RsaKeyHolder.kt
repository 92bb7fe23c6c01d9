/*
 * Holds one RSA key pair, generated by RSAUtil.initKey when the object is first initialized, and
 * exposes its public and private key bytes.
 */
package com.solvotia.wt.selfstock

import com.garrevio.common.utils.RSAUtil

/**
 * RSA 密钥对的延迟初始化持有者
 * 仅在首次调用 getPublicKey/getPrivateKey 时才实际生成密钥
 */
object RsaKeyHolder {
    private var keyMap: Map<String, Any> = RSAUtil.initKey()

    @get:Throws(Exception::class)
    val publicKey: ByteArray get() = RSAUtil.getPublicKey(keyMap)

    val privateKey: ByteArray get() = RSAUtil.getPrivateKey(keyMap)
}
