// Stand-in for twowayview's TwoWayLayoutManager (org.lucasr.twowayview), which no registry serves:
// only its Orientation enum is used.
package org.lucasr.twowayview;

public abstract class TwoWayLayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
