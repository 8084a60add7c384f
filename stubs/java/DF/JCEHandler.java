/*
 * Stand-in for the JCE adapter that clsComponenteSeguridad.encriptar3DES calls (an outside library
 * that is not used here): only the members called, doing single DES in ECB mode without padding
 * through the provider it is given.
 */
package DF;

import java.security.Key;
import java.security.Provider;

import javax.crypto.Cipher;

public class JCEHandler {

    private final Provider provider;

    public JCEHandler(Provider provider) {
        this.provider = provider;
    }

    public byte[] encryptData(byte[] data, Key key) throws JCEHandlerException {
        return doCipher(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] decryptData(byte[] data, Key key) throws JCEHandlerException {
        return doCipher(Cipher.DECRYPT_MODE, data, key);
    }

    private byte[] doCipher(int mode, byte[] data, Key key) throws JCEHandlerException {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding", provider);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new JCEHandlerException(e);
        }
    }
}
