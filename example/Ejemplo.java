/*
 * Command-line example that connects a LAN client to the PinPad at the given IP and port. It reads
 * the card, then sends a CompraCorriente for the given amount and prints the main fields of each
 * answer.
 */
import DF.EnvioProcesoPago;
import DF.LAN;
import DF.LANConfig;
import DF.RespuestaLecturaTarjeta;
import DF.RespuestaProcesoPago;

//Ejemplo: lee la tarjeta y hace una compra corriente
//Uso: java -cp target/classes example/Ejemplo.java IP PUERTO MONTO
public class Ejemplo {

    public static void main(String[] args) {
        LAN lan = new LAN(args[0], Integer.parseInt(args[1]), 30000, "MID000000000001", "TID00001", "CAJA01",
                LANConfig.ELANVersion.V4_4, LANConfig.ESHA.SHA1);

        RespuestaLecturaTarjeta lectura = lan.LecturaTarjeta();
        // Trimmed because these fields come right-padded with spaces to a fixed width.
        System.out.println("Lectura: " + lectura.CodigoRespuesta + " " + lectura.TarjetaTruncada.trim()
                + " vence " + lectura.FechaVencimiento + " " + lectura.MensajeRespuesta.trim());

        EnvioProcesoPago pago = new EnvioProcesoPago(lan._Config);
        pago.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.CompraCorriente;
        // The amount goes as typed: the tests show "11.20" sent as the 12-digit "000000001120",
        // with the dot dropped.
        pago.MontoTotal = args[2];
        RespuestaProcesoPago respuesta = lan.ProcesoPago(pago);
        System.out.println("Pago: " + respuesta.CodigoRespuesta + " " + respuesta.MensajeRespuestaAut.trim()
                + " MID " + respuesta.MID.trim() + " TID " + respuesta.TID + " monto " + respuesta.MontoFijo
                + " referencia " + respuesta.Referencia + " autorizacion " + respuesta.Autorizacion);
    }
}
