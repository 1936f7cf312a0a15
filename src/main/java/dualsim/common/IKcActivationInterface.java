package dualsim.common;

/**
 * Carrier card activation without a page.
 */
public interface IKcActivationInterface {
}
