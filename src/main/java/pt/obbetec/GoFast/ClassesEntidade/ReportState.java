/*
 * An id and description pair that cannot change after construction; toString returns the
 * description, null when only the id was given.
 */
package pt.obbetec.GoFast.ClassesEntidade;

public class ReportState {

    private int id;
    private String descri;

    public ReportState(int id) {
        this.id = id;
    }

    public ReportState(int id, String descri) {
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
