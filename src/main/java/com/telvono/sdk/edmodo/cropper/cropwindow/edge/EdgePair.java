package com.telvono.sdk.edmodo.cropper.cropwindow.edge;

/**
 * Two edges of the crop window, in the order a handle moves them: first is dragged to the touch
 * point, second follows to keep the aspect ratio. Either may be null.
 */
public class EdgePair {

    public Edge first;
    public Edge second;

    public EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
