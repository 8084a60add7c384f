/*
 * Builds the "CP" configuration frame. ObtenerTrama writes the address, mask, gateway, primary and
 * backup host and port, a 42-character filler and the listening port at fixed widths, 137
 * characters at nominal widths. Text fields are right-padded with blanks, and the listening port
 * is zero-padded on the left: "9999" becomes "009999".
 */
package DF;

public class EnvioProcesoConfigPinPad {

	LANConfig Config;

	private String TipoMensaje = "CP";
	
	public String DireccionIP = "0.0.0.0";
	public String Mascara = "255.255.255.0";	
	public String Gateway = "";
	public String PrincipalHost = "192.168.61.250";
	public String PrincipalPuerto = "3000";
	public String AlternoHost = "";
	public String AlternoPuerto = "";
	private String Filler = "";
	public String PuertoEscucha = "9999";
	

	public EnvioProcesoConfigPinPad(){
		
	}
	
	public EnvioProcesoConfigPinPad(LANConfig cfg){
		this.Config = cfg;
	}
		
	
	/**
	 * The fallback overwrites the fields themselves, so after one call the backup keeps the old
	 * primary values even if PrincipalHost or PrincipalPuerto change before a later call.
	 */
	public String ObtenerTrama(){

		// An empty backup host or port falls back to the primary.
		if (AlternoHost.equals("")){
			this.AlternoHost = PrincipalHost;
		}
		if (AlternoPuerto.equals("")){
			this.AlternoPuerto = PrincipalPuerto;
		}

		return (new StringBuffer()
			.append(TipoMensaje)
			.append(Utils.PadRight(DireccionIP,15," ")) 
		    .append(Utils.PadRight(Mascara,15," ")) 
		    .append(Utils.PadRight(Gateway,15," ")) 
		    .append(Utils.PadRight(PrincipalHost,15," "))
		    .append(Utils.PadRight(PrincipalPuerto,6," ")) 
		    .append(Utils.PadRight(AlternoHost,15," ")) 
		    .append(Utils.PadRight(AlternoPuerto,6," ")) 
		    .append(Utils.PadRight(Filler,42," ")) 
		    .append(Utils.PadLeft(PuertoEscucha,6,"0")) 
		    .toString());

	}
	
	
}
