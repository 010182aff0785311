/*
 * Registry of layers to draw, implemented by RenderLoop's frame thread.
 */
package com.dorridex.render;

public interface LayerHost {
    
    public abstract void addLayer(Layer layer);
    
    public abstract void clearLayers();

}
