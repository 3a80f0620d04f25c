/*
 * Holds one publication of the home listing as nine strings, set once by the constructor and read
 * through getters; no field changes afterward.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una publicacion del listado de inicio, tal como llega del servidor o del cache.
 */
public class MyData {
    private String titulo, contacto, precio, ubicacion, imagen, codigopublicacion, usuario, megusta, num_megusta;

    /**
     * Argument order matters: all nine are Strings, so a swapped pair compiles without error and
     * shows the wrong value.
     */
    public MyData(String titulo, String contacto, String precio, String ubicacion, String imagen, String codigopublicacion, String usuario, String megusta, String num_megusta) {
        this.titulo = titulo;
        this.contacto = contacto;
        this.precio = precio;
        this.ubicacion = ubicacion;
        this.imagen = imagen;
        this.codigopublicacion = codigopublicacion;
        this.usuario = usuario;
        this.megusta = megusta;
        this.num_megusta = num_megusta;
    }

    public String getTitulo() { return titulo; }
    public String getContacto() { return contacto; }
    public String getPrecio() { return precio; }
    public String getUbicacion() { return ubicacion; }
    public String getImagen() { return imagen; }
    public String getCodigopublicacion() { return codigopublicacion; }
    public String getUsuario() { return usuario; }
    /**
     * getMeGusta and getNum_MeGusta return megusta and num_megusta exactly as stored.
     */
    public String getMeGusta() { return megusta; }
    public String getNum_MeGusta() { return num_megusta; }
}
