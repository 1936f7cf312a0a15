/*
 * A request record of three strings (username, nickname, logoid) kept under optional JCE tags 0 to
 * 2, with value equality, cloning, readable dumps and bean-style accessors. writeTo skips any null
 * field and readFrom reads every tag as optional, so a partly filled record still serializes.
 * display and displaySimple pass the same three fields, in tag order, to JceDisplayer to build
 * debugging text.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdRegisterGidReq extends JceStruct implements Cloneable {

    public String username;
    public String nickname;
    public String logoid;

    public WnsCmdRegisterGidReq() {
        username = "";
        nickname = "";
        logoid = "";
    }

    /**
     * The "" defaults are overwritten right away, so a null argument is stored as null and later
     * skipped by writeTo.
     */
    public WnsCmdRegisterGidReq(String username, String nickname, String logoid) {
        this.username = "";
        this.nickname = "";
        this.logoid = "";
        this.username = username;
        this.nickname = nickname;
        this.logoid = logoid;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument gives false. Otherwise the argument is cast to this type and the three
        // fields are compared pair by pair with JceUtil.equals.
        if (o == null) {
            return false;
        }
        WnsCmdRegisterGidReq that = (WnsCmdRegisterGidReq) o;
        return (JceUtil.equals(this.username, that.username) && JceUtil.equals(this.nickname, that.nickname) && JceUtil.equals(this.logoid, that.logoid));
    }

    @Override
    public int hashCode() {
        // The exception is caught at once, its stack trace is printed, and 0 is returned. Every
        // instance therefore has the same hash code, which stays consistent with equals.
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
            // The copy comes from the superclass clone. If that throws CloneNotSupportedException,
            // the method returns null.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A tag is written only when its field is non-null, so an empty string is still written
        // but null is not.
        if (this.username != null) {
            _os.write(this.username, 0);
        }
        if (this.nickname != null) {
            _os.write(this.nickname, 1);
        }
        if (this.logoid != null) {
            _os.write(this.logoid, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The false flag makes each tag optional, matching writeTo, which may leave any of them
        // out.
        this.username = _is.readString(0, false);
        this.nickname = _is.readString(1, false);
        this.logoid = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.username, "username");
        _ds.display(this.nickname, "nickname");
        _ds.display(this.logoid, "logoid");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field except the last, so separators go between fields and
        // none follows logoid.
        _ds.displaySimple(this.username, true);
        _ds.displaySimple(this.nickname, true);
        _ds.displaySimple(this.logoid, false);
    }

    /**
     * Returns a fixed name in package.Class form. fullClassName returns the same string.
     */
    public String className() {
        return "LANRITIX.WnsCmdRegisterGidReq";
    }

    public String fullClassName() {
        return className();
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogoid() {
        return this.logoid;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }
}
