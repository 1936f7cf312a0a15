/*
 * Carries one optional byte-array key under JCE tag 0. writeTo omits the key when it is null, so a
 * struct without a key produces no bytes at all, and readFrom reads the tag as optional.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetAnonyUidExtraRsp extends JceStruct {

    static byte[] cache_public_serverkey;
    public byte[] public_serverkey;

    public WnsCmdGetAnonyUidExtraRsp() {
        this.public_serverkey = null;
    }

    public WnsCmdGetAnonyUidExtraRsp(final byte[] public_serverkey) {
        this.public_serverkey = null;
        this.public_serverkey = public_serverkey;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Nothing is written for a null key, which matches the optional read in readFrom.
        if (this.public_serverkey != null) {
            jceOutputStream.write(this.public_serverkey, 0);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // The static block leaves the shared array null, so the first readFrom creates the
        // one-byte array here and later calls reuse it.
        if (WnsCmdGetAnonyUidExtraRsp.cache_public_serverkey == null) {
            (WnsCmdGetAnonyUidExtraRsp.cache_public_serverkey = new byte[1])[0] = 0;
        }
        this.public_serverkey = jceInputStream.read(WnsCmdGetAnonyUidExtraRsp.cache_public_serverkey, 0, false);
    }

    static {
        WnsCmdGetAnonyUidExtraRsp.cache_public_serverkey = null;
    }
}
