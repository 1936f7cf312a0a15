package com.tencent.ilive.base.event;

import android.os.Parcelable;

/** An event posted between the biz modules of one page. */
public interface ModuleEventInterface extends Parcelable {
    /** Default behaviour of the interface's members, for implementors that forward to it. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** An event carries no state that observers may change, so the event itself is its copy. */
        public static Object clone(ModuleEventInterface event) {
            return event;
        }
    }
}
