/*
 * Wraps a single int cost as a JCE struct under tag 0, which writeTo always writes and readFrom
 * reads as required.
 */
package CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QmfLinkTrackCost extends JceStruct {

    public int cost;

    public QmfLinkTrackCost() {
        this.cost = 0;
    }

    /**
     * The zero default is overwritten at once, so the argument is stored as given.
     */
    public QmfLinkTrackCost(final int cost) {
        this.cost = 0;
        this.cost = cost;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.cost, 0);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.cost = jceInputStream.read(this.cost, 0, true);
    }
}
