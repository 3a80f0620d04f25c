/*
 * Holds one publication of a category listing as seven strings set once by the constructor.
 * Framento_novillas builds one per element of the server reply, taking imagen from its url key.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una publicacion del listado de una categoria.
 */
public class Publicaciones {
    private String titulo, contacto, precio, ubicacion, imagen, codigopublicacion, usuario;

    /**
     * The order must match the call in Framento_novillas: titulo, contacto, precio, ubicacion,
     * url, codigopublicacion, usuario.
     */
    public Publicaciones(String titulo, String contacto, String precio, String ubicacion, String imagen, String codigopublicacion, String usuario) {
        this.titulo = titulo;
        this.contacto = contacto;
        this.precio = precio;
        this.ubicacion = ubicacion;
        this.imagen = imagen;
        this.codigopublicacion = codigopublicacion;
        this.usuario = usuario;
    }

    public String getTitulo() { return titulo; }
    public String getContacto() { return contacto; }
    public String getPrecio() { return precio; }
    public String getUbicacion() { return ubicacion; }
    public String getImagen() { return imagen; }
    public String getCodigopublicacion() { return codigopublicacion; }
    public String getUsuario() { return usuario; }
}
