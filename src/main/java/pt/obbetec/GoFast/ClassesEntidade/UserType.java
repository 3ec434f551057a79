/*
 * An id and description pair that cannot change after construction; toString gives the
 * description, which is null when only the id was passed.
 */
package pt.obbetec.GoFast.ClassesEntidade;

public class UserType {

    private int id;
    private String descri;

    public UserType(int id) {
        this.id = id;
    }

    public UserType(int id, String descri) {
        this.id = id;
        this.descri = descri;
    }

    public int getId() {
        return id;
    }

    public String getDescri() {
        return descri;
    }

    @Override
    public String toString() {
        return getDescri();
    }
}
