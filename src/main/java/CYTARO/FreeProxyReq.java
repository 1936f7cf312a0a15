/*
 * Holds a request record of six scalar fields and two byte-array payloads, and converts it to and
 * from the JCE tagged binary format using tags 0 to 7 in field order. writeTo and readFrom must
 * agree on those tag numbers. The two byte arrays are the only fields that can be left out of the
 * stream.
 */
package CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FreeProxyReq extends JceStruct {

    /**
     * Shared one-element arrays handed to the stream's byte-array reads in readFrom. They are
     * filled once by the static block below and not changed anywhere in this class.
     */
    static byte[] cache_buf;
    static byte[] cache_ex_buf;
    public int appid;
    public long wid;
    public String uid;
    public String cmd;
    public int isp;
    public String msg;
    public byte[] buf;
    public byte[] ex_buf;

    public FreeProxyReq() {
        this.appid = 0;
        this.wid = 0L;
        this.uid = "";
        this.cmd = "";
        this.isp = 0;
        this.msg = "";
        this.buf = null;
        this.ex_buf = null;
    }

    /**
     * The defaults are assigned first and then replaced, so every argument, null included, is
     * stored exactly as passed.
     */
    public FreeProxyReq(final int appid, final long wid, final String uid, final String cmd, final int isp, final String msg, final byte[] buf, final byte[] ex_buf) {
        this.appid = 0;
        this.wid = 0L;
        this.uid = "";
        this.cmd = "";
        this.isp = 0;
        this.msg = "";
        this.buf = null;
        this.ex_buf = null;
        this.appid = appid;
        this.wid = wid;
        this.uid = uid;
        this.cmd = cmd;
        this.isp = isp;
        this.msg = msg;
        this.buf = buf;
        this.ex_buf = ex_buf;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.appid, 0);
        jceOutputStream.write(this.wid, 1);
        jceOutputStream.write(this.uid, 2);
        jceOutputStream.write(this.cmd, 3);
        jceOutputStream.write(this.isp, 4);
        jceOutputStream.write(this.msg, 5);
        // A null payload writes nothing for its tag. readFrom allows for this because it reads
        // tags 6 and 7 as optional.
        if (this.buf != null) {
            jceOutputStream.write(this.buf, 6);
        }
        if (this.ex_buf != null) {
            jceOutputStream.write(this.ex_buf, 7);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // The true flag marks tags 0 to 5 as required. For the numeric reads the current field
        // value is passed as the default.
        this.appid = jceInputStream.read(this.appid, 0, true);
        this.wid = jceInputStream.read(this.wid, 1, true);
        this.uid = jceInputStream.readString(2, true);
        this.cmd = jceInputStream.readString(3, true);
        this.isp = jceInputStream.read(this.isp, 4, true);
        this.msg = jceInputStream.readString(5, true);
        // Tags 6 and 7 are read as optional (false), mirroring writeTo. The shared static arrays
        // are passed here where the scalar reads pass the current field.
        this.buf = jceInputStream.read(FreeProxyReq.cache_buf, 6, false);
        this.ex_buf = jceInputStream.read(FreeProxyReq.cache_ex_buf, 7, false);
    }

    static {
        (FreeProxyReq.cache_buf = new byte[1])[0] = 0;
        (FreeProxyReq.cache_ex_buf = new byte[1])[0] = 0;
    }
}
