/*
 * Runs the request/response exchange with the PinPad over TCP. Each public operation builds or
 * receives an Envio object and takes its frame text. It sends that text through EnviarTrama,
 * passes the reply to the matching Respuesta object's Descomponer, and returns that object.
 * EnviarTrama opens a new socket on each call, wraps the frame with a security component and a
 * four-hex-digit length, and strips those parts from the reply. Any failure yields an empty reply,
 * which RespuestaConsultaTarjeta, RespuestaLecturaTarjeta and RespuestaConfiguracionBasica turn
 * into code "ER". TramaEnviada keeps the last frame built, before wrapping.
 */
package DF;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class LAN {

    //Interfaz Configuración
    public LANConfig _Config;

    //Resto de variables locales
    private String TramaEnviada;

    /**
     * Builds a separate LANConfig from the arguments, while LAN(LANConfig) shares the caller's
     * instance.
     */
    public LAN(String IP, int Puerto, int TimeOut, String MID, String TID, String CajaID, int Version, int SHA) {
        _Config = new LANConfig(IP, Puerto, TimeOut, MID, TID, CajaID, Version, SHA);
    }

    public LAN(LANConfig Config) {
        _Config = Config;
    }

    //Métodos para el manejo de mensajes
    public RespuestaConsultaTarjeta ConsultaTarjeta()
    {
        // Every operation follows the same order: build the frame, record it in TramaEnviada, send
        // it, then parse the reply. The Respuesta object is returned even when the exchange
        // failed.
        EnvioConsultaTarjeta ObjEnvio = new EnvioConsultaTarjeta(_Config);
        RespuestaConsultaTarjeta ObjResp = new RespuestaConsultaTarjeta(_Config);

        TramaEnviada = ObjEnvio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaLecturaTarjeta LecturaTarjeta()
    {
        EnvioLecturaTarjeta ObjEnvio = new EnvioLecturaTarjeta(_Config);
        RespuestaLecturaTarjeta ObjResp = new RespuestaLecturaTarjeta(_Config);

        TramaEnviada = ObjEnvio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaConfiguracionBasica ConsultaConfiguracionBasica()
    {
        EnvioConsultaConfiguracionBasica ObjEnvio = new EnvioConsultaConfiguracionBasica(_Config);
        RespuestaConfiguracionBasica ObjResp = new RespuestaConfiguracionBasica(_Config);

        TramaEnviada = ObjEnvio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    /**
     * Takes a request built by the caller and, unlike ProcesoPago, sends it unchanged.
     */
    public RespuestaProcesoConfigPinPad ProcesoConfigPinPad(EnvioProcesoConfigPinPad envio)
    {
        RespuestaProcesoConfigPinPad ObjResp = new RespuestaProcesoConfigPinPad(_Config);

        TramaEnviada = envio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaProcesoActualizacion ProcesoActualizacion()
    {
        EnvioProcesoActualizacion ObjEnvio = new EnvioProcesoActualizacion(_Config);
        RespuestaProcesoActualizacion ObjResp = new RespuestaProcesoActualizacion(_Config);

        TramaEnviada = ObjEnvio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaProcesoControl ProcesoControl(EnvioProcesoControl envio)
    {
        RespuestaProcesoControl ObjResp = new RespuestaProcesoControl(_Config);

        TramaEnviada = envio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaProcesoPago ProcesoPago(EnvioProcesoPago envio)
    {
        RespuestaProcesoPago ObjResp = new RespuestaProcesoPago(_Config);

        /* Pongo el MID, TID y CID
        desde la configuracion del dispositivo en
        el momento del pago
        */
        envio.MID = _Config.MID();
        envio.TID = _Config.TID();
        envio.CID = _Config.CajaID();

        TramaEnviada = envio.ObtenerTrama();
        // Prints the frame before the length prefix and security component are added.
        System.out.println("TRAMA ENVIADA: --" + TramaEnviada + "--");
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    private RespuestaProcesoPago PagoCorriente(EnvioProcesoPago envio)
    {
        // Sends envio as given, without copying MID, TID and CID from the configuration.
        RespuestaProcesoPago ObjResp = new RespuestaProcesoPago(_Config);

        TramaEnviada = envio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public RespuestaMaxidolarConsulta MaxidolarConsulta(EnvioMaxidolarConsulta envio)
    {
        RespuestaMaxidolarConsulta ObjResp = new RespuestaMaxidolarConsulta(_Config);
        
        /* Pongo el MID, TID y CID
        desde la configuracion del dispositivo en
        el momento del pago
        */
        envio.MID = _Config.MID();
        envio.TID = _Config.TID();
        envio.CID = _Config.CajaID();

        TramaEnviada = envio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    private RespuestaMaxidolarPago MaxidolarPago(EnvioMaxidolarPago envio)
    {
        RespuestaMaxidolarPago ObjResp = new RespuestaMaxidolarPago(_Config);

        TramaEnviada = envio.ObtenerTrama();
        ObjResp.Descomponer(EnviarTrama(TramaEnviada));
        return ObjResp;
    }

    public String ObtenerTramaEnviada()
    {
        // The last frame built by any operation, without length prefix or security component. It
        // is null before the first call.
        return TramaEnviada;
    }

    private String EnviarTrama(String Trama)
    {
        // The wrapped text is sent as UTF-8 bytes.
        String Envio = CompletaTrama(Trama);
        String Respuesta = "";
        
        try
        {
            Socket socket = null;
            String IP = _Config.IP();
            // Reads stop once this 16384-byte buffer is full, so a longer reply is cut at that
            // size.
            byte[] resp = new byte[16384];
            int Puerto = _Config.Puerto();

            try
            {
                socket = new Socket(IP, Puerto);
                byte[] envio = Envio.getBytes("UTF-8");
                // TimeOut is in milliseconds. A read that waits longer throws, and the handler
                // below returns an empty reply.
                socket.setSoTimeout(_Config.TimeOut());

                InputStream input = socket.getInputStream();
                OutputStream output = socket.getOutputStream();
                output.write(envio);
                //Lee hasta tener la longitud inicial (4 hex) y la trama que anuncia
                int leido = 0;
                // Reads until the 4 hex digits at the front have arrived plus as many characters
                // as they announce; a prefix of "00A0" (160) stops after 164 bytes. A non-hex
                // prefix throws and gives an empty reply. End of stream also ends the loop.
                for (int n; (n = input.read(resp, leido, resp.length - leido)) > 0; ) {
                    leido += n;
                    if (leido >= 4 && leido >= 4 + Integer.parseInt(new String(resp, 0, 4, "UTF-8"), 16)) break;
                }
                // The whole buffer is decoded, unused zero bytes included. trim removes them
                // because they sort below the space character.
                Respuesta = new String(resp, "UTF-8");
                Respuesta = Respuesta.trim();
                System.out.println("Respuesta: " + Respuesta);
                //Quita la longitud inicial (4) y el componente de seguridad final (32)
                if (Respuesta.length() > 32) {
                    Respuesta = Respuesta.substring(4, Respuesta.length() - 32);
                }
                                
                input.close();
                output.flush();
                output.close();            
                socket.close();
            }
            catch (Exception ex)
            {
                System.out.println("ErrorEnvio1: " + ex.getMessage());
                Respuesta = "";
                // If this close throws, the outer handler still returns an empty reply.
                if (socket != null) socket.close();
            }
        }
        catch (Exception ex)
        {
            System.out.println("ErrorEnvio2: " + ex.getMessage());
            Respuesta = "";
        }
        System.out.println("Respondiendo: --" + Respuesta + "--");
        return Respuesta;
    }

    private String CompletaTrama(String Trama)
    {
        //Agregar Componente de Seguridad
        clsComponenteSeguridad _seg = new clsComponenteSeguridad();
        // The component is appended before the length is measured, so the length covers frame plus
        // component but not the prefix itself.
        String cadena = Trama + _seg.GenerarComponente();
        cadena = HexSize(cadena).toUpperCase() + cadena;
        return cadena;
    }

    private String HexSize(String trama)
    {
        //Se Asume que la trama llega sin el tamaño de los bytes
        int tam = trama.length();
        // Counts characters and writes the count in hex, zero-filled to 4. For example, 252
        // characters give "fc", padded to "00fc" and uppercased by CompletaTrama to "00FC".
        return Utils.PadLeft(Integer.toHexString(tam), 4, "0");
    }
}
