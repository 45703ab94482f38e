// Stand-in for the CC component bus (billy.cc): a component that answers CC calls by name.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** true: the result is sent later with CC.sendCCResult; false: it was sent during this call. */
    boolean onCall(CC cc);
}
