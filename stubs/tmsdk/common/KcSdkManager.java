// Stand-in for the carrier's king-card SDK (tmsdk, a device/carrier service, not served). There is no carrier here:
// the SIM is reported as not a king card, listeners are kept but never called, and the activation page is a plain
// WebView that loads the URL the app gives it.
package tmsdk.common;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import dualsim.common.IKcActivationInterface;
import dualsim.common.IKcActivationViewer;
import dualsim.common.IKcApplyInterface;
import dualsim.common.IKcApplyViewer;
import dualsim.common.IKingCardInterface;
import dualsim.common.KcConfig;
import dualsim.common.OrderCheckResult;

public class KcSdkManager {
    public interface ILogPrint {
        void print(String log);
    }

    private static final KcSdkManager sInstance = new KcSdkManager();
    private final List<IKingCardInterface.OnChangeListener> mListeners = new ArrayList<>();
    private final IKingCardInterface mKingCardManager = new IKingCardInterface() {
        @Override
        public String getGuid() {
            return "";
        }

        @Override
        public IKcApplyViewer generateApplyViewer(Context context) {
            return null;
        }

        @Override
        public IKcActivationInterface generateActivationInterface(Context context) {
            return null;
        }

        @Override
        public IKcActivationViewer generateActivationView(final Context context) {
            final WebView webView = new WebView(context);
            return () -> webView;
        }

        @Override
        public IKcApplyInterface generateApplyInterface(Context context) {
            return null;
        }

        @Override
        public OrderCheckResult getResult() {
            OrderCheckResult result = new OrderCheckResult();
            result.kingcard = 0;
            return result;
        }

        @Override
        public void registerOnChangeListener(OnChangeListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void unRegisterOnChangeListener(OnChangeListener listener) {
            mListeners.remove(listener);
        }
    };

    public static KcSdkManager getInstance() {
        return sInstance;
    }

    public void setLogEnable(boolean enable) {
    }

    public void setLogPrint(ILogPrint logPrint) {
    }

    public boolean init(Context context) {
        return true;
    }

    public void setConfig(KcConfig config) {
    }

    public IKingCardInterface getKingCardManager(Context context) {
        return mKingCardManager;
    }
}
