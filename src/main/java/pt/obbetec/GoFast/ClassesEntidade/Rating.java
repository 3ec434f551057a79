/*
 * A rating with an id, a description, a colour string and an integer value. Only the id can be
 * reassigned, and toString yields the description.
 */
package pt.obbetec.GoFast.ClassesEntidade;

public class Rating {

    private int id;
    private String descri;
    private String color;
    private int value;

    /**
     * Only the id is set: descri and color stay null and value stays 0, so toString returns null.
     */
    public Rating(int id) {
        this.id = id;
    }

    public Rating(int id, String descri, String color, int value) {
        this.id = id;
        this.descri = descri;
        this.color = color;
        this.value = value;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public String getDescri() {
        return descri;
    }

    public String getColor() {
        return color;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getDescri();
    }
}
