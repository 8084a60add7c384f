/*
 * Splits the reply to the basic-configuration query into type, code, a variable-length message and
 * a 15-character trailing filler. It keeps the raw reply for ObtenerTrama.
 */
package DF;

public class RespuestaConfiguracionBasica {

    //Configuración del LAN
    LANConfig Config;

    //Definición de Variables
    public String TipoMensaje;
    public String CodigoRespuesta;
    public String MensajeRespuesta;
    public String Filler;

    //Trama Real
    private String TramaPinPad;

    public RespuestaConfiguracionBasica(LANConfig cfg) {
        Config = cfg;
    }

    public void Descomponer(String Trama)
    {
        // 19 is 2 + 2 + 15, the fixed parts. An empty reply from LAN gives "ER", and a reply of
        // exactly 19 characters gives an empty message.
        if (Trama.length() < 19)
        {
            CodigoRespuesta = "ER";
            MensajeRespuesta = "Error obteniendo datos del PinPad";
        }
        else
        {
            TipoMensaje = Trama.substring(0, 2);
            CodigoRespuesta = Trama.substring(2, 4);
            MensajeRespuesta = Trama.substring(4, Trama.length() - 15);
            Filler = Trama.substring(Trama.length() - 15, Trama.length());
        }

        //Guardar Trama Recibida
        TramaPinPad = Trama;
    }

    public String ObtenerTrama()
    {
        return TramaPinPad;
    }
}
