/*
 * Builds the fixed-width "PP" payment-process text frame from public fields that the caller fills
 * in: transaction type, acquirer network, deferral codes, amounts, reference, authorization,
 * terminal identifiers and push bank data. ObtenerTrama pads each field through Utils.PadLeft or
 * PadRight, removes commas and periods from amounts with replaceAll, formats Hora and Fecha with
 * GetTimeString and GetDateString, and joins the pieces in a fixed order. The two-character
 * transaction code decides which fields carry values and which get fixed codes or blanks.
 * ObtenerTrama writes only locals, so repeated calls on unchanged fields give the same frame.
 */
package DF;

public class EnvioMaxidolarPago  {

	LANConfig Config;

	public String TipoMensaje = "PP";

	/**
	 * This value is formatted as two digits and compared with "01", "02" and "03". Per the branch
	 * comments, 1 is a plain sale and 2 is a zero-interest deferral; any other value sends the
	 * caller's deferral code.
	 */
	public int TipoTransaccion;
	public int RedAdquirente; // Adquirente 0 = Todos 1 = Visa 2 = Master Card 3 = ATH 4 = Dinners 5 = Amex
	public String CodigoDiferido = "";
	public String PlazoDiferido = "";
	public String MesesGracia = "";
	public String Filler1 = "";
	public String MontoTotal = "";
	public String BaseImponible = "";
	public String Base0 = "";
	public String IVA = "";
	public String Servicio = "";
	public String Propina = "";
	public String MontoFijo = "";
	public String Referencia = "";
	/**
	 * Both default to the moment of construction; overwrite them to send another time or date.
	 */
	public java.util.Date Hora = new java.util.Date();
	public java.util.Date Fecha = new java.util.Date();
	public String Autorizacion = "";
	public String MID = "";
	public String TID = "";
	public String CID = "";
	public String OTT = "";
	public String Factura = "";
	public int PushBanco = 0;
	public String PushCodigo ;
	public String FillerFin = "";


	public EnvioMaxidolarPago(){
	}
	
	public EnvioMaxidolarPago(LANConfig cfg){
		this.Config = cfg;
	}
	

	/**
	 * Nominal widths in order: 2 message type, 2 transaction, 1 network, 2+2+2 deferral, 1 filler,
	 * seven 12-character amounts, 6 reference, 6 time, 8 date, 6 authorization, 15 MID, 8 TID, 15
	 * CID, 10 OTT, 15 push part and 20 filler, which is 220 characters in all. The receiver reads
	 * by position, so a width change shifts every later field.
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

		
		// The int becomes a two-character code, for example 1 gives "01" and 3 gives "03". The
		// branches below compare this string, not the int.
		String lTipoTransaccion = Utils.PadLeft(String.valueOf(TipoTransaccion),2, "0" );
		// Not padded: values from 0 to 9 give one character, but 10 or more gives two and shifts
		// every later field.
		String lRedAdquirente = String.valueOf(RedAdquirente);
		
		
		//--------------------------------------------------------------------------------------
		// CodigoDiferido
		if(lTipoTransaccion.equals("01")){ // venta  
			lCodigoDiferido = "00";  // sin meses de diferido
		}else if(lTipoTransaccion.equals("02")){ // venta diferidoCero
			lCodigoDiferido = "02";  // 02 = diferido sin intereses
		}else{   	// venta diferido (con intereses)
			// Every type other than "01" and "02", "03" included, sends the caller's code
			// zero-padded to 2, for example "3" becomes "03".
			lCodigoDiferido = Utils.PadLeft( CodigoDiferido, 2, "0");  
		}
		
		//--------------------------------------------------------------------------------------
		// PlazoDiferido
		if (lTipoTransaccion.equals("01")){ // venta
			lPlazoDiferido = "  ";   // dos blancos
		}else{
			// Every type except "01" sends the caller's term zero-padded to 2, for example "6"
			// becomes "06".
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
			// digits. Propina and MontoFijo follow the same rule.
			lServicio = Utils.PadLeft(Servicio,12," ");
		}else{
			// Digits are kept as typed once commas and periods are removed, so the caller must fix
			// the number of decimals. For example, "1,234.50" gives "000000123450", while "12.5"
			// gives "125" rather than the "1250" that "12.50" gives.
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
			// Type "03" sends the caller's authorization right-padded with blanks to 6; other
			// types send 6 blanks.
			lAutorizacion = Utils.PadRight(Autorizacion,6," ");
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
			// The bank number is zero-padded to two characters, for example 4 becomes "04".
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
		
		// Padding bank plus code to 15 keeps this part the same width in every case: no bank gives
		// 2 + 13, a 10-character code gives 2 + 10 + 3 blanks, and a 5-character code gives 2 + 5
		// + 8 blanks.
		lPushVendedor = Utils.PadRight(lPushBanco + lPushCodigo,15," ");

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
	 * example, removing "," and then "." turns "1,234.50" into "123450". A null str throws
	 * NullPointerException from the StringBuffer constructor.
	 */
	public static String replaceAll( String str, String replace, String replacement ) {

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
	 * Formats the date as yyyyMMdd in the default Calendar time zone. MONTH counts from 0, hence
	 * the +1, so index 2 becomes "03". The year is unpadded, which gives 4 digits for years 1000
	 * to 9999.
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
	 * Formats the time as HHmmss through the deprecated Date getters in 24-hour local time:
	 * 9:05:07 becomes "090507".
	 */
	private String GetTimeString( java.util.Date Fecha ){
		return(new StringBuffer().append(Utils.PadLeft(String.valueOf(Fecha.getHours()), 2, "0")).append(Utils.PadLeft(String.valueOf(Fecha.getMinutes()), 2, "0")).append(Utils.PadLeft(String.valueOf(Fecha.getSeconds()), 2, "0")).toString());
	}
}
