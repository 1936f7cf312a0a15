/*
 * Wraps a single long trace id as a JCE struct under tag 0, which writeTo always writes and
 * readFrom reads back as required.
 */
package CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QmfLinkTrackId extends JceStruct {

    public long traceId;

    public QmfLinkTrackId() {
        this.traceId = 0L;
    }

    /**
     * The zero default is replaced immediately by the argument, so any long, zero included, is
     * stored as given.
     */
    public QmfLinkTrackId(final long traceId) {
        this.traceId = 0L;
        this.traceId = traceId;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.traceId, 0);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.traceId = jceInputStream.read(this.traceId, 0, true);
    }
}
