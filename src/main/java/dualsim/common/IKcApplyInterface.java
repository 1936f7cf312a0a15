package dualsim.common;

/**
 * Carrier card application without a page.
 */
public interface IKcApplyInterface {
}
