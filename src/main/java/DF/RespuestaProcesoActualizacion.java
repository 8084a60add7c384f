/*
 * Parses a short PinPad reply into message type (chars 0–2), response code (2–4), filler (4–6) and
 * a 20-character message (6–26). Input under 26 characters sets code "ER" and an error message
 * instead, and the raw text is kept for ObtenerTrama either way.
 */
package DF;

public class RespuestaProcesoActualizacion {

    LANConfig Config;
    
    public String TipoMensaje;
    public String CodigoRespuesta;
    public String MensajeRespuesta;
    public String Filler;
    
    private String TramaPinPad;
    
    public RespuestaProcesoActualizacion(LANConfig cfg){
        Config = cfg;
    }
    
    public void Descomponer(String Trama){
        
        if(Trama.equals("") || Trama.length() < 26){
            this.CodigoRespuesta = "ER";
            this.MensajeRespuesta = "Error obteniendo datos del PinPad";
        }else{
            this.TipoMensaje = Trama.substring(0, 2);
            this.CodigoRespuesta = Trama.substring(2, 4);
            this.Filler = Trama.substring(4, 6);
            this.MensajeRespuesta = Trama.substring(6, 26);
        }
        
        this.TramaPinPad = Trama;
    }
    
    public String ObtenerTrama(){
        return this.TramaPinPad;
    }
}
