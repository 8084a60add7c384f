/*
 * Parses the card-query reply by fixed positions into its public fields. The width of the
 * card-number field follows the SHA setting in LANConfig, and the raw reply is kept for
 * ObtenerTrama.
 */
package DF;

public class RespuestaConsultaTarjeta {

    //Configuración del LAN
    LANConfig Config;

    //Definición de Variables
    public String TipoMensaje;
    public String CodigoRespuesta;
    public String MensajeRespuesta;
    public String NumeroTarjeta;
    public String BinTarjeta;
    public String FechaVencimiento;
    public String Filler;

    //Trama Real
    private String TramaPinPad;

    public RespuestaConsultaTarjeta(LANConfig cfg) {
        Config = cfg;
    }

    public void Descomponer(String Trama)
    {
        // LAN passes an empty string when the exchange failed. That case and a too-short reply
        // both end as code "ER", with the other fields left null.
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

            // 61 is the fixed part: 2 type, 2 code, 6 BIN, 4 expiry, 20 message and 27 filler.
            // With SHA2, a reply needs at least 125 characters.
            if (Trama.length() < tam + 61)
            {
                CodigoRespuesta = "ER";
                MensajeRespuesta = "Error obteniendo datos del PinPad";
            }
            else
            {
                TipoMensaje = Trama.substring(0, 2);
                CodigoRespuesta = Trama.substring(2, 4);

                NumeroTarjeta = Trama.substring(4, tam + 4);
                pos = tam + 4;

                BinTarjeta = Trama.substring(pos, pos + 6);
                FechaVencimiento = Trama.substring(pos + 6, pos + 10);
                MensajeRespuesta = Trama.substring(pos + 10, pos + 30);
                Filler = Trama.substring(pos + 30, pos + 57);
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
