package dualsim.common;

/**
 * The carrier's answer to "is this SIM a king card": kingcard is 1 for a king card, 0 for not, and
 * -1 while unknown.
 */
public class OrderCheckResult {
    public int kingcard = -1;

    @Override
    public String toString() {
        return "kingcard: " + kingcard;
    }
}
