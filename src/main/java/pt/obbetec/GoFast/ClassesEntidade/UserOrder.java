/*
 * Describes one order linking a userClient and a userEstafeta, with an OrderState, a reference,
 * obs text, a weight, and the locLoja and locCasa strings. All of these are plain fields set by
 * the full constructor or by setters.
 */
package pt.obbetec.GoFast.ClassesEntidade;

public class UserOrder {
    private int id;
    private String  reference;
    private String obs;
    private double weight;
    private String  locCasa;
    private String  locLoja;
    /**
     * Holds a reference to an OrderState, which keeps its own UserOrder list. Setting the state
     * here does not add this order to that list, so both sides must be updated separately.
     */
    private OrderState orderState;
    private User userClient;
    private User userEstafeta;

    /**
     * Sets only id; the strings, users and state stay null and weight stays 0.0.
     */
    public UserOrder(int id) {
        this.id = id;
    }

    /**
     * Arguments run obs before reference and locLoja before locCasa, the reverse of the field
     * order. Each swapped pair is two Strings, so a mixed-up call still compiles; for example,
     * passing "REF1" in the obs slot and "note" in the reference slot stores "REF1" as obs.
     */
    public UserOrder(int id, User userClient, User userEstafeta, OrderState orderState, String obs, String reference, double weight, String locLoja, String locCasa) {
        this.id = id;
        this.reference = reference;
        this.obs = obs;
        this.weight = weight;
        this.locCasa = locCasa;
        this.locLoja = locLoja;
        this.orderState = orderState;
        this.userClient = userClient;
        this.userEstafeta = userEstafeta;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
    public String getReference() {
        return reference;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }
    public String getObs() {
        return obs;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
    public double getWeight() {
        return weight;
    }

    public User getUserClient() {
        return userClient;
    }
    public void setUserClient(User userClient) {
        this.userClient = userClient;
    }

    public User getUserEstafeta() {
        return userEstafeta;
    }
    public void setUserEstafeta(User userEstafeta) {
        this.userEstafeta = userEstafeta;
    }

    public OrderState getOrderState() {
        return orderState;
    }
    public void setOrderState(OrderState orderState) {
        this.orderState = orderState;
    }

    public String getLocLoja() {
        return locLoja;
    }
    public void setLocLoja(String locLoja) {
        this.locLoja = locLoja;
    }

    public String getLocCasa() {
        return locCasa;
    }
    public void setLocCasa(String locCasa) {
        this.locCasa = locCasa;
    }
}
