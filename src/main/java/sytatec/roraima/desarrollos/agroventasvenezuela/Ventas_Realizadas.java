/*
 * Holds one sale as six strings fixed at construction. Fragmento_Ventas_Realizadas builds one per
 * element of the ventasrealizadas.php reply, passing its url key as imagen.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una venta hecha por el vendedor, con el comentario y la calificacion del comprador.
 */
public class Ventas_Realizadas {
    private String titulo, imagen, codigopublicacion, usuario, comentario, calificacion;

    /**
     * calificacion is kept as the text the server sent, not parsed into a number or a flag.
     */
    public Ventas_Realizadas(String titulo, String imagen, String codigopublicacion, String usuario, String comentario, String calificacion) {
        this.titulo = titulo;
        this.imagen = imagen;
        this.codigopublicacion = codigopublicacion;
        this.usuario = usuario;
        this.comentario = comentario;
        this.calificacion = calificacion;
    }

    public String getTitulo() { return titulo; }
    public String getImagen() { return imagen; }
    public String getCodigopublicacion() { return codigopublicacion; }
    public String getUsuario() { return usuario; }
    public String getComentario() { return comentario; }
    public String getCalificacion() { return calificacion; }
}
