/*
 * ObtenerTrama returns the fixed two-character message type "CT" as the complete frame.
 */
package DF;

public class EnvioConsultaTarjeta {

	LANConfig Config;	
	
	private String TipoMensaje = "CT";
	
	public EnvioConsultaTarjeta(){
		
	}
	
	public EnvioConsultaTarjeta(LANConfig cfg){
		this.Config = cfg;
	}	
		
	
	public String ObtenerTrama(){
		
		return TipoMensaje;
	}
	
	
	
}
