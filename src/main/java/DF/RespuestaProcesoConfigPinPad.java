/*
 * Parses a short PinPad reply into message type (0–2), response code (2–4) and a 20-character
 * message (4–24). There is no filler slot here, so Filler is never assigned by Descomponer. Input
 * under 24 characters sets code "ER" with an error message.
 */
package DF;

public class RespuestaProcesoConfigPinPad {
    
    LANConfig Config;
    
    public String TipoMensaje;
    public String CodigoRespuesta;
    public String MensajeRespuesta;
    public String Filler;
    
    private String TramaPinPad;
    
    public RespuestaProcesoConfigPinPad(LANConfig cfg){
        Config = cfg;
    }
    
    public void Descomponer(String Trama){
        
        if(Trama.equals("") || Trama.length() < 24){
            this.CodigoRespuesta = "ER";
            this.MensajeRespuesta = "Error obteniendo datos del PinPad";
        }else{
            this.TipoMensaje = Trama.substring(0, 2);
            this.CodigoRespuesta = Trama.substring(2, 4);
            this.MensajeRespuesta = Trama.substring(4, 24);
        }
        
        this.TramaPinPad = Trama;
    }
    
    public String ObtenerTrama(){
        return this.TramaPinPad;
    }
}
