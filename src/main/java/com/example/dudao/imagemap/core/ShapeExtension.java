package com.example.dudao.imagemap.core;

/**
 * Shapes are added and cleared, and removed by the tag given as the argument.
 */
public interface ShapeExtension {
    void addShape(Shape shape);

    void clearShapes();

    void removeShape(Object tag);

    /**
     * Listener that responds to shape click action.
     */
    interface OnShapeActionListener {
        /**
         * Receives the clicked shape and the click coordinates.
         */
        void onShapeClick(Shape shape, float x, float y);
    }
}
