package DF;

/**
 * Builds the control frame; an empty MID, TID or CajaID is filled from Config, which must then be
 * set.
 */
public class EnvioProcesoControl {

	LANConfig Config;

	private String TipoMensaje = "PC";

	public String Lote = "";
	public String Referencia = "9999";
	private String Filler = "";
	public String MID = "";
	public String TID = "";
	private String Filler2 = "";
	public String CajaID = "";
	private String Filler3 = "";
	

	public EnvioProcesoControl(){
		
	}
	
	public EnvioProcesoControl(LANConfig cfg){
		this.Config = cfg;
	}
	
	
	
	public String ObtenerTrama(){
		
		// An empty MID, TID or CajaID is taken from Config. Because the fields are overwritten,
		// later calls reuse these values.
		if (MID.equals("")){
			this.MID = Config.MID();
		}
		if (TID.equals("")){
			this.TID = Config.TID();
		}
		if (CajaID.equals("")){
			this.CajaID = Config.CajaID();
		}
	

		//                     TipoMensaje  "2"
		//                     Lote         "6"
		//	                   Referencia   "6"
		//	                   Filler       "12"
		//	                   MID          "15"
		//                     TID          "8"
		//                     Filler2      "23"
		//                     CajaID       "15"
		//                     Filler3      "1"
				
		return (new StringBuffer()
				.append(TipoMensaje)
		    .append(Utils.PadLeft(Lote,6,"0")) 
		    .append(Utils.PadLeft(Referencia,6,"0")) // referencia default
		    .append(Utils.PadLeft(Filler,12," ")) 
		    .append(Utils.PadRight(MID,15," ")) 
		    .append(Utils.PadRight(TID,8," ")) 
		    .append(Utils.PadLeft(Filler2,23," ")) 
		    .append(Utils.PadRight(CajaID,15," ")) 
		    .append(Utils.PadRight(Filler3,1,"1")) 
		    .toString());
	}
	
	
}
