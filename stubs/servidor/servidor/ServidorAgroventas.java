// Stand-in for the app's backend (the real server is not to be had here): a small HTTP server on the
// JDK alone that answers the app's /android/*.php calls from data held in memory, loaded from
// stubs/servidor/semilla.txt, and serves the publications' image. Started from the project root:
//   java stubs/servidor/servidor/ServidorAgroventas.java [puerto]
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ServidorAgroventas {
    static final Path CARPETA = Path.of("stubs/servidor");
    /** Publications per page of publicacionpaginadanueva.php. */
    static final int POR_PAGINA = 6;

    private static HttpServer server;
    private static Map<String, List<Map<String, String>>> tablas;

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        iniciar(puerto);
        System.out.println("Servidor de prueba en http://127.0.0.1:" + puerto + "/android/");
    }

    /** Starts the server on the first call; every call reloads the seed, dropping what was stored. */
    public static synchronized void iniciar(int puerto) throws IOException {
        cargar();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
            server.createContext("/", ServidorAgroventas::atender);
            server.start();
        }
    }

    private static void cargar() throws IOException {
        tablas = new HashMap<>();
        List<String> columnas = null;
        List<Map<String, String>> filas = null;
        for (String linea : Files.readAllLines(CARPETA.resolve("semilla.txt"), StandardCharsets.UTF_8)) {
            if (linea.startsWith("# ")) {
                filas = new ArrayList<>();
                tablas.put(linea.substring(2).trim(), filas);
                columnas = null;
            } else if (!linea.isEmpty() && filas != null) {
                String[] campos = linea.split("\t", -1);
                if (columnas == null) {
                    columnas = List.of(campos);
                } else {
                    Map<String, String> fila = new LinkedHashMap<>();
                    for (int i = 0; i < columnas.size(); i++) {
                        fila.put(columnas.get(i), campos[i]);
                    }
                    filas.add(fila);
                }
            }
        }
    }

    private static void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        byte[] cuerpo;
        String tipo = "application/json; charset=utf-8";
        int estado = 200;
        if (ruta.startsWith("/imagenes/")) {
            cuerpo = Files.readAllBytes(CARPETA.resolve("imagen.png"));
            tipo = "image/png";
        } else {
            String json;
            synchronized (ServidorAgroventas.class) {
                json = responder(ruta, parametros(ex.getRequestURI().getRawQuery()), "http://" + ex.getRequestHeaders().getFirst("Host"));
            }
            if (json == null) {
                estado = 404;
                json = "{}";
            }
            cuerpo = json.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    /** Like PHP, a repeated parameter keeps its last value. */
    static Map<String, String> parametros(String query) {
        Map<String, String> p = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                String nombre = igual < 0 ? par : par.substring(0, igual);
                String valor = igual < 0 ? "" : par.substring(igual + 1);
                p.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String responder(String ruta, Map<String, String> p, String base) {
        String usuario = p.getOrDefault("usuario", "");
        switch (ruta) {
            case "/android/publicacionpaginadanueva.php": {
                List<Map<String, String>> activas = publicaciones(pub -> pub.get("activa").equals("si"));
                int limite = (activas.size() + POR_PAGINA - 1) / POR_PAGINA;
                int desde = (entero(p.get("page")) - 1) * POR_PAGINA;
                List<Map<String, Object>> pagina = new ArrayList<>();
                for (int i = Math.max(desde, 0); i < Math.min(desde + POR_PAGINA, activas.size()); i++) {
                    Map<String, Object> item = campos(activas.get(i), base, "titulo", "contacto", "precio", "ubicacion", "url",
                            "codigopublicacion", "usuario", "megusta", "numeromegusta");
                    item.put("page_limit", limite);
                    pagina.add(item);
                }
                return json("result", pagina);
            }
            case "/android/listadoporusuario.php":
                return lista(publicaciones(pub -> pub.get("usuario").equals(usuario) && pub.get("activa").equals("si")), base,
                        "titulo", "url", "codigopublicacion", "usuario");
            case "/android/publicacionescategoria.php":
                return lista(publicaciones(pub -> pub.get("categoria").equals(p.get("categoria")) && pub.get("activa").equals("si")), base,
                        "titulo", "contacto", "precio", "ubicacion", "url", "codigopublicacion", "usuario");
            case "/android/publicacion.php":
                return lista(publicaciones(pub -> pub.get("codigopublicacion").equals(p.get("codigopublicacion"))), base,
                        "titulo", "contacto", "precio", "ubicacion", "url", "codigopublicacion", "usuario");
            case "/android/buscar_reputacion.php": {
                Map<String, Object> cuenta = new LinkedHashMap<>();
                for (String calificacion : new String[]{"positiva", "negativa"}) {
                    cuenta.put("calificacion" + calificacion, String.valueOf(filas("calificaciones",
                            c -> c.get("vendedor").equals(usuario) && c.get("calificacion").equals(calificacion)).size()));
                }
                return json("result", List.of(cuenta));
            }
            case "/android/insertar_calificacion.php": {
                String calificacion = p.getOrDefault("calificacion", "");
                if (!calificacion.equals("positiva") && !calificacion.equals("negativa") || p.getOrDefault("comentario", "").isEmpty()) {
                    return ok("0");
                }
                agregar("calificaciones", "vendedor", p.get("vendedor"), "usuario", usuario, "calificacion", calificacion, "comentario", p.get("comentario"));
                return ok("1");
            }
            case "/android/ventasrealizadas.php": {
                List<Map<String, Object>> ventas = new ArrayList<>();
                for (Map<String, String> venta : filas("ventas", v -> v.get("vendedor").equals(usuario))) {
                    Map<String, Object> item = campos(publicacion(venta.get("codigopublicacion")), base, "titulo", "url", "codigopublicacion");
                    item.put("usuario", venta.get("comprador"));
                    item.put("comentario", venta.get("comentario"));
                    item.put("calificacion", venta.get("calificacion"));
                    ventas.add(item);
                }
                return json("result", ventas);
            }
            case "/android/consultacupones.php": {
                // As SQL's SUM over no rows, a user with no approved purchase gets null.
                List<Map<String, String>> aprobadas = filas("compras", c -> c.get("usuario").equals(usuario) && c.get("estado").equals("aprobada"));
                Map<String, Object> suma = new LinkedHashMap<>();
                Integer cupones = null;
                if (!aprobadas.isEmpty()) {
                    cupones = aprobadas.stream().mapToInt(c -> entero(c.get("numerodecupones"))).sum()
                            - filas("cupones_usados", u -> u.get("usuario").equals(usuario)).size();
                }
                suma.put("SumaCupones", cupones);
                return json("result", List.of(suma));
            }
            case "/android/configuraciones.php": {
                Map<String, Object> valor = new LinkedHashMap<>();
                valor.put("valorcupon", entero(tablas.get("configuracion").get(0).get("valorcupon")));
                return json("result", List.of(valor));
            }
            case "/android/compracupon.php":
                agregar("compras", "id", siguiente("compras", "id"), "usuario", usuario, "nombrebanco", p.get("nombrebanco"),
                        "monto", p.get("monto"), "fecha", p.get("fecha"), "referencia", p.get("referencia"),
                        "numerodecupones", p.get("numerodecupones"), "bancoemisor", p.get("bancoemisor"),
                        "tipotransancion", p.get("tipotransancion"), "mes", p.get("mes"), "estado", "pendiente");
                return ok("1");
            case "/android/consultar_compras.php": {
                List<Map<String, String>> compras = filas("compras", c -> c.get("usuario").equals(usuario));
                compras.sort(Comparator.comparing((Map<String, String> c) -> entero(c.get("id"))).reversed());
                return lista(compras, base, "fecha", "nombrebanco", "monto", "referencia", "numerodecupones", "estado");
            }
            case "/android/cupones_usados.php": {
                List<Map<String, Object>> usados = new ArrayList<>();
                for (Map<String, String> usado : filas("cupones_usados", u -> u.get("usuario").equals(usuario))) {
                    Map<String, Object> item = campos(publicacion(usado.get("codigopublicacion")), base, "codigopublicacion", "titulo");
                    item.put("fecha", usado.get("fecha"));
                    usados.add(item);
                }
                return json("result", usados);
            }
            case "/android/insertar_notificaciones.php": {
                // Only a registered user can be stored; anyone else gets the failure code 0.
                if (filas("usuarios", u -> u.get("usuario").equals(usuario)).isEmpty()) {
                    return ok("0");
                }
                // The same call subscribes the user to the category, or takes it off when it is there.
                List<Map<String, String>> suscripcion = filas("notificaciones",
                        n -> n.get("usuario").equals(usuario) && n.get("categoria").equals(p.get("categoria")));
                if (suscripcion.isEmpty()) {
                    agregar("notificaciones", "usuario", usuario, "categoria", p.get("categoria"));
                } else {
                    tablas.get("notificaciones").removeAll(suscripcion);
                }
                return ok("1");
            }
            case "/android/buscar_notificaciones.php":
                return json("resultado", seleccion(filas("notificaciones", n -> n.get("usuario").equals(usuario)), base, "categoria"));
            case "/android/login.php":
                return ok(filas("usuarios", u -> u.get("usuario").equals(usuario) && u.get("clave").equals(p.get("clave"))).isEmpty() ? "0" : "1");
            case "/android/preguntas.php":
                return lista(filas("preguntas", q -> q.get("codigopublicacion").equals(p.get("codigopublicacion"))), base,
                        "id", "mensaje", "fecha", "hora", "respuesta");
            case "/android/buscar_pregunta.php":
                return lista(filas("preguntas", q -> q.get("id").equals(p.get("id"))), base, "id", "mensaje", "fecha", "hora", "respuesta");
            case "/android/insertar_pregunta.php": {
                Map<String, String> pub = publicacion(p.get("codigopublicacion"));
                if (pub == null || p.getOrDefault("mensaje", "").isEmpty()) {
                    return ok("0");
                }
                String id = siguiente("preguntas", "id");
                LocalDateTime ahora = LocalDateTime.now();
                agregar("preguntas", "id", id, "codigopublicacion", pub.get("codigopublicacion"), "usuario", usuario,
                        "mensaje", p.get("mensaje"), "fecha", ahora.format(DateTimeFormatter.ISO_LOCAL_DATE),
                        "hora", ahora.format(DateTimeFormatter.ofPattern("HH:mm")), "respuesta", "");
                avisar(pub.get("usuario"), pub, p.get("mensaje"), "pregunta", id);
                return ok("1");
            }
            case "/android/responder_pregunta.php": {
                List<Map<String, String>> pregunta = filas("preguntas", q -> q.get("id").equals(p.get("clave_relacion")));
                if (pregunta.isEmpty() || p.getOrDefault("respuesta", "").isEmpty()) {
                    return ok("0");
                }
                pregunta.get(0).put("respuesta", p.get("respuesta"));
                filas("push", m -> m.get("id_push").equals(p.get("id_push"))).forEach(m -> m.put("estado", "respondida"));
                avisar(pregunta.get(0).get("usuario"), publicacion(pregunta.get(0).get("codigopublicacion")), p.get("respuesta"),
                        "respuesta", pregunta.get(0).get("id"));
                return ok("1");
            }
            case "/android/buscar_push.php": {
                List<Map<String, Object>> mensajes = new ArrayList<>();
                for (Map<String, String> push : filas("push", m -> m.get("destinatario").equals(usuario) && !m.get("estado").equals("respondida"))) {
                    Map<String, Object> item = campos(push, base, "usuario", "id_publicacion", "mensaje", "tipo", "id_push", "clave_relacion");
                    item.put("url", imagen(base, push.get("id_publicacion")));
                    mensajes.add(0, item);
                }
                return json("result", mensajes);
            }
            default:
                return null;
        }
    }

    /** A push for destinatario about the publication; usuario is always the publication's seller. */
    private static void avisar(String destinatario, Map<String, String> pub, String mensaje, String tipo, String claveRelacion) {
        agregar("push", "id_push", siguiente("push", "id_push"), "destinatario", destinatario, "usuario", pub.get("usuario"),
                "id_publicacion", pub.get("codigopublicacion"), "mensaje", mensaje, "tipo", tipo,
                "clave_relacion", claveRelacion, "estado", "pendiente");
    }

    /** Publications matching the filter, newest (highest code) first. */
    private static List<Map<String, String>> publicaciones(Predicate<Map<String, String>> filtro) {
        List<Map<String, String>> pubs = filas("publicaciones", filtro);
        pubs.sort(Comparator.comparing((Map<String, String> pub) -> entero(pub.get("codigopublicacion"))).reversed());
        return pubs;
    }

    private static Map<String, String> publicacion(String codigo) {
        List<Map<String, String>> pubs = filas("publicaciones", pub -> pub.get("codigopublicacion").equals(codigo));
        return pubs.isEmpty() ? null : pubs.get(0);
    }

    private static List<Map<String, String>> filas(String tabla, Predicate<Map<String, String>> filtro) {
        List<Map<String, String>> encontradas = new ArrayList<>();
        for (Map<String, String> fila : tablas.get(tabla)) {
            if (filtro.test(fila)) {
                encontradas.add(fila);
            }
        }
        return encontradas;
    }

    private static void agregar(String tabla, String... pares) {
        Map<String, String> fila = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) {
            fila.put(pares[i], pares[i + 1] == null ? "" : pares[i + 1]);
        }
        tablas.get(tabla).add(fila);
    }

    private static String siguiente(String tabla, String columna) {
        return String.valueOf(tablas.get(tabla).stream().mapToInt(f -> entero(f.get(columna))).max().orElse(0) + 1);
    }

    /** The named fields of a row; "url" is the publication's image, served by this server. */
    private static Map<String, Object> campos(Map<String, String> fila, String base, String... nombres) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String nombre : nombres) {
            item.put(nombre, nombre.equals("url") ? imagen(base, fila.get("codigopublicacion")) : fila.get(nombre));
        }
        return item;
    }

    private static String imagen(String base, String codigopublicacion) {
        return base + "/imagenes/" + codigopublicacion + ".png";
    }

    private static List<Map<String, Object>> seleccion(List<Map<String, String>> filas, String base, String... nombres) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> fila : filas) {
            items.add(campos(fila, base, nombres));
        }
        return items;
    }

    private static String lista(List<Map<String, String>> filas, String base, String... nombres) {
        return json("result", seleccion(filas, base, nombres));
    }

    private static String ok(String valor) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ok", valor);
        return json("result", List.of(item));
    }

    private static int entero(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String json(String clave, List<Map<String, Object>> items) {
        StringBuilder sb = new StringBuilder("{\"" + clave + "\":[");
        for (int i = 0; i < items.size(); i++) {
            sb.append(i == 0 ? "{" : ",{");
            int j = 0;
            for (Map.Entry<String, Object> campo : items.get(i).entrySet()) {
                sb.append(j++ == 0 ? "" : ",").append(texto(campo.getKey())).append(':');
                Object valor = campo.getValue();
                sb.append(valor == null ? "null" : valor instanceof Integer ? valor.toString() : texto(valor.toString()));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static String texto(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
