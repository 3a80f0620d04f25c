/*
 * Holds four strings of one publication, fixed at construction and exposed only through getters.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una publicacion activa en el perfil del vendedor.
 */
public class Publicaciones_por_usuario {
    private String titulo, imagen, codigopublicacion, usuario;

    /**
     * Argument order is titulo, imagen, codigopublicacion, usuario; since all four are Strings, a
     * swap compiles unnoticed.
     */
    public Publicaciones_por_usuario(String titulo, String imagen, String codigopublicacion, String usuario) {
        this.titulo = titulo;
        this.imagen = imagen;
        this.codigopublicacion = codigopublicacion;
        this.usuario = usuario;
    }

    public String getTitulo() { return titulo; }
    public String getImagen() { return imagen; }
    public String getCodigopublicacion() { return codigopublicacion; }
    public String getUsuario() { return usuario; }
}
