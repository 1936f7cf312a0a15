/*
 * Defines a contract for reading a guid and an OrderCheckResult, building apply and activation
 * interfaces and viewers from an Android Context, and registering listeners that are handed an
 * OrderCheckResult through onChanged or onNetworkChanged.
 */
package dualsim.common;

import android.content.Context;

public interface IKingCardInterface {

    String getGuid();

    IKcApplyViewer generateApplyViewer(Context context);

    IKcActivationInterface generateActivationInterface(Context context);

    IKcActivationViewer generateActivationView(Context context);

    IKcApplyInterface generateApplyInterface(Context context);

    OrderCheckResult getResult();

    void registerOnChangeListener(OnChangeListener listener);

    void unRegisterOnChangeListener(OnChangeListener listener);

    interface OnChangeListener {

        void onChanged(OrderCheckResult result);

        void onNetworkChanged(OrderCheckResult result);
    }
}
