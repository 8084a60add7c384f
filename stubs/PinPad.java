/*
 * Stand-in for the PinPad device, which no machine here has: it lets the library's LAN class run.
 * Run: java stubs/PinPad.java [PORT [SHA [CARD [EXPIRY [SALDO]]]]]
 * It listens on 127.0.0.1 only, serves one connection at a time until stopped, reads one frame
 * (4 hex digits of length, the request, a 32-character security component) and answers in the
 * same framing with CodigoRespuesta "00", at the widths that the Respuesta* classes read.
 * It connects nowhere: the addresses inside a CP request are only data.
 */
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class PinPad {

    static int SHA = 1;
    static String Tarjeta = "4111111111111111";
    static String Vencimiento = "2812";
    static String Saldo = "50000";
    static String Configuracion = "SIN CONFIGURACION";
    static int Contador = 0;

    public static void main(String[] args) throws Exception {
        int Puerto = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        if (args.length > 1) SHA = Integer.parseInt(args[1]);
        if (args.length > 2) Tarjeta = args[2];
        if (args.length > 3) Vencimiento = args[3];
        if (args.length > 4) Saldo = args[4];

        try (ServerSocket servidor = new ServerSocket(Puerto, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("PinPad escuchando en 127.0.0.1:" + Puerto);
            while (true) {
                try (Socket cliente = servidor.accept()) {
                    DataInputStream entrada = new DataInputStream(cliente.getInputStream());
                    byte[] largo = new byte[4];
                    entrada.readFully(largo);
                    byte[] resto = new byte[Integer.parseInt(new String(largo, StandardCharsets.UTF_8), 16)];
                    entrada.readFully(resto);
                    String Trama = new String(resto, StandardCharsets.UTF_8);
                    String Cuerpo = Responder(Trama.substring(0, Trama.length() - 32));
                    if (Cuerpo == null) continue;
                    String Respuesta = Cuerpo + Componente();
                    Respuesta = Izq(Integer.toHexString(Respuesta.length()).toUpperCase(), 4, '0') + Respuesta;
                    OutputStream salida = cliente.getOutputStream();
                    salida.write(Respuesta.getBytes(StandardCharsets.UTF_8));
                    salida.flush();
                } catch (Exception ex) {
                    System.out.println("Error: " + ex);
                }
            }
        }
    }

    static String Responder(String Pedido) throws Exception {
        String Tipo = Pedido.substring(0, 2);
        System.out.println("Pedido: --" + Pedido + "--");
        Contador++;
        switch (Tipo) {
            case "CT":
                return "CT00" + Hash() + Tarjeta.substring(0, 6) + Vencimiento + Der("APROBADA", 20) + Der("", 27);
            case "LT":
                return "LT0011" + Der(Truncada(), 25) + Vencimiento + Hash() + Der("APROBADA", 20) + Der("", 27);
            case "CB":
                return "CB00" + Configuracion + Der("", 15);
            case "CP":
                Configuracion = "IP " + Pedido.substring(2, 17).trim() + " MASCARA " + Pedido.substring(17, 32).trim()
                        + " GATEWAY " + Pedido.substring(32, 47).trim() + " HOST " + Pedido.substring(47, 62).trim()
                        + ":" + Pedido.substring(62, 68).trim() + " ALTERNO " + Pedido.substring(68, 83).trim()
                        + ":" + Pedido.substring(83, 89).trim() + " ESCUCHA " + Pedido.substring(131, 137);
                return "CP00" + Der("CONFIGURADO", 20);
            case "PA":
                return "PA00  " + Der("ACTUALIZADO", 20);
            case "PC":
                return "PC00  " + Der("LOTE " + Pedido.substring(2, 8) + " CERRADO", 20);
            case "PP":
                String Numero = Izq(String.valueOf(Contador), 6, '0');
                String Monto = Pedido.substring(12, 24);
                String Final = Pedido.substring(2, 4).equals("07")
                        ? Izq(Saldo, 12, '0') + Monto + Der("", 3)
                        : Der("", 27);
                return "PP00" + Izq(Pedido.substring(4, 5), 2, '0') + "00" + Der("APROBADA", 20)
                        + Numero + Numero + Pedido.substring(102, 108) + Pedido.substring(108, 116) + Numero
                        + Pedido.substring(137, 145) + Pedido.substring(122, 137) + Izq("", 12, '0')
                        + Der("", 80) + "001" + Der("ADQUIRENTE", 30) + Der("", 25) + "01"
                        + Der("TARJETAHABIENTE", 40)
                        // La respuesta no tiene campo de monto total: el monto vuelve en MontoFijo
                        + Monto
                        + Der("", 20) + Der("", 20) + Der("", 22) + Der("", 15) + Der("", 16) + Der("", 10) + Der("", 4)
                        + Der(Truncada(), 25) + Vencimiento + Hash() + Final;
            default:
                return null;
        }
    }

    static String Truncada() {
        return Tarjeta.substring(0, 6) + "X".repeat(Tarjeta.length() - 10) + Tarjeta.substring(Tarjeta.length() - 4);
    }

    static String Hash() throws Exception {
        MessageDigest md = MessageDigest.getInstance(SHA == 2 ? "SHA-256" : "SHA-1");
        return Hex(md.digest(Tarjeta.getBytes(StandardCharsets.UTF_8)));
    }

    static String Componente() {
        byte[] dato = new byte[16];
        new SecureRandom().nextBytes(dato);
        return Hex(dato);
    }

    static String Hex(byte[] Bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : Bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    static String Izq(String Texto, int Ancho, char Relleno) {
        return String.valueOf(Relleno).repeat(Math.max(0, Ancho - Texto.length())) + Texto;
    }

    static String Der(String Texto, int Ancho) {
        return Texto + " ".repeat(Math.max(0, Ancho - Texto.length()));
    }
}
