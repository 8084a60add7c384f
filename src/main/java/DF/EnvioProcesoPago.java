/*
 * Builds the fixed-width text frame for a payment request with message type "PP". Callers fill the
 * public fields, and ObtenerTrama then brings each one to its column width and joins them in a
 * fixed order. Amounts arrive as decimal text: replaceAll strips their commas and dots before they
 * are zero-filled to 12. GetTimeString and GetDateString format Hora and Fecha. Which columns
 * carry data depends on the two-digit transaction type ("01" blanks the deferral fields, "03"
 * fills Referencia and Autorizacion) and on PushBanco. The nested classes hold the integer codes
 * callers store in the fields.
 */
package DF;

import java.util.Calendar;
import java.util.Date;

public class EnvioProcesoPago {

    //Configuración del LAN
    LANConfig Config;

    //Definición de Variables
    private String TipoMensaje = "PP"; //2

    //Tipo de Transaccion. Use ETipoTransaccion
    public int TipoTransaccion; //2
    /**
     * Written with String.valueOf and no padding, so it fills exactly one column only for values 0
     * to 9. The ERedAdquirente codes fit.
     */
    public int RedAdquirente; //1
    /**
     * Used only when the transaction type is not 1, and then sent padded to two characters with
     * "0".
     */
    public String CodigoDiferido = ""; //2
    /**
     * For PlazoDiferido and MesesGracia, a padded value of "00" (for example from "" or "0") is
     * sent as two spaces instead.
     */
    public String PlazoDiferido = ""; //2
    public String MesesGracia = ""; //2
    private String Filler1 = ""; //1
    /**
     * The first four amounts go through replaceAll, which wraps them in a StringBuffer, so they
     * must not be null. "1,234.56" is sent as "000000123456".
     */
    public String MontoTotal = ""; //12
    public String BaseImponible = ""; //12
    public String Base0 = ""; //12
    public String IVA = ""; //12
    /**
     * Servicio, Propina and MontoFijo are tested with equals, so they must not be null either.
     * Left as "", they are sent as 12 spaces rather than zeros.
     */
    public String Servicio = ""; //12
    public String Propina = ""; //12
    public String MontoFijo = ""; //12
    /**
     * Sent only when TipoTransaccion is 3 (Anulacion). Otherwise its six columns are blank, as
     * with Autorizacion.
     */
    public String Referencia = ""; //6
    /**
     * Hora and Fecha default to the moment the object is created. The frame takes HHmmss and
     * yyyyMMdd from them in the JVM's default time zone.
     */
    public Date Hora = new Date(); //6
    public Date Fecha = new Date(); //8
    public String Autorizacion = ""; //6
    /**
     * LAN.ProcesoPago overwrites MID, TID and CID from LANConfig just before it builds the frame.
     */
    public String MID = ""; //15
    public String TID = "";
    public String CID = ""; //15
    public String OTT = ""; //8
    public String OTTProveedor = ""; //2
    public String Factura = ""; //15
    /**
     * 0 (EBanco.NoSeleccionado) leaves the 15 push columns blank. Any other value is sent as two
     * digits followed by PushCodigo.
     */
    public int PushBanco = 0; //2
    /**
     * Padded to 10 characters for banks 1, 3 and 4, and to 5 for bank 2 or any other code. The
     * bank number plus this code is then right-filled to 15.
     */
    public String PushCodigo; //Variable (Segun Banco (5/10))
    private String FillerFin = ""; //20

    //Definición de Enumeradores
    public static class ETipoTransaccion {
        /**
         * ObtenerTrama compares the two-digit text of TipoTransaccion. CompraCorriente,
         * CompraDiferida and Anulacion therefore match "01", "02" and "03", and the other codes
         * take the general branches.
         */
        public static int CompraCorriente = 1;
        public static int CompraDiferida = 2;
        public static int Anulacion = 3;
        public static int Reverso = 4;
        public static int OTT = 6;
        public static int MaxiDolar = 7;
    }

    /**
     * These are the values PushBanco is compared with. The switch in ObtenerTrama uses the
     * literals 1 to 4 rather than these fields.
     */
    public static class EBanco {
        public static int NoSeleccionado = 0;
        public static int Diners = 1;
        public static int Pacifico = 2;
        public static int Guayaquil = 3;
        public static int Pichincha = 4;
    }

    /**
     * CodigoDiferido is a String, so a code from here is passed as its text; for example 21
     * becomes "21". Every code has at most two digits and fits that field.
     */
    public static class ETipoDiferido {
        public static int DiferidoCorriente = 1;
        public static int DiferidoConInteres = 2;
        public static int DiferidoSinInteres = 3;
        public static int MesesGraciaConInteres = 7;
        public static int MesesGraciaSinInteres = 9;
        public static int CreditoPlusCuotas = 21;
        public static int CreditoPlus = 22;
    }

    public static class ERedAdquirente {
        public static int PinPad = 0;
        public static int Datafast = 1;
        public static int Medianet = 2;
        public static int Austro = 3;
    }

    public EnvioProcesoPago() {}

    public EnvioProcesoPago(LANConfig cfg) {
        Config = cfg;
    }

    /**
     * Reads the fields without changing them, so repeated calls give the same text while the
     * fields stay the same. The widths passed to the padding calls add up to 220 characters.
     */
    public String ObtenerTrama()
    {
        //Variables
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
        String lAutorizacion = "";
        String lMID = "";
        String lTID = "";
        String lCID = "";
        String lOTT = "";
        String lOTTProveedor = "";
        String lFactura = "";
        String lPushVendedor = "";
        String lFillerFin = "";

        String lPushBanco = "";
        String lPushCodigo = "";

        //Normalizo Datos
        String lTipoTransaccion = Utils.PadLeft(String.valueOf(TipoTransaccion), 2, "0");
        String lRedAdquirente = String.valueOf(RedAdquirente);

        //Si tipo de transaccion es 01. Campo Dato1 -> 00 ; de lo contrarió. Dato1
        if (lTipoTransaccion.equals("01"))
            lCodigoDiferido = "00";
        else if (lTipoTransaccion.equals("02"))
            lCodigoDiferido = Utils.PadLeft(CodigoDiferido, 2, "0");
        else
            lCodigoDiferido = Utils.PadLeft(CodigoDiferido, 2, "0");

        /*CAMPO PLAZO DIFERIDO */
        //Si es compra corriente -> Plazo Diferido = Blanco de lo contrario Plazo Diferido
        if (lTipoTransaccion.equals("01"))
            lPlazoDiferido = "  ";
        else
        {
            lPlazoDiferido = Utils.PadLeft(PlazoDiferido, 2, "0");
            // An empty or zero term is sent as two spaces, the same as for a current purchase.
            if (lPlazoDiferido.equals("00")) lPlazoDiferido = "  ";
        }

        /*CAMPO MESES GRACIA */
        //Si es compra corriente -> Meses de Gracia = Blanco de lo contrario Meses de Gracia
        if (lTipoTransaccion.equals("01"))
            lMesesGracia = "  ";
        else
        {
            lMesesGracia = Utils.PadLeft(MesesGracia, 2, "0");
            if (lMesesGracia.equals("00")) lMesesGracia = "  ";
        }
        
        /* CAMPO MONTOTOTAL */
        lMontoTotal = Utils.PadLeft(replaceAll(replaceAll(MontoTotal, ",", ""), ".", ""), 12, "0");
        
        /* CAMPO BASE IMPONIBLE */
        lBaseImponible = Utils.PadLeft(replaceAll(replaceAll(BaseImponible, ",", ""), ".", ""), 12, "0");
        
        /* CAMPO BASE0*/
        lBase0 = Utils.PadLeft(replaceAll(replaceAll(Base0, ",", ""), ".", ""), 12, "0");

        /* CAMPO IVA*/
        lIVA = Utils.PadLeft(replaceAll(replaceAll(IVA, ",", ""), ".", ""), 12, "0");

        /* CAMPO SERVICIOS*/
        if (Servicio.equals(""))
            lServicio = Utils.PadLeft(Servicio, 12, " ");
        else
            lServicio = Utils.PadLeft(replaceAll(replaceAll(Servicio, ",", ""), ".", ""), 12, "0");

        /* CAMPO PROPINAS*/
        if (Propina.equals(""))
            lPropina = Utils.PadLeft(Propina, 12, " ");
        else
            lPropina = Utils.PadLeft(replaceAll(replaceAll(Propina, ",", ""), ".", ""), 12, "0");

        /* CAMPO VALOR FIJO*/
        if (MontoFijo.equals(""))
            lMontoFijo = Utils.PadLeft(MontoFijo, 12, " ");
        else
            lMontoFijo = Utils.PadLeft(replaceAll(replaceAll(MontoFijo, ",", ""), ".", ""), 12, "0");

        //REFERENCIA SOLO EN ANULACIÓN
        if (lTipoTransaccion.equals("03"))
            lReferencia = Utils.PadLeft(Referencia, 6, "0");
        else
            lReferencia = Utils.PadLeft("", 6, " ");

        //LA MISMA HORA SE ENVÍA EN ESTE CAMPO. VERIFICAR
        String lHora = GetTimeString(Hora);
        
        //LA MISMA FECHA SE ENVÍA EN ESTE CAMPO. VERIFICAR
        String lFecha = GetDateString(Fecha);

        //AUTORIZACIÓN SOLO EN ANULACIÓN
        if (lTipoTransaccion.equals("03"))
            lAutorizacion = Utils.PadRight(Autorizacion, 6, " ");
        else
            lAutorizacion = Utils.PadLeft("", 6, " ");

        // Text identifiers are space-filled on the right to their widths. OTTProveedor is filled
        // on the left instead.
        lMID = Utils.PadRight(MID, 15, " ");
        lTID = Utils.PadRight(TID, 8, " ");
        lCID = Utils.PadRight(CID, 15, " ");
        lOTT = Utils.PadRight(OTT, 8, " ");
        lOTTProveedor = Utils.PadLeft(OTTProveedor, 2, " ");
        lFactura = Utils.PadRight(Factura, 15, " ");

        // With no bank, the 2-column bank number and the 13-column code slot are blank. That makes
        // 15 columns, the width of lPushVendedor.
        if (PushBanco == EnvioProcesoPago.EBanco.NoSeleccionado)
        {
            lPushBanco = Utils.PadLeft("", 2, " ");
            lPushCodigo = Utils.PadLeft("", 13, " ");
        }
        else
        {
            lPushBanco = Utils.PadLeft(String.valueOf(PushBanco), 2, "0");
            // Example: PushBanco 2 with PushCodigo "ABC" gives "02" plus "ABC  ", which is then
            // space-filled to 15.
            switch (PushBanco)
            {
                case 1: lPushCodigo = Utils.PadRight(PushCodigo, 10, " "); break; //Diners
                case 2: lPushCodigo = Utils.PadRight(PushCodigo, 5, " "); break; //Pacifico
                case 3: lPushCodigo = Utils.PadRight(PushCodigo, 10, " "); break; //Guayaquil
                case 4: lPushCodigo = Utils.PadRight(PushCodigo, 10, " "); break; //Pichincha
                default: lPushCodigo = Utils.PadRight(PushCodigo, 5, " "); break;
            }
        }

        lPushVendedor = Utils.PadRight(lPushBanco + lPushCodigo, 15, " ");

        lFillerFin = Utils.PadRight("", 20, " ");

        // The order of concatenation is the column order of the frame. Moving or resizing any
        // piece shifts every field after it.
        return TipoMensaje + lTipoTransaccion + lRedAdquirente + lCodigoDiferido +
               lPlazoDiferido + lMesesGracia + lFiller1 + lMontoTotal + lBaseImponible +
               lBase0 + lIVA + lServicio + lPropina + lMontoFijo + lReferencia + lHora + lFecha +
               lAutorizacion + lMID + lTID + lCID + lOTT + lOTTProveedor + lFactura + lPushVendedor +
               lFillerFin;
    }

    /**
     * Searches again from the start after each replacement until replace no longer occurs, so
     * "1,234.56" with "," and "" becomes "1234.56". The match is literal, unlike
     * String.replaceAll, where "." as a regular expression would match every character.
     */
    public static String replaceAll(String str, String replace, String replacement) {
        StringBuffer sb = new StringBuffer(str);
        for (int index = sb.toString().indexOf(replace); index != -1; index = sb.toString().indexOf(replace)) {
            sb.replace(index, index + replace.length(), replacement);
        }
        return sb.toString();
    }

    /**
     * Builds yyyyMMdd. Calendar.MONTH counts from 0, hence the +1, so January becomes "01".
     */
    private String GetDateString(Date Fecha)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(Fecha);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(year) + Utils.PadLeft(String.valueOf(month),2, "0") + Utils.PadLeft(String.valueOf(day), 2, "0");
    }

    /**
     * Builds HHmmss from the 0–23 hour, the minutes and the seconds in the default time zone; for
     * example 9:05:07 gives "090507".
     */
    private String GetTimeString(Date Fecha)
    {
        return Utils.PadLeft(String.valueOf(Fecha.getHours()), 2, "0") + Utils.PadLeft(String.valueOf(Fecha.getMinutes()), 2, "0") + Utils.PadLeft(String.valueOf(Fecha.getSeconds()), 2, "0");
    }
}
