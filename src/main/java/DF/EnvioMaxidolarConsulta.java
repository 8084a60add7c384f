/*
 * Builds the fixed-width "PP" payment-process text frame for a MaxiDolar query. ObtenerTrama first
 * forces the transaction type and the deferral codes. It then turns each field into a padded piece
 * through Utils.PadLeft or PadRight and joins the pieces in a fixed order. Amounts pass through
 * replaceAll, which drops commas and periods, before they are zero-padded, and Hora and Fecha go
 * through GetTimeString and GetDateString. The two-character transaction code decides which fields
 * carry values and which become fixed codes or blanks. Callers set the public fields, such as
 * RedAdquirente, the amounts, MID, TID and CID, before calling ObtenerTrama.
 */
package DF;

public class EnvioMaxidolarConsulta  {

	LANConfig Config;

	public String TipoMensaje = "PP";

	private int TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.MaxiDolar;
	public int RedAdquirente; // Adquirente 0 = Todos 1 = Visa 2 = Master Card 3 = ATH 4 = Dinners 5 = Amex
	private String CodigoDiferido = "00"; // No definida
	private String PlazoDiferido = "00";
	private String MesesGracia= "00";
	public String Filler1 = "";
	public String MontoTotal = "";
	public String BaseImponible = "";
	public String Base0 = "";
	public String IVA = "";
	private String Servicio = "";
	private String Propina = "";
	private String MontoFijo = "";
	private String Referencia = "";
	/**
	 * Both timestamps are taken when the object is constructed and are not refreshed here, so a
	 * frame built later, or from a reused object, carries the construction time rather than the
	 * time it is sent.
	 */
	private java.util.Date Hora = new java.util.Date();
	private java.util.Date Fecha = new java.util.Date();
	public String Autorizacion = "";
	public String MID = "";
	public String TID = "";
	public String CID = "";
	private String OTT = "";
	private String Factura = "";
	private int PushBanco = 0;
	private String PushCodigo ;
	private String FillerFin = "";


	public EnvioMaxidolarConsulta(){
	}
	
	public EnvioMaxidolarConsulta(LANConfig cfg){
		this.Config = cfg;
	}
	

	/**
	 * Nominal widths in order: 2 message type, 2 transaction, 1 network, 2+2+2 deferral, 1 filler,
	 * seven 12-character amounts, 6 reference, 6 time, 8 date, 6 authorization, 15 MID, 8 TID, 15
	 * CID, 10 OTT, 15 invoice, the push part and 20 filler. The receiver reads by position, so a
	 * width change in any piece shifts every later field.
	 */
	public String ObtenerTrama(){
		
		String lCodigoDiferido = "";
		String lPlazoDiferido = "";
		String lMesesGracia = "";
		String lFiller1 = " ";
		String lMontoTotal = "";
		String lBaseImponible = "";
		String lBase0 = "";
		String lIVA = "";
		String lServicio = "";
		String lPropina = "";
		String lMontoFijo = "";
		String lReferencia = "";
		String lHora = "";
		String lFecha = "";
		String lAutorizacion = "";
		String lMID = "";
		String lTID = "";
		String lCID = "";
		String lOTT = "";
		String lFactura = "";
		String lPushVendedor = "";
		String lFillerFin = "";
		String lPushBanco = "";
		String lPushCodigo = "";

		

		// The type and the three deferral fields are reset on each call. Any branch below that
		// reads them therefore gets the MaxiDolar type and "00", whatever an earlier call left in
		// them.
		TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.MaxiDolar;
		CodigoDiferido = "00";
		PlazoDiferido = "00";
		MesesGracia = "00";


		// The int becomes a two-character code, for example 1 gives "01" and 3 gives "03". The
		// branches below compare this string, not the int.
		String lTipoTransaccion = Utils.PadLeft(String.valueOf(TipoTransaccion),2, "0" );
		// Not padded: a value from 0 to 9 gives one character, but 10 or more gives two and shifts
		// every later field.
		String lRedAdquirente = String.valueOf(RedAdquirente);
		
		
		//--------------------------------------------------------------------------------------
		// CodigoDiferido
		if(lTipoTransaccion.equals("01")){ // venta  
			lCodigoDiferido = "00";  // sin meses de diferido
		}else if(lTipoTransaccion.equals("02")){ // venta diferidoCero
			lCodigoDiferido = "02";  // 02 = diferido sin intereses
		}else{   	// venta diferido (con intereses)
			// This branch takes any type other than "01" and "02". Because the code was just
			// reset, it sends "00".
			lCodigoDiferido = Utils.PadLeft( CodigoDiferido, 2, "0");  
		}
		
		//--------------------------------------------------------------------------------------
		// PlazoDiferido
		if (lTipoTransaccion.equals("01")){ // venta
			lPlazoDiferido = "  ";   // dos blancos
		}else{
			lPlazoDiferido = Utils.PadLeft( PlazoDiferido, 2, "0");			
		}
		
		//--------------------------------------------------------------------------------------
		// MesesGracia
		if (lTipoTransaccion.equals("01")){ // venta
			lMesesGracia = "  ";   // dos blancos
		}else{
			lMesesGracia = Utils.PadLeft( MesesGracia, 2, "0");
		}
		//--------------------------------------------------------------------------------------
		// MontoTotal
		lMontoTotal = Utils.PadLeft((replaceAll(replaceAll(MontoTotal,",",""),".","")),12,"0");
		//---------------------------------------------------------------------------------------
		// BaseImponible
		lBaseImponible = Utils.PadLeft((replaceAll(replaceAll(BaseImponible,",",""),".","")),12,"0");
		
		//---------------------------------------------------------------------------------------
		// Base0
		lBase0 = Utils.PadLeft((replaceAll(replaceAll(Base0,",",""),".","")),12,"0");

		//---------------------------------------------------------------------------------------
		// IVA
		lIVA = Utils.PadLeft((replaceAll(replaceAll(IVA,",",""),".","")),12,"0");

		//---------------------------------------------------------------------------------------
		// Servicio
		if(Servicio.equals("")){
			// An empty value is sent as 12 blanks, while any given value, even "0", is sent as
			// digits. Propina and MontoFijo below follow the same rule.
			lServicio = Utils.PadLeft(Servicio,12," ");
		}else{
			// Digits are kept as typed once commas and periods are removed, so the caller must fix
			// the number of decimals. For example, "1,234.50" becomes "123450" and then
			// "000000123450", but "12.5" gives "125", not the "1250" that "12.50" gives.
			lServicio = Utils.PadLeft((replaceAll(replaceAll(Servicio,",",""),".","")),12,"0");
		}
		
		
		//---------------------------------------------------------------------------------------
		// Propina
		if(Propina.equals("")){
			lPropina = Utils.PadLeft(Propina,12," ");
		}else{
			lPropina = Utils.PadLeft((replaceAll(replaceAll(Propina,",",""),".","")),12,"0");			
		}
		
		
		//---------------------------------------------------------------------------------------
		// MontoFijo
		if(MontoFijo.equals("")){
			lMontoFijo = Utils.PadLeft(MontoFijo,12," ");
		}else{
			lMontoFijo = Utils.PadLeft((replaceAll(replaceAll(MontoFijo,",",""),".","")),12,"0");			
		}

		
		//---------------------------------------------------------------------------------------
		// Referencia
		if(lTipoTransaccion.equals("03")){
			// Only type "03" sends the reference, zero-padded to 6; every other type sends 6
			// blanks.
			lReferencia = Utils.PadLeft(Referencia,6, "0");
		}else{
			lReferencia = Utils.PadLeft("",6," ");
		}
		
		//---------------------------------------------------------------------------------------
		// Hora
		lHora = GetTimeString(Hora);

		
		//---------------------------------------------------------------------------------------
		// Fecha
		lFecha = GetDateString(Fecha);

		
		//---------------------------------------------------------------------------------------
		// Autorizacion
		if(lTipoTransaccion.equals("03")){
			// The authorization is used exactly as stored, with no padding, so its length sets
			// this field's width in the frame.
			lAutorizacion = Autorizacion;
		}else{
			lAutorizacion = Utils.PadLeft("",6," ");
		}
		

		//---------------------------------------------------------------------------------------
		// MID
	    lMID = Utils.PadRight(MID,15," ");

		//---------------------------------------------------------------------------------------
		// TID
		lTID = Utils.PadRight(TID,8," ");

		//---------------------------------------------------------------------------------------
		// CID
		lCID = Utils.PadRight(CID,15," ");

		//---------------------------------------------------------------------------------------
		// OTT
		lOTT = Utils.PadRight(OTT,10," ");

		//---------------------------------------------------------------------------------------
		// Factura
		lFactura = Utils.PadRight(Factura,15," ");
		
		//---------------------------------------------------------------------------------------
		// PushVendedor = BANCO + CNTCTA
		// campo de 15
		// al Banco le coloco 2 + al final quedan 13

		if (PushBanco ==  EnvioProcesoPago.EBanco.NoSeleccionado){	// = 0
			lPushBanco = Utils.PadLeft("",2," ");
			lPushCodigo = Utils.PadLeft("",13," ");
		}else{
			// The bank number is zero-padded to two characters, for example 3 becomes "03".
			lPushBanco = Utils.PadLeft(String.valueOf(PushBanco),2,"0");			

			// The code width depends on the bank: 10 for banks 1, 3 and 4, and 5 for bank 2 and
			// any other value.
			switch (PushBanco){
			case 1:
				lPushCodigo =  Utils.PadRight(PushCodigo,10," ");
				break;	
			case 2: // 4 dig
				lPushCodigo = Utils.PadRight(PushCodigo,5," ");
				break;	
			case 3: // MC
				lPushCodigo = Utils.PadRight(PushCodigo,10," ");
				break;				
			case 4: // AMEX
				lPushCodigo = Utils.PadRight(PushCodigo,10, " ");
				break;
			default: // 5 dig
				lPushCodigo = Utils.PadRight(PushCodigo,5, " ");
				break;
			}
		}
		
		lPushVendedor = lPushBanco + lPushCodigo;

		//---------------------------------------------------------------------------------------
		// FillerFin
		lFillerFin =  Utils.PadRight("",20," "); 
		
		
		return (TipoMensaje + lTipoTransaccion + lRedAdquirente + lCodigoDiferido + lPlazoDiferido + lMesesGracia 
		+ lFiller1 + lMontoTotal + lBaseImponible + lBase0 + lIVA + lServicio + lPropina + lMontoFijo 
		+ lReferencia + lHora + lFecha + lAutorizacion + lMID + lTID + lCID 
		+ lOTT + lFactura + lPushVendedor + lFillerFin);
	}
	 

	
	/**
	 * Replaces every occurrence, searching again from the start after each replacement. For
	 * example, removing "," and then "." turns "1,234.50" into "1234.50" and then "123450". A null
	 * str throws NullPointerException from the StringBuffer constructor.
	 */
	public static String replaceAll( String str, String replace, String replacement ) 
	{

		StringBuffer sb = new StringBuffer(str);
		
		int firstOccurrence = sb.toString().indexOf(replace);
		
		while ( firstOccurrence != -1 )
	    {
			sb.replace(firstOccurrence, firstOccurrence+replace.length(), replacement);
			firstOccurrence = sb.toString().indexOf(replace);
	    }
	    return sb.toString();
	} 
	
	/**
	 * Formats the date as yyyyMMdd using the default Calendar time zone. Calendar.MONTH counts
	 * from 0, hence the +1, so month index 2 becomes "03". The year is not padded, which gives 4
	 * digits only for years 1000 to 9999.
	 */
	private String GetDateString( java.util.Date Fecha ){
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int year;
		int month;
		int day;
		 
		cal.setTime(Fecha);
    	year = cal.get(java.util.Calendar.YEAR);
		month = cal.get(java.util.Calendar.MONTH) + 1;
		day = cal.get(java.util.Calendar.DAY_OF_MONTH);

		return(new StringBuffer().append(String.valueOf(year)).append(Utils.PadLeft(String.valueOf(month), 2, "0")).append(Utils.PadLeft(String.valueOf(day), 2, "0")).toString());
	}

	/**
	 * Formats the time as HHmmss through the deprecated Date getters, which give 24-hour local
	 * time: 9:05:07 becomes "090507".
	 */
	private String GetTimeString( java.util.Date Fecha ){
		return(new StringBuffer().append(Utils.PadLeft(String.valueOf(Fecha.getHours()), 2, "0")).append(Utils.PadLeft(String.valueOf(Fecha.getMinutes()), 2, "0")).append(Utils.PadLeft(String.valueOf(Fecha.getSeconds()), 2, "0")).toString());
	}
}
