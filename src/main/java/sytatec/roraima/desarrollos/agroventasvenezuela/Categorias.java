/*
 * Holds one category's title and the drawable resource id that AdaptadorCategorias shows beside
 * it; both are fixed at construction.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

/**
 * Una categoria de ventas con su imagen.
 */
public class Categorias {
    private String titulo;
    private int imagen;

    public Categorias(String titulo, int imagen) {
        this.titulo = titulo;
        this.imagen = imagen;
    }

    public String getTitulo() { return titulo; }
    public int getImagen() { return imagen; }
}
