/*
 * A response record holding an int status isRegister (tag 0) and a string gid (tag 1) in JCE form,
 * with equality, cloning, debug dumps and accessors. isRegister starts at -1 and is always
 * written. gid is written only when non-null, and readFrom reads both tags as optional.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdRegisterGidRsp extends JceStruct implements Cloneable {

    public int isRegister;
    public String gid;

    public WnsCmdRegisterGidRsp() {
        // The starting value is -1 rather than 0, and readFrom keeps it when tag 0 is absent.
        isRegister = -1;
        gid = "";
    }

    public WnsCmdRegisterGidRsp(int isRegister, String gid) {
        this.isRegister = -1;
        this.gid = "";
        this.isRegister = isRegister;
        this.gid = gid;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        WnsCmdRegisterGidRsp that = (WnsCmdRegisterGidRsp) o;
        // After the null check and the cast, isRegister is compared as an int and gid as a string,
        // both through JceUtil.equals.
        return (JceUtil.equals(this.isRegister, that.isRegister) && JceUtil.equals(this.gid, that.gid));
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 for every instance, so the hash code never disagrees
        // with equals.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // isRegister is a primitive, so it is written unconditionally. A null gid writes nothing
        // under tag 1.
        _os.write(this.isRegister, 0);
        if (this.gid != null) {
            _os.write(this.gid, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is passed as the default for an optional tag. For example, on a
        // freshly built object with tag 0 absent, isRegister stays -1.
        this.isRegister = _is.read(this.isRegister, 0, false);
        this.gid = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.isRegister, "isRegister");
        _ds.display(this.gid, "gid");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true after isRegister and false after gid, so exactly one separator falls
        // between the two values.
        _ds.displaySimple(this.isRegister, true);
        _ds.displaySimple(this.gid, false);
    }

    public String className() {
        return "LANRITIX.WnsCmdRegisterGidRsp";
    }

    public String fullClassName() {
        return className();
    }

    public int getIsRegister() {
        return this.isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getGid() {
        return this.gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
