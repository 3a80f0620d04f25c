/*
 * Holds one question as five strings fixed at construction: its id, text, fecha, hora and
 * respuesta. Fragmento_Detalle builds one per element of the preguntas.php reply.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una pregunta hecha sobre una publicacion, con su respuesta si ya la tiene.
 */
public class MyData_preguntas {
    private String id, mensaje, fecha, hora, respuesta;

    /**
     * All five are Strings, so a swapped argument compiles silently.
     */
    public MyData_preguntas(String id, String mensaje, String fecha, String hora, String respuesta) {
        this.id = id;
        this.mensaje = mensaje;
        this.fecha = fecha;
        this.hora = hora;
        this.respuesta = respuesta;
    }

    public String getId() { return id; }
    public String getMensaje() { return mensaje; }
    public String getFecha() { return fecha; }
    public String getHora() { return hora; }
    public String getRespuesta() { return respuesta; }
}
