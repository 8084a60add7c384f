package DF;

/**
 * Connection and identity settings shared by LAN and every request and response object.
 */
public class LANConfig {

    //Atributos
    private String _IP;
    private int _Puerto;
    private int _TimeOut;
    private int _Version;
    /**
     * Selects the width of the card number field in the response parsers: 40 for NoSha and SHA1,
     * 64 for SHA2.
     */
    private int _SHA;
    private String _CajaID;
    /**
     * MID, TID and CajaID are copied into every payment and Maxidolar query frame by LAN.
     */
    private String _MID;
    private String _TID;

    /*
     * @IP es la dirección IP donde se localiza el PinPad
     * @Puerto es el puerto asociado a dicho PinPad
     * @TimeOut es el tiempo máximo (en milisegundos) en el que se espera respuesta luego del Envío
     * @MID es el Comercio asignado al PinPad
     * @TID es el Terminal asignado al PinPad
     * @CajaID es el ID de la Caja
     * @Version es la versión del protocolo asumida
     * @SHA es el tipo de protocolo de encriptación usado en el componente de integridad
     */
    public LANConfig(String IP, int Puerto, int TimeOut, String MID, String TID, String CajaID, int Version, int SHA) {
        this._IP = IP;
        this._Puerto = Puerto;
        this._TimeOut = TimeOut;
        this._Version = Version;
        this._SHA = SHA;
        this._MID = MID;
        this._TID = TID;
        this._CajaID = CajaID;
    }

    //Constantes de Número Enteros

    //Enumerador para el tipo de componente de Seguridad.
    public static class ESHA {
        public static int NoSha = 0;
        public static int SHA1 = 1;
        public static int SHA2 = 2;
    }

    //Enumerador para la versión del Protocolo
    public static class ELANVersion {
        public static int V4_2 = 0;
        public static int V4_4 = 1;
        public static int VFastTrack = 2;
    }

    //Set de Propiedades y Métodos

    public String IP() {
        return this._IP;
    }

    public int Puerto() {
        return this._Puerto;
    }

    public int TimeOut() {
        return this._TimeOut;
    }

    public int Version() {
        return this._Version;
    }

    public int SHA() {
        return this._SHA;
    }

    public String CajaID() {
        return this._CajaID;
    }

    public String MID() {
        return this._MID;
    }

    public String TID() {
        return this._TID;
    }
}
