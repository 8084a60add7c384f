/*
 * Builds a key component by making random hex data and appending its two-key triple-DES encryption
 * under fixed key halves. It also offers static helpers: a truncated MD5 hash, padding to a
 * multiple of a length, and the DES encrypt-decrypt-encrypt routine itself.
 */
package DF;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class clsComponenteSeguridad {

    public clsComponenteSeguridad(){
        
    }
    
    /**
     * Any exception during generation or encryption makes this return an empty string.
     */
    public String GenerarComponente(){
    try{
        
    String LKEY = "0000000000000000";
    String RKEY = "FFFFFFFFFFFFFFFF";
    String Dato = GenerarDato();
    String LlaveEncriptada = encriptar3DES(Dato, LKEY, RKEY);
    
    // The random data comes first, followed by its encryption in hex.
    return Dato + LlaveEncriptada;
    }catch(Exception ex){
        return "";
    }
    }

    public static String GenerateHash(String ram){

        // The input is lowercased before hashing, and the first 16 hex digits are kept and
        // uppercased.
        String sResult = Sha1(ram.toLowerCase());
        sResult = sResult.substring(0,16).toUpperCase();
        return sResult;

    }

    // Despite the name, this computes an MD5 digest as lowercase hex
    public static String Sha1( String ram) {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            byte array[] = md.digest(ram.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
              // ORing with 0x100 forces three hex digits, and substring keeps the last two. For
              // example, byte 0x0A gives 0x10A, then "10a", then "0a".
              sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
           }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {

        }
        return null;
    }

    public static String padMultiplo(String data, int mult, String c){
        // Appends c until the length divides evenly. For example, "ABC" with mult 8 and c "0"
        // becomes "ABC00000", and input whose length already divides evenly is returned unchanged.
        while((data.length() % mult) != 0)
            data += c;
        return data;
    }

    public static String encriptar3DES(String dataDesencriptada, String llaveIzquierda, String llaveDerecha) throws NoSuchAlgorithmException, NoSuchPaddingException, JCEHandlerException{

    // This cipher is used only to pick the provider handed to JCEHandler.
    Cipher cipher= Cipher.getInstance("DES");
    JCEHandler jceHandler = new JCEHandler(cipher.getProvider());
    
    // Get the Key object.
    Key izqKey = new SecretKeySpec(Utils.hex2byte(llaveIzquierda),"DES");
    Key derKey = new SecretKeySpec(Utils.hex2byte(llaveDerecha),"DES");

    // Encrypt-decrypt-encrypt with the left and right halves of the key
    byte[] data = Utils.hex2byte(dataDesencriptada);
    byte[] encryptedData = jceHandler.encryptData(data, izqKey);
    byte[] decryptedData = jceHandler.decryptData(encryptedData, derKey);
    byte[] finalData = jceHandler.encryptData(decryptedData, izqKey);
    return Utils.hexString(finalData);
    }
    
    private String GenerarDato(){
            byte[] dato = new byte[8];
            // Eight bytes from SecureRandom are returned as uppercase hex.
            new SecureRandom().nextBytes(dato);
            return Utils.hexString(dato).toUpperCase();
    }
    
}
