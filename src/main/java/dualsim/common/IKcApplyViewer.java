package dualsim.common;

/**
 * The carrier's apply-for-card page.
 */
public interface IKcApplyViewer {
}
