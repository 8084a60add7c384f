/*
 * ObtenerTrama returns the two-character message type "PA" held in a public field.
 */
package DF;

public class EnvioProcesoActualizacion {
	
	LANConfig Config;

	public String TipoMensaje = "PA";

	public EnvioProcesoActualizacion(){
		
	}
	
	public EnvioProcesoActualizacion(LANConfig cfg){
		this.Config = cfg;
	}
	
	public String ObtenerTrama(){
		 
		return TipoMensaje;
	}

}
