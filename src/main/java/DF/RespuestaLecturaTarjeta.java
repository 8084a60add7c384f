/*
 * Parses the card-read reply by fixed positions into its public fields. The card-number width
 * follows LANConfig's SHA setting, the BIN comes from the truncated card text, and the raw reply
 * is kept for ObtenerTrama.
 */
package DF;

public class RespuestaLecturaTarjeta {

    //Configuración del LAN
    LANConfig Config;

    //Definición de Variables
    public String TipoMensaje;
    public String CodigoRespuesta;
    public String RedCorriente;
    public String RedDiferido;
    public String TarjetaTruncada;
    public String MensajeRespuesta;
    public String NumeroTarjeta;
    public String BinTarjeta;
    public String FechaVencimiento;
    public String Filler;

    //Trama Real
    private String TramaPinPad;

    public RespuestaLecturaTarjeta(LANConfig cfg) {
        Config = cfg;
    }

    public void Descomponer(String Trama)
    {
        // An empty reply means LAN's exchange failed, and it ends as code "ER" with the other
        // fields left null.
        if (Trama.equals(""))
        {
            CodigoRespuesta = "ER";
            MensajeRespuesta = "Error obteniendo datos del PinPad";
        }
        else
        {
            //Variables
            int tam = 0;
            int pos = 0;

            // The card-number field is 40 characters for SHA 0 or 1 and 64 for SHA 2. Any other
            // value leaves tam at 0.
            switch (Config.SHA())
            {
                case 0: //NoSha
                    tam = 40;
                    break;
                case 1: //SHA1
                    tam = 40;
                    break;
                case 2: //SHA2
                    tam = 64;
                    break;
            }

            // 82 is the fixed part: 2 type, 2 code, one column each for RedCorriente and
            // RedDiferido, 25 truncated card, 4 expiry, 20 message and 27 filler. With SHA1, the
            // minimum is 122.
            if (Trama.length() < tam + 82)
            {
                CodigoRespuesta = "ER";
                MensajeRespuesta = "Error obteniendo datos del PinPad";
            }
            else
            {
                TipoMensaje = Trama.substring(0, 2);
                CodigoRespuesta = Trama.substring(2, 4);
                RedCorriente = Trama.substring(4, 5);
                RedDiferido = Trama.substring(5, 6);
                TarjetaTruncada = Trama.substring(6, 31);
                FechaVencimiento = Trama.substring(31, 35);

                NumeroTarjeta = Trama.substring(35, tam + 35);
                pos = tam + 35;
                
                MensajeRespuesta = Trama.substring(pos, pos + 20);
                Filler = Trama.substring(pos + 20, pos + 47);
                // The BIN is cut from the first 6 characters of the truncated card text, not read
                // from a field of its own as in RespuestaConsultaTarjeta.
                BinTarjeta = TarjetaTruncada.substring(0, 6);
            }
        }

        //Guardar Trama Recibida
        TramaPinPad = Trama;
    }

    public String ObtenerTrama()
    {
        return TramaPinPad;
    }
}
