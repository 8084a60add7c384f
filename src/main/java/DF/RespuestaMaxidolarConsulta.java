/*
 * Cuts a fixed-width Maxidolar inquiry reply from the PinPad into public text fields by character
 * position. The caller builds the object with a LANConfig, calls Descomponer for each reply, then
 * reads the fields or gets the raw reply back through ObtenerTrama. The width of the encrypted
 * card field comes from the config's SHA() setting, and it moves the balance, payment and trailing
 * filler fields that follow it.
 */
package DF;

public class RespuestaMaxidolarConsulta {

    /**
     * Used only through SHA(), which sets both the minimum length and the width of the encrypted
     * card field.
     */
    LANConfig Config;

    public String TipoMensaje;
    public String CodigoRespuesta;
    public String RedAdquirente;
    public String CodigoRespuestaAut;
    public String MensajeRespuestaAut;
    public String Referencia;
    public String Lote;
    public String Hora;
    public String Fecha;
    public String Autorizacion;
    public String TID;
    public String MID;
    public String Interes;
    public String Publicidad;
    public String CodigoAdquirente;
    public String NombreAdquirente;
    public String Filler1;
    public String ModoLectura;
    public String TarjetaHabiente;
    public String MontoFijo;
    public String AplicacionEMV;
    public String AID;
    public String Criptograma;
    public String PIN;
    public String ARQC;
    public String TVR;
    public String TSI;
    public String NumeroTajeta;
    public String FechaVencimiento;
    public String NumerTarjetaEncriptado;
    public String SaldoMaxidolar;
    public String PagoMaxidolar;
    public String FillerFinal;

    /**
     * Descomponer stores this whether or not parsing succeeded, so ObtenerTrama returns the reply
     * even on error.
     */
    private String TramaPinPad;
    
    public RespuestaMaxidolarConsulta(LANConfig cfg){
        Config = cfg;
    }
    
    public void Descomponer(String Trama){
        int tam = 0;
        int pos = 0;
        
        // The minimum is 450 fixed characters plus 64 when SHA() equals LANConfig.ESHA.SHA2, or
        // plus 40 otherwise. Shorter input sets only the error code and message, and every other
        // field keeps its earlier value, which is null on a fresh instance. A null Trama throws
        // here.
        if(Trama.equals("") || Trama.length() < 450 + (Config.SHA() == LANConfig.ESHA.SHA2 ? 64 : 40)){
            this.CodigoRespuesta = "ER";
            this.MensajeRespuestaAut = "Error obteniendo datos del PinPad";
        }else{
            this.TipoMensaje = Trama.substring(0, 2);
            this.CodigoRespuesta = Trama.substring(2, 4);
            this.RedAdquirente = Trama.substring(4, 6);
            this.CodigoRespuestaAut = Trama.substring(6, 8);
            this.MensajeRespuestaAut = Trama.substring(8, 28);
            this.Referencia = Trama.substring(28, 34);
            this.Lote = Trama.substring(34, 40);
            this.Hora = Trama.substring(40, 46);
            this.Fecha = Trama.substring(46, 54);
            this.Autorizacion = Trama.substring(54, 60);
            this.TID = Trama.substring(60, 68);
            this.MID = Trama.substring(68, 83);
            this.Interes = Trama.substring(83, 95);
            this.Publicidad = Trama.substring(95, 175);
            this.CodigoAdquirente = Trama.substring(175, 178);
            this.NombreAdquirente = Trama.substring(178, 208);
            this.Filler1 = Trama.substring(208, 233);
            this.ModoLectura = Trama.substring(233, 235);
            this.TarjetaHabiente = Trama.substring(235, 275);
            this.MontoFijo = Trama.substring(275, 287);
            this.AplicacionEMV = Trama.substring(287, 307);
            this.AID = Trama.substring(307, 327);
            this.Criptograma = Trama.substring(327, 349);
            this.PIN = Trama.substring(349, 364);
            this.ARQC = Trama.substring(364, 380);
            this.TVR = Trama.substring(380, 390);
            this.TSI = Trama.substring(390, 394);
            this.NumeroTajeta = Trama.substring(394, 419);
            this.FechaVencimiento = Trama.substring(419, 423);
            
            // Length of the encrypted card number depends on the configured hash
            switch(Config.SHA()){
                // 0 and 1 give 40 characters and 2 gives 64. Any other value leaves tam at 0, so
                // the encrypted field is empty and the balance starts at 423.
                case 0:
                    tam = 40;
                    break;
                case 1:
                    tam = 40;
                    break;
                case 2:
                    tam = 64;
                    break;
            }
            
            this.NumerTarjetaEncriptado = Trama.substring(423, (423+tam));
            // pos tracks the running offset. With tam 64 the balance is 487 to 499, the payment
            // 499 to 511 and the filler 511 to 514.
            pos = 423 + tam;
            this.SaldoMaxidolar = Trama.substring(pos, (pos+12));
            pos +=  12;
            this.PagoMaxidolar = Trama.substring(pos, (pos+12));
            pos += 12;
            // The filler ends at 450 plus tam, which is the same total the length check requires.
            this.FillerFinal = Trama.substring(pos, (pos+3));            
        }
        
        this.TramaPinPad = Trama;
    }
    
    public String ObtenerTrama(){
        return this.TramaPinPad;
    }
}
