package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Un mensaje (push) del usuario: usuario es el vendedor de la publicacion id_publicacion, y
 * clave_relacion el id de la pregunta a la que se refiere.
 */
public class MyData_Push {
    private String usuario, id_publicacion, mensaje, tipo, id_push, clave_relacion, imagen;

    public MyData_Push(String usuario, String id_publicacion, String mensaje, String tipo, String id_push, String clave_relacion, String imagen) {
        this.usuario = usuario;
        this.id_publicacion = id_publicacion;
        this.mensaje = mensaje;
        this.tipo = tipo;
        this.id_push = id_push;
        this.clave_relacion = clave_relacion;
        this.imagen = imagen;
    }

    public String getUsuario() { return usuario; }
    public String getId_publicacion() { return id_publicacion; }
    public String getMensaje() { return mensaje; }
    public String getTipo() { return tipo; }
    public String getId_push() { return id_push; }
    public String getClave_relacion() { return clave_relacion; }
    public String getImagen() { return imagen; }
}
