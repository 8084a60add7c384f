package DF;

public class Utils {

    //Completa el texto por la izquierda con el relleno hasta el ancho; un valor más largo no se corta
    public static String PadLeft(String Texto, int Ancho, String Relleno)
    {
        // The filler is repeated, not cut, so a filler of more than one character overshoots the
        // width. For example, PadLeft("7", 3, "ab") gives "abab7", while PadLeft("7", 4, "0")
        // gives "0007".
        return Relleno.repeat(Math.max(0, Ancho - Texto.length())) + Texto;
    }

    //Completa el texto por la derecha con el relleno hasta el ancho; un valor más largo no se corta
    public static String PadRight(String Texto, int Ancho, String Relleno)
    {
        return Texto + Relleno.repeat(Math.max(0, Ancho - Texto.length()));
    }

    //Convierte texto hexadecimal en bytes
    public static byte[] hex2byte(String Hex)
    {
        // An odd trailing digit is dropped, so "ABC" gives the single byte 0xAB. A non-hex pair
        // throws NumberFormatException.
        byte[] Bytes = new byte[Hex.length() / 2];
        for (int i = 0; i < Bytes.length; i++)
            Bytes[i] = (byte) Integer.parseInt(Hex.substring(2 * i, 2 * i + 2), 16);
        return Bytes;
    }

    //Convierte bytes en texto hexadecimal en mayúsculas
    public static String hexString(byte[] Bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : Bytes)
            sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
