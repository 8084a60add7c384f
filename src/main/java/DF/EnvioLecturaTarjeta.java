/*
 * ObtenerTrama returns the two-character message type "LT" held in a public field.
 */
package DF;

public class EnvioLecturaTarjeta {

	LANConfig Config;	
	
	public String TipoMensaje = "LT";
	
	public EnvioLecturaTarjeta(){
		
	}
	
	public EnvioLecturaTarjeta(LANConfig cfg){
		this.Config = cfg;
	}	
		
	
	public String ObtenerTrama(){
		
		return TipoMensaje;
	}
	
	
	
}
