/*
 * Tests LAN against a fake PinPad that a background thread serves on a free loopback port. Each
 * test starts a PinPadPrueba with a canned answer body and makes a LAN call. It then uses Pedido()
 * to check the framing of the request just sent and to get the bare request, which it compares
 * field by field at fixed offsets. The framing is four hex length digits, the request and a
 * 32-character component whose second half is the 3DES of its first. The tests also check how each
 * Respuesta* class cuts the answer at its widths, and how the hash field grows from 40 to 64
 * characters with SHA value 2. They check which MID, TID and caja values requests carry, and that
 * an unreachable PinPad or a too-short answer gives code "ER" with the ERROR message.
 */
package DF;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class LANTest {

    /**
     * LAN returns this text in the message field, with CodigoRespuesta "ER", whenever a call gets
     * no usable answer; the error tests compare code and message joined.
     */
    static final String ERROR = "Error obteniendo datos del PinPad";
    /**
     * GregorianCalendar months count from zero, so 11 gives the twelfth month; procesoPago expects
     * the time from this value in the request as "090507".
     */
    static final Date HORA = new GregorianCalendar(2026, 11, 12, 9, 5, 7).getTime();

    //PinPad de prueba: guarda cada trama recibida y responde el cuerpo dado, enmarcado como el PinPad
    //y partido en dos envíos
    static class PinPadPrueba implements AutoCloseable
    {
        /**
         * Bound to port 0 on loopback so the system picks a free port; Lan() reads it back with
         * getLocalPort, which lets several fakes run at once as in tarjetaConSha2.
         */
        final ServerSocket Servidor;
        /**
         * Written by the server thread and read by the test thread, hence a thread-safe list;
         * Pedido() reads only its last entry.
         */
        final List<String> Tramas = new CopyOnWriteArrayList<>();

        PinPadPrueba(String Cuerpo) throws IOException
        {
            Servidor = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            // Serves one connection at a time until close(): closing the socket makes accept
            // throw, the empty catch swallows it and the loop condition then sees isClosed.
            Thread hilo = new Thread(() -> {
                while (!Servidor.isClosed()) {
                    try (Socket s = Servidor.accept()) {
                        DataInputStream entrada = new DataInputStream(s.getInputStream());
                        // The four length characters are hex; they stay at the front of the stored
                        // frame so Pedido() can check them against the real length.
                        String largo = new String(entrada.readNBytes(4), UTF_8);
                        Tramas.add(largo + new String(entrada.readNBytes(Integer.parseInt(largo, 16)), UTF_8));
                        // Appends 32 characters in the place of the security component, so the
                        // body sits where LAN expects it.
                        String r = Cuerpo + "0123456789ABCDEF".repeat(2);
                        // The prefix is the body length as four uppercase hex digits; ASCII text
                        // makes characters and bytes equal. Example: "CP00" plus a 20-character
                        // message plus 32 is 56, sent as "0038".
                        byte[] b = (String.format("%04X", r.length()) + r).getBytes(UTF_8);
                        // Sends the first 10 bytes (prefix plus six body characters), waits, then
                        // sends the rest, so a LAN that stopped after one read would see a short
                        // answer and fail the test.
                        s.getOutputStream().write(b, 0, 10);
                        Thread.sleep(50);
                        s.getOutputStream().write(b, 10, b.length - 10);
                    } catch (IOException | InterruptedException ex) {
                    }
                }
            });
            // Daemon so that a thread still blocked in accept does not keep the JVM alive after
            // the tests.
            hilo.setDaemon(true);
            hilo.start();
        }

        LAN Lan(int SHA)
        {
            return Lan("TID00001", SHA);
        }

        LAN Lan(String TID, int SHA)
        {
            // MID123, CAJA01 and the chosen TID are the configuration values that the ProcesoPago,
            // MaxidolarConsulta and empty ProcesoControl requests are checked against; SHA is 1 or
            // 2 in these tests.
            return new LAN("127.0.0.1", Servidor.getLocalPort(), 5000, "MID123", TID, "CAJA01",
                    LANConfig.ELANVersion.V4_4, SHA);
        }

        //Comprueba el largo y el componente de seguridad de la última trama y devuelve el pedido
        String Pedido()
        {
            // The server stores the frame before it writes any answer, so once a LAN call has
            // parsed the answer its frame is the last one; with no frame yet, get(-1) throws.
            String t = Tramas.get(Tramas.size() - 1);
            // The length field must be the uppercase hex count of everything after it, component
            // included.
            assertEquals(String.format("%04X", t.length() - 4), t.substring(0, 4));
            assertTrue(t.substring(t.length() - 32).matches("[0-9A-F]{32}"), t);
            //El componente es el dato seguido del dato cifrado en 3DES con las llaves 0...0 y F...F
            assertEquals(TresDES(t.substring(t.length() - 32, t.length() - 16)), t.substring(t.length() - 16));
            // Returns only the request text, without the length prefix and the 32-character
            // component.
            return t.substring(4, t.length() - 32);
        }

        public void close() throws IOException
        {
            Servidor.close();
        }
    }

    /**
     * Two-key 3DES of one 8-byte block: the 24-byte key repeats its first 8 bytes as the third
     * key, and NoPadding needs Dato to be exactly 16 hex characters.
     */
    static String TresDES(String Dato)
    {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex("00".repeat(8) + "FF".repeat(8) + "00".repeat(8)), "DESede"));
            return HexFormat.of().withUpperCase().formatHex(c.doFinal(HexFormat.of().parseHex(Dato)));
        } catch (GeneralSecurityException ex) {
            // Turns an algorithm or key error into a test failure, since this helper runs inside
            // assertions.
            throw new AssertionError(ex);
        }
    }

    static String Hash(int tam)
    {
        // Fixed hex-looking text cut to the hash field width, 40 for SHA-1 and 64 for SHA-256
        // here; the 64-character source makes any tam above 64 throw.
        return "0123456789abcdef".repeat(4).substring(0, tam);
    }

    static String Der(String Texto, int Ancho)
    {
        // Left-justifies to the width with spaces and never cuts a longer text.
        return String.format("%-" + Ancho + "s", Texto);
    }

    //Respuesta PP a los anchos que lee RespuestaProcesoPago, con los 27 caracteres finales dados
    static String RespuestaPago(int tam, String Final)
    {
        // Fields with unique values let the parse be checked: Referencia "000123", Lote "000045",
        // Autorizacion "A1B2C3", the TID, the MID at 15, MontoFijo "000000001120", the truncated
        // card at 25 and expiry "2812". Then come tam hash characters and the 27-character tail.
        return "PP0001" + "00" + Der("APROBADA", 20) + "000123" + "000045" + "090507" + "20261212" + "A1B2C3"
                + "TID00001" + Der("MID123", 15) + "0".repeat(12) + " ".repeat(80) + "001" + Der("ADQ", 30)
                + " ".repeat(25) + "01" + " ".repeat(40) + "000000001120" + " ".repeat(107)
                + Der("411111XXXXXX1111", 25) + "2812" + Hash(tam) + Final;
    }

    @Test
    void consultaTarjeta() throws IOException
    {
        // The answer is "CT", code "00", a 40-character hash, the six-digit BIN, expiry, a
        // 20-character message and 27 filler; the request is just the two letters "CT".
        try (PinPadPrueba p = new PinPadPrueba("CT00" + Hash(40) + "4111112812" + Der("OK", 20) + " ".repeat(27))) {
            RespuestaConsultaTarjeta r = p.Lan(1).ConsultaTarjeta();
            assertEquals("CT", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals(Hash(40), r.NumeroTarjeta);
            assertEquals("411111", r.BinTarjeta);
            assertEquals("2812", r.FechaVencimiento);
            assertEquals(Der("OK", 20), r.MensajeRespuesta);
        }
    }

    @Test
    void lecturaTarjeta() throws IOException
    {
        // After code "00" come the digits read as RedCorriente "1" and RedDiferido "2", then the
        // 25-wide truncated card, expiry, hash and message.
        try (PinPadPrueba p = new PinPadPrueba("LT0012" + Der("411111XXXXXX1111", 25) + "2812" + Hash(40)
                + Der("OK", 20) + " ".repeat(27))) {
            RespuestaLecturaTarjeta r = p.Lan(1).LecturaTarjeta();
            assertEquals("LT", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals("1", r.RedCorriente);
            assertEquals("2", r.RedDiferido);
            assertEquals(Der("411111XXXXXX1111", 25), r.TarjetaTruncada);
            assertEquals("411111", r.BinTarjeta);
            assertEquals("2812", r.FechaVencimiento);
            assertEquals(Hash(40), r.NumeroTarjeta);
            assertEquals(Der("OK", 20), r.MensajeRespuesta);
        }
    }

    @Test
    void consultaConfiguracionBasica() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba("CB00IP 10.0.0.5" + " ".repeat(15))) {
            RespuestaConfiguracionBasica r = p.Lan(1).ConsultaConfiguracionBasica();
            assertEquals("CB", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals("IP 10.0.0.5", r.MensajeRespuesta);
        }
    }

    @Test
    void procesoConfigPinPad() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba("CP00" + Der("CONFIGURADO", 20))) {
            EnvioProcesoConfigPinPad envio = new EnvioProcesoConfigPinPad();
            envio.DireccionIP = "10.0.0.5";
            envio.Gateway = "10.0.0.1";
            envio.AlternoHost = "10.0.0.9";
            envio.AlternoPuerto = "3001";
            envio.PuertoEscucha = "8000";
            RespuestaProcesoConfigPinPad r = p.Lan(1).ProcesoConfigPinPad(envio);
            // IP, mask, gateway and host take 15 each, then port 6, alternate host 15 and port 6,
            // 42 spaces and the listening port zero-filled to 6. Mask, main host and main port
            // were not set on envio, so these are what ProcesoConfigPinPad sends by default.
            assertEquals("CP" + Der("10.0.0.5", 15) + Der("255.255.255.0", 15) + Der("10.0.0.1", 15)
                    + Der("192.168.61.250", 15) + Der("3000", 6) + Der("10.0.0.9", 15) + Der("3001", 6)
                    + " ".repeat(42) + "008000", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals(Der("CONFIGURADO", 20), r.MensajeRespuesta);
        }
    }

    @Test
    void procesoActualizacion() throws IOException
    {
        // Two spaces sit between the code and the 20-character message, as in the PC answer.
        try (PinPadPrueba p = new PinPadPrueba("PA00  " + Der("ACTUALIZADO", 20))) {
            RespuestaProcesoActualizacion r = p.Lan(1).ProcesoActualizacion();
            assertEquals("PA", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals(Der("ACTUALIZADO", 20), r.MensajeRespuesta);
        }
    }

    @Test
    void procesoControl() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba("PC00  " + Der("LOTE CERRADO", 20))) {
            EnvioProcesoControl envio = new EnvioProcesoControl();
            envio.Lote = "123";
            envio.MID = "M1";
            envio.TID = "T1";
            envio.CajaID = "C1";
            RespuestaProcesoControl r = p.Lan(1).ProcesoControl(envio);
            // Lote "123" goes zero-filled to "000123", then "009999", 12 spaces, MID 15, TID 8, 23
            // spaces, caja 15 and "1". Here the M1, T1 and C1 set on envio are sent, unlike
            // ProcesoPago, which takes the configuration.
            assertEquals("PC000123009999" + " ".repeat(12) + Der("M1", 15) + Der("T1", 8) + " ".repeat(23)
                    + Der("C1", 15) + "1", p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals(Der("LOTE CERRADO", 20), r.MensajeRespuesta);
        }
    }

    @Test
    void procesoPago() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba(RespuestaPago(40, " ".repeat(27)))) {
            EnvioProcesoPago envio = new EnvioProcesoPago();
            envio.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.CompraCorriente;
            envio.RedAdquirente = EnvioProcesoPago.ERedAdquirente.Datafast;
            envio.MontoTotal = "11.20";
            envio.BaseImponible = "10,00";
            envio.IVA = "1.20";
            envio.Propina = "0.50";
            envio.Factura = "001-001-000123";
            envio.Hora = HORA;
            envio.Fecha = HORA;
            RespuestaProcesoPago r = p.Lan(1).ProcesoPago(envio);
            // Amounts lose their dot or comma and go zero-filled to 12: "11.20" gives
            // 000000001120, "10,00" gives 000000001000 and "0.50" gives 000000000050. Offsets used
            // later: referencia 96-102, authorization 116-122, MID, TID and caja 122-160, 220
            // characters in all. The "1" after type "01" comes from the RedAdquirente set here; it
            // is "0" by default.
            assertEquals("PP011" + "00" + "    " + " " + "000000001120" + "000000001000" + "000000000000"
                    + "000000000120" + " ".repeat(12) + "000000000050" + " ".repeat(12) + " ".repeat(6)
                    + "090507" + "20261212" + " ".repeat(6) + Der("MID123", 15) + "TID00001" + Der("CAJA01", 15)
                    + " ".repeat(10) + Der("001-001-000123", 15) + " ".repeat(15) + " ".repeat(20), p.Pedido());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals("01", r.RedAdquirente);
            assertEquals(Der("APROBADA", 20), r.MensajeRespuestaAut);
            assertEquals("000123", r.Referencia);
            assertEquals("000045", r.Lote);
            assertEquals("A1B2C3", r.Autorizacion);
            assertEquals("TID00001", r.TID);
            assertEquals(Der("MID123", 15), r.MID);
            assertEquals("000000001120", r.MontoFijo);
            assertEquals(Der("411111XXXXXX1111", 25), r.NumeroTajeta);
            assertEquals("2812", r.FechaVencimiento);
            assertEquals(Hash(40), r.NumerTarjetaEncriptado);
        }
    }

    @Test
    void maxidolarConsulta() throws IOException
    {
        // The 27-character tail carries the balance (12), the amount paid (12) and 3 spaces, read
        // into SaldoMaxidolar and PagoMaxidolar.
        try (PinPadPrueba p = new PinPadPrueba(RespuestaPago(40, "000000050000" + "000000001120" + "   "))) {
            EnvioMaxidolarConsulta envio = new EnvioMaxidolarConsulta();
            envio.MontoTotal = "11.20";
            RespuestaMaxidolarConsulta r = p.Lan("T1", 1).MaxidolarConsulta(envio);
            String pedido = p.Pedido();
            assertEquals("PP070000000 000000001120", pedido.substring(0, 24));
            // MID, TID and caja come from the LAN configuration, here with TID "T1" padded to 8;
            // the request keeps the 220-character length of ProcesoPago.
            assertEquals(Der("MID123", 15) + Der("T1", 8) + Der("CAJA01", 15), pedido.substring(122, 160));
            assertEquals(220, pedido.length());
            assertEquals("00", r.CodigoRespuesta);
            assertEquals("000123", r.Referencia);
            assertEquals(Hash(40), r.NumerTarjetaEncriptado);
            assertEquals("000000050000", r.SaldoMaxidolar);
            assertEquals("000000001120", r.PagoMaxidolar);
        }
    }

    @Test
    void pagoSegunTipoDeTransaccion() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba(RespuestaPago(40, " ".repeat(27)))) {
            LAN lan = p.Lan(1);

            EnvioProcesoPago corriente = new EnvioProcesoPago();
            corriente.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.CompraCorriente;
            corriente.CodigoDiferido = "3";
            corriente.PlazoDiferido = "6";
            corriente.Referencia = "45";
            corriente.Autorizacion = "A1B2C3";
            lan.ProcesoPago(corriente);
            String pedido = p.Pedido();
            // For CompraCorriente the given CodigoDiferido and PlazoDiferido are not sent (the
            // block is "01", "0", "00" and spaces), and referencia and authorization stay blank
            // although set.
            assertEquals("01000     ", pedido.substring(2, 12));
            assertEquals(" ".repeat(6), pedido.substring(96, 102));
            assertEquals(" ".repeat(6), pedido.substring(116, 122));

            EnvioProcesoPago diferida = new EnvioProcesoPago();
            diferida.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.CompraDiferida;
            diferida.CodigoDiferido = "3";
            diferida.PlazoDiferido = "6";
            diferida.MesesGracia = "0";
            lan.ProcesoPago(diferida);
            // CompraDiferida sends code 3 and term 6 zero-filled to two digits, "03" and "06".
            assertEquals("0200306   ", p.Pedido().substring(2, 12));

            EnvioProcesoPago anulacion = new EnvioProcesoPago();
            anulacion.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.Anulacion;
            anulacion.Referencia = "45";
            anulacion.Autorizacion = "B2C3";
            p.Lan("T1", 1).ProcesoPago(anulacion);
            pedido = p.Pedido();
            assertEquals("03", pedido.substring(2, 4));
            assertEquals("000045", pedido.substring(96, 102));
            // Anulacion sends Referencia zero-filled to 6 and Autorizacion space-filled to 6 on
            // the right, followed by MID, TID "T1" padded to 8 and caja.
            assertEquals("B2C3  " + Der("MID123", 15) + Der("T1", 8) + Der("CAJA01", 15), pedido.substring(116, 160));
            assertEquals(220, pedido.length());

            EnvioProcesoPago push = new EnvioProcesoPago();
            push.TipoTransaccion = EnvioProcesoPago.ETipoTransaccion.CompraCorriente;
            push.PushBanco = EnvioProcesoPago.EBanco.Pacifico;
            push.PushCodigo = "123";
            lan.ProcesoPago(push);
            // The push bank goes as two digits ("02" for the value chosen here) plus PushCodigo,
            // in the 15-character field before the final 20 spaces.
            assertTrue(p.Pedido().endsWith(Der("02123", 15) + " ".repeat(20)));
        }
    }

    @Test
    void comercioTerminalYCajaDesdeLaConfiguracion() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba(RespuestaPago(40, " ".repeat(27)))) {
            LAN lan = p.Lan(1);
            String comercio = Der("MID123", 15) + "TID00001" + Der("CAJA01", 15);

            EnvioProcesoPago pago = new EnvioProcesoPago();
            pago.MID = "OTRO";
            pago.TID = "OTRO";
            pago.CID = "OTRA";
            lan.ProcesoPago(pago);
            // MID, TID and CID set on the request are ignored; the configuration values are sent.
            assertEquals(comercio, p.Pedido().substring(122, 160));

            EnvioMaxidolarConsulta consulta = new EnvioMaxidolarConsulta();
            consulta.MID = "OTRO";
            lan.MaxidolarConsulta(consulta);
            assertEquals(comercio, p.Pedido().substring(122, 160));

            //Valores vacíos leídos en ejecución, no el literal ""
            EnvioProcesoControl control = new EnvioProcesoControl(lan._Config);
            control.MID = new String("");
            control.TID = new String("");
            control.CajaID = new String("");
            lan.ProcesoControl(control);
            String pedido = p.Pedido();
            // Empty MID, TID and caja are replaced by the configuration values; offsets follow the
            // procesoControl layout: MID 26-41, TID 41-49 and caja 72-87.
            assertEquals(Der("MID123", 15) + "TID00001", pedido.substring(26, 49));
            assertEquals(Der("CAJA01", 15), pedido.substring(72, 87));
        }
    }

    @Test
    void respaldoDelHostPrincipal() throws IOException
    {
        try (PinPadPrueba p = new PinPadPrueba("CP00" + Der("CONFIGURADO", 20))) {
            EnvioProcesoConfigPinPad envio = new EnvioProcesoConfigPinPad();
            envio.PrincipalHost = "10.0.0.2";
            envio.PrincipalPuerto = "3005";
            envio.AlternoHost = new String("");
            envio.AlternoPuerto = new String("");
            p.Lan(1).ProcesoConfigPinPad(envio);
            // With the alternate host and port empty, the main host and port are sent in both
            // pairs (host 15 and port 6, twice, from offset 47).
            assertEquals(Der("10.0.0.2", 15) + Der("3005", 6) + Der("10.0.0.2", 15) + Der("3005", 6),
                    p.Pedido().substring(47, 89));
        }
    }

    @Test
    void tarjetaConSha2() throws IOException
    {
        String cola = Der("OK", 20) + " ".repeat(27);
        try (PinPadPrueba ct = new PinPadPrueba("CT00" + Hash(64) + "4111112812" + cola);
             PinPadPrueba lt = new PinPadPrueba("LT0012" + Der("411111XXXXXX1111", 25) + "2812" + Hash(64) + cola);
             PinPadPrueba pp = new PinPadPrueba(RespuestaPago(64, Der("FIN", 27)))) {
            // SHA value 2 makes each hash field 64 wide, so the BIN and message after it are read
            // 24 characters later.
            RespuestaConsultaTarjeta c = ct.Lan(2).ConsultaTarjeta();
            assertEquals(Hash(64), c.NumeroTarjeta);
            assertEquals("411111", c.BinTarjeta);
            assertEquals(Der("OK", 20), c.MensajeRespuesta);

            RespuestaLecturaTarjeta l = lt.Lan(2).LecturaTarjeta();
            assertEquals(Hash(64), l.NumeroTarjeta);
            assertEquals(Der("OK", 20), l.MensajeRespuesta);

            RespuestaProcesoPago r = pp.Lan(2).ProcesoPago(new EnvioProcesoPago());
            assertEquals(Hash(64), r.NumerTarjetaEncriptado);
            // The padded "FIN" read back whole shows the fields after the 64-character hash stayed
            // aligned.
            assertEquals(Der("FIN", 27), r.FillerFinal);
        }
    }

    @Test
    void errorSinPinPad() throws IOException
    {
        int puerto;
        // Opens and at once closes a socket to get a port with nothing listening, so every connect
        // below fails.
        try (ServerSocket libre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            puerto = libre.getLocalPort();
        }
        // Each call below must turn the failed connection into code "ER" with ERROR rather than
        // throw.
        LAN lan = new LAN("127.0.0.1", puerto, 2000, "MID123", "TID00001", "CAJA01", 1, 1);

        RespuestaConsultaTarjeta ct = lan.ConsultaTarjeta();
        assertEquals("ER" + ERROR, ct.CodigoRespuesta + ct.MensajeRespuesta);
        RespuestaLecturaTarjeta lt = lan.LecturaTarjeta();
        assertEquals("ER" + ERROR, lt.CodigoRespuesta + lt.MensajeRespuesta);
        RespuestaConfiguracionBasica cb = lan.ConsultaConfiguracionBasica();
        assertEquals("ER" + ERROR, cb.CodigoRespuesta + cb.MensajeRespuesta);
        RespuestaProcesoConfigPinPad cp = lan.ProcesoConfigPinPad(new EnvioProcesoConfigPinPad());
        assertEquals("ER" + ERROR, cp.CodigoRespuesta + cp.MensajeRespuesta);
        RespuestaProcesoActualizacion pa = lan.ProcesoActualizacion();
        assertEquals("ER" + ERROR, pa.CodigoRespuesta + pa.MensajeRespuesta);
        RespuestaProcesoControl pc = lan.ProcesoControl(new EnvioProcesoControl(lan._Config));
        assertEquals("ER" + ERROR, pc.CodigoRespuesta + pc.MensajeRespuesta);
        RespuestaProcesoPago pp = lan.ProcesoPago(new EnvioProcesoPago());
        assertEquals("ER" + ERROR, pp.CodigoRespuesta + pp.MensajeRespuestaAut);
        RespuestaMaxidolarConsulta mc = lan.MaxidolarConsulta(new EnvioMaxidolarConsulta());
        assertEquals("ER" + ERROR, mc.CodigoRespuesta + mc.MensajeRespuestaAut);
    }

    @Test
    void errorConRespuestaCorta() throws IOException
    {
        // Each body is one character short of what the parser needs: CT has 26 filler instead of
        // 27, LT has 46 trailing characters instead of 47 and CB has 14 of its 15 final
        // characters.
        try (PinPadPrueba ct = new PinPadPrueba("CT00" + Hash(40) + "4111112812" + Der("OK", 20) + " ".repeat(26));
             PinPadPrueba lt = new PinPadPrueba("LT0012" + Der("411111", 25) + "2812" + Hash(40) + " ".repeat(46));
             PinPadPrueba cb = new PinPadPrueba("CB00" + " ".repeat(14));
             PinPadPrueba pc = new PinPadPrueba("PC00  LOTE");
             PinPadPrueba pp = new PinPadPrueba(RespuestaPago(40, " ".repeat(27)))) {
            RespuestaConsultaTarjeta c = ct.Lan(1).ConsultaTarjeta();
            assertEquals("ER" + ERROR, c.CodigoRespuesta + c.MensajeRespuesta);
            RespuestaLecturaTarjeta l = lt.Lan(1).LecturaTarjeta();
            assertEquals("ER" + ERROR, l.CodigoRespuesta + l.MensajeRespuesta);
            RespuestaConfiguracionBasica b = cb.Lan(1).ConsultaConfiguracionBasica();
            assertEquals("ER" + ERROR, b.CodigoRespuesta + b.MensajeRespuesta);
            // The same short PC answer "PC00  LOTE" also answers the PA and CP requests below, and
            // each comes back as "ER".
            LAN corto = pc.Lan(1);
            RespuestaProcesoControl control = corto.ProcesoControl(new EnvioProcesoControl(corto._Config));
            assertEquals("ER" + ERROR, control.CodigoRespuesta + control.MensajeRespuesta);
            RespuestaProcesoActualizacion actualizacion = corto.ProcesoActualizacion();
            assertEquals("ER" + ERROR, actualizacion.CodigoRespuesta + actualizacion.MensajeRespuesta);
            RespuestaProcesoConfigPinPad config = corto.ProcesoConfigPinPad(new EnvioProcesoConfigPinPad());
            assertEquals("ER" + ERROR, config.CodigoRespuesta + config.MensajeRespuesta);
            //Con SHA2 el número cifrado es de 64: la respuesta de 40 queda corta
            RespuestaProcesoPago pago = pp.Lan(2).ProcesoPago(new EnvioProcesoPago());
            assertEquals("ER" + ERROR, pago.CodigoRespuesta + pago.MensajeRespuestaAut);
            RespuestaMaxidolarConsulta consulta = pp.Lan(2).MaxidolarConsulta(new EnvioMaxidolarConsulta());
            assertEquals("ER" + ERROR, consulta.CodigoRespuesta + consulta.MensajeRespuestaAut);
        }
    }
}
