/*
 * ObtenerTrama returns the fixed two-character message type "CB" as the whole request frame.
 */
package DF;

public class EnvioConsultaConfiguracionBasica {
	
	LANConfig Config;
	
	private String TipoMensaje = "CB";

	public EnvioConsultaConfiguracionBasica(){
		
	}
	
	public EnvioConsultaConfiguracionBasica(LANConfig cfg){
		this.Config = cfg;
	}	
	
	public String ObtenerTrama(){

		return TipoMensaje;
	}

}
